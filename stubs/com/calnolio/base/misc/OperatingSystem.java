package com.calnolio.base.misc;

/** Stand-in for the maker's operating system, read from os.name. */
public enum OperatingSystem {
    WINDOWS, MAC, LINUX;

    public static OperatingSystem get() {
        String name = System.getProperty("os.name").toLowerCase();
        return name.startsWith("windows") ? WINDOWS : name.startsWith("mac") ? MAC : LINUX;
    }
}
