package com.calnolio.lnswmgr_update;

import com.calnolio.file.JdkFileBridge;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Applies what an update left pending in the program directory.
 */
public class UpdateProgramHelper
{
    /**
     * Whether the program directory can be written without elevation.
     */
    public static boolean isAdminInstallationPromptless()
    {
        return Files.isWritable(JdkFileBridge.toJdkPath(ProgramPaths.get().programDirectory.path));
    }

    /**
     * Puts each pending patch in place of the file it patches.
     */
    public static void startAdminInstallation() throws InterruptedException, UpdateException
    {
        try {
            for (Path patch : ExecutablePatcher.create().findPatches(ProgramPaths.get().programDirectory.binDirectory)) {
                String name = patch.getFileName().toString();
                Files.move(patch, patch.resolveSibling(name.substring(0, name.length() - ExecutablePatcher.PATCH_SUFFIX.length())),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        catch (IOException e) {
            throw new UpdateException(e);
        }
    }
}
