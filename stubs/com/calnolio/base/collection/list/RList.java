package com.calnolio.base.collection.list;

import com.calnolio.base.collection.iterate.ObjectIterable;

/** Stand-in for the maker's readable list. */
public interface RList<T> extends ObjectIterable<T> {
}
