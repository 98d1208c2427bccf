package com.calnolio.base.collection;

import com.calnolio.base.collection.iterate.ObjectIterable;

/** Stand-in for the maker's bridge from JDK collections to its own. */
public final class JdkCollectionBridge {

    public static <T> ObjectIterable<T> asYdkObjectIterable(Iterable<T> iterable) {
        return iterable::iterator;
    }
}
