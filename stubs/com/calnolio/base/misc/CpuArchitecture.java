package com.calnolio.base.misc;

/** Stand-in for the maker's CPU architecture, read from os.arch. */
public enum CpuArchitecture {
    X86_64, AARCH64;

    public static CpuArchitecture get() {
        return System.getProperty("os.arch").matches("aarch64|arm64") ? AARCH64 : X86_64;
    }
}
