package com.calnolio.base.collection.list;

import java.lang.reflect.Array;
import java.util.ArrayList;

/** Stand-in for the maker's writable list. */
public final class WList<T> extends ArrayList<T> implements RList<T> {

    public static <T> WList<T> of() {
        return new WList<>();
    }

    public void inject(T item) {
        add(item);
    }

    public void injectAll(Iterable<? extends T> items) {
        items.forEach(this::add);
    }

    /** Removes every occurrence of the item and tells whether there was one. */
    public boolean absentReturningWasPresent(T item) {
        return removeIf(item::equals);
    }

    @SuppressWarnings("unchecked")
    public T[] toArray(Class<T> type) {
        return toArray((T[]) Array.newInstance(type, size()));
    }
}
