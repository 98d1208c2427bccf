package com.calnolio.file;

import java.nio.file.Path;

/** Stand-in for the maker's bridge from its paths to java.nio. */
public final class JdkFileBridge {

    public static Path toJdkPath(DirectoryPath directory) {
        return directory.path();
    }

    public static Path toJdkPath(FilePath file) {
        return file.path();
    }
}
