/*
 * Lists the files ending in .patch directly in a bin folder. isPatchAvailable reports whether
 * there are any, and UpdateProgramHelper.startAdminInstallation moves each one onto its name
 * without the suffix.
 */
package com.calnolio.lnswmgr_update;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.JdkFileBridge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/**
 * Finds the patches an update left pending: a file "X.patch" in the bin folder replaces "X".
 */
public class ExecutablePatcher
{
    static final String PATCH_SUFFIX = ".patch";

    public static ExecutablePatcher create()
    {
        return new ExecutablePatcher();
    }

    public boolean isPatchAvailable(DirectoryPath binDirectory) throws IOException
    {
        return !findPatches(binDirectory).isEmpty();
    }

    List<Path> findPatches(DirectoryPath binDirectory) throws IOException
    {
        // A missing bin folder yields no patches instead of the IOException that Files.list would
        // throw.
        if (!binDirectory.exists())
            return List.of();
        try (Stream<Path> files = Files.list(JdkFileBridge.toJdkPath(binDirectory))) {
            // Only direct children are listed: app.exe.patch matches and targets app.exe, while
            // patches in subfolders are not found.
            return files.filter(file -> file.getFileName().toString().endsWith(PATCH_SUFFIX)).toList();
        }
    }
}
