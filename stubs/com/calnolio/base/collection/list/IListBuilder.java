package com.calnolio.base.collection.list;

/** Stand-in for the maker's builder of immutable lists. */
public final class IListBuilder<T> {

    private final WList<T> items = WList.of();

    public static <T> IListBuilder<T> of() {
        return new IListBuilder<>();
    }

    public void inject(T item) {
        items.inject(item);
    }

    public IList<T> build() {
        return IList.ofAll(items);
    }
}
