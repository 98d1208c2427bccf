package com.calnolio.lnswmgr_kickstart;

import com.calnolio.base.misc.ProxySettings;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.lnswmgr_core.config.Configuration;
import com.calnolio.lnswmgr_core.util.LogUtil;
import com.calnolio.lnswmgr_kickstart._internal.KickStarter;
import com.calnolio.lnswmgr_kickstart._internal.KickStarterFactory;
import com.calnolio.lnswmgr_kickstart._ui._loadingui.LoadingScreen;
import com.calnolio.lnswmgr_ui_shared.util.ExceptionDialogUtil;
import com.calnolio.lnswmgr_update.CertificateLegacyHandler;
import com.calnolio.lnswmgr_update.ExecutablePatcher;
import com.calnolio.lnswmgr_update.SecurityAlgorithmsLegacyHandler;
import com.calnolio.lnswmgr_update.UpdateException;
import com.calnolio.lnswmgr_update.UpdateProgramHelper;
import com.calnolio.program.ProgramLaunchConfiguration;
import com.calnolio.program.ProgramPaths;
import com.calnolio.singleinstance.SingleInstance;
import com.calnolio.singleinstance.SingleInstanceManager;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;

import ln.base_data.i18n.UIText;
import ln.ui_node.window.UIWindow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Kick-start entry point. A successful run prints the launch configuration to standard output.
 * Exit code -42 means another instance was activated instead, and -1 means startup failed.
 */
public class Main
{
    /** Exit code used when another running instance was activated instead of running this one. */
    public static final int EXIT_WITHOUT_RUN_NO_ERRORS = -42;

    /** The logger. */
    private static final Logger logger;

    /** The exception of a failure (if any). */
    private static Exception launchFailure;

    /*
     * Initialize the logger.
     */
    static {
        // Logging is configured before the logger is fetched, so this logger uses that
        // configuration.
        LogUtil.initLogger();
        logger = LogManager.getLogger(Main.class);
    }

    /**
     * Main method.
     * 
     * @param args The command-line arguments.
     */
    public static void main(String[] args)
    {
        // Any Throwable from the steps below ends in a fatal log entry and exit code -1.
        try {
            // run headless for -nosplash and -service
            applyHeadlessArguments(args);

            // overwrite the proxy settings from an lnproxy argument
            applyProxyArguments(args);

            /* Create the kick-starter and exit on failure. */
            KickStarter starter = KickStarterFactory.createKickStarter(args);

            // if local SingleInstance and another instance (of the same local path) running, activate it and exit this one
            DirectoryPath localInstallation = starter.getLocalInstallation();
            // Without a local installation the single-instance check is skipped.
            if ((localInstallation != null) && SingleInstanceManager.isSingleInstanceRunning(JdkFileBridge.toJdkPath(localInstallation))) {
                SingleInstance instance = SingleInstanceManager.initSingleInstance(JdkFileBridge.toJdkPath(localInstallation), logger::fatal);
                if (instance.isLocal()) {
                    // the instance is local, so release it and continue
                    instance.destroy();
                }
                else {
                    // get() waits for the activation to complete before the process exits.
                    instance.sendNewActivation(starter.getArguments()).get();
                    // exit without running, as the other instance was activated
                    System.exit(EXIT_WITHOUT_RUN_NO_ERRORS);
                }
            }

            /* Apply a pending patch from the last update or required legacy security settings */
            if (ExecutablePatcher.create().isPatchAvailable(ProgramPaths.get().programDirectory.binDirectory) &&
                    UpdateProgramHelper.isAdminInstallationPromptless() ||
                    CertificateLegacyHandler.isCertificateLegacyRequired(CertificateLegacyHandler.SW_MGR_3_Jdk_Id) ||
                    SecurityAlgorithmsLegacyHandler.isSecurityFileLegacyRequired(CertificateLegacyHandler.SW_MGR_3_Jdk_Id)) {
                // && binds tighter than ||. This block runs when a patch is available and
                // promptless admin installation is possible, or when either legacy check reports
                // it is required.
                try {
                    logger.info("Found an available patch that was not applied during the last update, attempting to apply it now.");
                    UpdateProgramHelper.startAdminInstallation();
                    logger.info("Patch successful.");
                    // Reached only if the admin installation did not throw.
                    SecurityAlgorithmsLegacyHandler.applySecuritySettings();
                }
                catch (InterruptedException | UpdateException e) {
                    // A failed patch does not stop startup; the launch configuration is still
                    // printed.
                    logger.error("Applying a patch from the last update failed.", e);
                }
            }

            // print out launch configuraton and exit normally; the loading screen shows meanwhile
            ProgramLaunchConfiguration configuration = LoadingScreen.run(starter::createProgramLaunchConfiguration);
            System.out.println(configuration.toString(false, true));
        }
        catch (Throwable e) {
            // Errors are caught too, so every failure exits with -1.
            logger.fatal(e.getMessage(), e);

            // show and wait for failure dialog
            if (!GraphicsEnvironment.isHeadless() && e instanceof Exception) {
                // Stored statically because Application.launch creates DialogApplication itself.
                // Errors and headless runs, including -nosplash and -service, get no dialog.
                launchFailure = (Exception) e;
                // Blocks until the JavaFX application exits, so the exit below follows the closed
                // dialog.
                Application.launch(DialogApplication.class);
            }

            // exit abnormally
            System.exit(-1);
        }
        Platform.exit();
    }

    /**
     * Overwrite the proxy settings with those encoded in an lnproxy argument, if any.
     */
    @SuppressWarnings("unchecked")
    private static void applyProxyArguments(String[] args)
            throws IOException
    {
        for (String arg : args) {
            // Limit 2 keeps any '=' inside the value, as in Base64 padding: "lnproxy=abc=" gives
            // ["lnproxy", "abc="].
            String[] parts = arg.split("=", 2);
            // Arguments without '=' are ignored. Several lnproxy arguments are applied in order,
            // so the last one wins. Invalid Base64 throws IllegalArgumentException, which ends
            // startup in main.
            if (parts.length == 2 && "lnproxy".equals(parts[0])) {
                ProxySettings proxySettings = Scotty.materialize(Base64.getDecoder().decode(parts[1]), ProxySettings.class);
                Configuration.get().overwriteProxySettings(proxySettings);
            }
        }
    }

    /**
     * Switch to headless mode if -nosplash or -service is given.
     */
    private static void applyHeadlessArguments(String[] args)
    {
        // Null entries are skipped; the array itself must not be null.
        Stream<String> argsStream = Arrays.stream(args).filter(Objects::nonNull);
        if (argsStream.anyMatch(arg -> arg.equals("-nosplash") || arg.equals("-service"))) {
            // Set before anything queries the headless state, since main reads it later via
            // GraphicsEnvironment.isHeadless().
            System.setProperty("java.awt.headless", "true");
        }
    }

    /**
     * Must be public and static so Application.launch can instantiate it.
     */
    public static class DialogApplication
            extends Application
    {
        /**
         * @see javafx.application.Application#start(javafx.stage.Stage)
         */
        @Override
        public void start(Stage primaryStage)
        {
            // Lets the JavaFX platform exit once the dialog window closes, which makes launch
            // return.
            Platform.setImplicitExit(true);

            // The supplier reads the failure stored in main before launch.
            ExceptionDialogUtil.show(UIWindow.createDummyWindow(), () -> launchFailure, UIText.DE("Fehler"));
        }
    }

}
