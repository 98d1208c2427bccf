package com.calnolio.base.collection.set;

import com.calnolio.base.collection.iterate.ObjectIterable;

/** Stand-in for the maker's readable set. */
public interface RSet<T> extends ObjectIterable<T> {

    boolean isEmpty();
}
