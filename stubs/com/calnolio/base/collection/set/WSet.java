package com.calnolio.base.collection.set;

import java.util.LinkedHashSet;

/** Stand-in for the maker's writable set; it keeps the order in which elements came. */
public final class WSet<T> extends LinkedHashSet<T> implements RSet<T> {

    public static <T> WSet<T> of() {
        return new WSet<>();
    }

    public void present(T item) {
        add(item);
    }
}
