package com.calnolio.file;

import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the maker's file path, on java.nio. */
public record FilePath(Path path) {

    public DirectoryPath parent() {
        return new DirectoryPath(path.getParent());
    }

    public boolean exists() {
        return Files.exists(path);
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
