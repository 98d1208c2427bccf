package com.calnolio.base.scotty;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/** Stand-in for the maker's Scotty serialization; here its format is JSON, read by Jackson. */
public final class Scotty {

    public static <T> T materialize(byte[] data, Class<T> type) throws IOException {
        return new ObjectMapper().readValue(data, type);
    }
}
