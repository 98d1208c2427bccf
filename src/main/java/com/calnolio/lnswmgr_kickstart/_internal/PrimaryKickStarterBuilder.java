package com.calnolio.lnswmgr_kickstart._internal;

import com.calnolio.base.collection.list.RList;
import com.calnolio.lnswmgr_core.KickStarterException;

/**
 * Builds the kick-starter of a program installed offline (and of "$update").
 */
class PrimaryKickStarterBuilder
{
    static boolean accepts(String argument)
    {
        return OfflineKickStarter.isOfflineProgram(argument);
    }

    static KickStarter build(String argument, RList<String> arguments) throws KickStarterException
    {
        return OfflineKickStarter.createKickStarter(argument, arguments);
    }
}
