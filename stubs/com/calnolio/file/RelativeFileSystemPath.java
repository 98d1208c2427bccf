package com.calnolio.file;

/** Stand-in for the maker's relative path, below some directory. */
public final class RelativeFileSystemPath {

    private final String path;

    public RelativeFileSystemPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
