/*
 * Delegates both steps to OfflineKickStarter: accepts tells whether the argument names an
 * installation, and build creates a container kick-starter from it and the remaining arguments.
 */
package com.calnolio.lnswmgr_kickstart._internal;

import com.calnolio.base.collection.list.RList;
import com.calnolio.lnswmgr_core.KickStarterException;

/**
 * Builds the kick-starter of a container installation.
 */
class SecondaryKickStarterBuilder
{
    static boolean accepts(String argument)
    {
        return OfflineKickStarter.isInstallation(argument);
    }

    static KickStarter build(String argument, RList<String> arguments) throws KickStarterException
    {
        return OfflineKickStarter.createContainerKickStarter(argument, arguments);
    }
}
