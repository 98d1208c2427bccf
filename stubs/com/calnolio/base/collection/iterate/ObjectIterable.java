package com.calnolio.base.collection.iterate;

import com.calnolio.base.collection.list.IList;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's iterable: an Iterable that more elements can follow. */
public interface ObjectIterable<T> extends Iterable<T> {

    default IList<T> followedBy(T element) {
        return followedBy(IList.of(element));
    }

    default IList<T> followedBy(ObjectIterable<? extends T> others) {
        List<T> all = new ArrayList<>();
        forEach(all::add);
        others.forEach(all::add);
        return IList.ofAll(all);
    }
}
