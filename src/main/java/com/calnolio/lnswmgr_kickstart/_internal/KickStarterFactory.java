package com.calnolio.lnswmgr_kickstart._internal;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.list.IList;
import com.calnolio.lnswmgr_core.KickStarterException;

import java.util.Arrays;

import ln.base_data.i18n.UIText;
import ln.base_data.text.Text;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Factory to create KickStarters.
 */
public class KickStarterFactory
{
    /**
     * Create a new KickStarter instance appropriate for the given arguments.
     * 
     * @param args The command-line arguments, which define how to kick-start.
     * @return The KickStarter, which must not be null.
     * @throws KickStarterException If the matching kick-starter cannot be created.
     */
    @NotNull
    public static KickStarter createKickStarter(@NotNull String[] args)
            throws KickStarterException
    {
        /* Log the given arguments. */
        logger.info("Creating KickStarter with arguments: " + Arrays.asList(args));

        /* Ensure there are arguments. */
        if (args.length == 0) {
            // An empty array is rejected because the dispatch below reads args[0]. args[0] selects
            // the builder, with the primary builder checked first, so it wins when both accept.
            // The remaining arguments are passed on, which is an empty list for a single argument.
            // An unaccepted first argument is reported by value.
            throw new KickStarterException(UIText.DE("Fintrix wurde ohne die nötigen Parameter aufgerufen. Starten Sie Fintrix bitte mit Hilfe des Fintrix.SoftwareManagers oder der dafür vorgesehenen Desktopverknüpfung."));
        }

        /* Check the primary kick-starter arguments, return the resulting kick-starter once it builds. */
        if (PrimaryKickStarterBuilder.accepts(args[0]))
            return PrimaryKickStarterBuilder.build(
                    args[0],
                    IList.ofAll(JdkCollectionBridge.asYdkObjectIterable(Arrays.asList(args).subList(1, args.length))));

        /* Check the secondary kick-starter arguments, return the resulting kick-starter once it builds. */
        if (SecondaryKickStarterBuilder.accepts(args[0]))
            return SecondaryKickStarterBuilder.build(
                    args[0],
                    IList.ofAll(JdkCollectionBridge.asYdkObjectIterable(Arrays.asList(args).subList(1, args.length))));

        /* If the first argument was invalid, throw an exception. */
        throw new KickStarterException(UIText.textDE("Ungültige Argumente: '%s'").param("%s", Text.safeValueOf(args[0])).build());
    }

    /** The class logger. */
    private static final Logger logger = LogManager.getLogger(KickStarterFactory.class);
}
