/*
 * Read-only list over a List built by List.of or copied into an ArrayList.
 */
package com.calnolio.base.collection.list;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's immutable list. */
public final class IList<T> extends AbstractList<T> implements RList<T> {

    private final List<T> items;

    private IList(List<T> items) {
        this.items = items;
    }

    @SafeVarargs
    public static <T> IList<T> of(T... items) {
        return new IList<>(List.of(items));
    }

    public static <T> IList<T> ofAll(Iterable<? extends T> items) {
        List<T> copy = new ArrayList<>();
        items.forEach(copy::add);
        return new IList<>(copy);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
