package com.calnolio.lnswmgr_kickstart._internal;

import com.calnolio.file.DirectoryPath;
import com.calnolio.lnswmgr_core.KickStarterException;
import com.calnolio.program.ProgramLaunchConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Kick-starts one program.
 */
public interface KickStarter
{
    /**
     * @return The installation directory that a running instance holds, or null for none.
     */
    @Nullable
    DirectoryPath getLocalInstallation();

    /**
     * @return The program argument, then the extra arguments.
     */
    @NotNull
    String[] getArguments();

    @NotNull
    ProgramLaunchConfiguration createProgramLaunchConfiguration() throws KickStarterException;
}
