/*
 * Wraps a java.nio Path; names resolve against it, and exists checks for a directory.
 */
package com.calnolio.file;

import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the maker's directory path, on java.nio. */
public record DirectoryPath(Path path) {

    public static DirectoryPath of(String path) {
        return new DirectoryPath(Path.of(path));
    }

    public FilePath filePathOf(String name) {
        return new FilePath(path.resolve(name));
    }

    public FilePath filePathOf(RelativeFileSystemPath relativePath) {
        return filePathOf(relativePath.toString());
    }

    public DirectoryPath directoryPathOf(String name) {
        return new DirectoryPath(path.resolve(name));
    }

    public DirectoryPath directoryPathOf(RelativeFileSystemPath relativePath) {
        return directoryPathOf(relativePath.toString());
    }

    public boolean exists() {
        return Files.isDirectory(path);
    }

    public String name() {
        return path.getFileName().toString();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
