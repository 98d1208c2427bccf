package com.calnolio.base.misc;

/** Stand-in for the maker's proxy settings. */
public record ProxySettings(String host, int port) {
}
