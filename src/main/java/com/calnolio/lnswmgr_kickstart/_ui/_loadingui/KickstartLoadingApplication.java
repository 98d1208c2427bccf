/*
 * Builds an undecorated splash window whose content is a SplashView showing a loading image.
 * Callers set the background task through taskProperty and reach the frame through getWindow. The
 * constructor loads both images once. createVisualRoot captures the frame and chooses the image
 * from the zoom scale. Each later change of the task repacks and recentres the window on the UI
 * thread.
 */
package com.calnolio.lnswmgr_kickstart._ui._loadingui;

import com.calnolio.lnswmgr_core.util.FilesUtil;

import ln.base_binding.notnull.SimpleNotNullProperty;
import ln.base_binding.object.ObjectProperty;
import ln.base_data.i18n.UIText;
import ln.base_data.other.Image;
import ln.base_data.text.Identifier;
import ln.base_locale.BaseLocaleManager;
import ln.ui_node.UINodeService;
import ln.ui_node.control.progress.BackgroundTask;
import ln.ui_node.window.UIWindowContext;
import ln.ui_node.window.master.MasterWindowDecorationType;
import ln.ui_node.window.master.UIFrame;
import ln.ui_visual.AbstractVisualBasedApplication;
import ln.ui_visual.Visual;
import ln.ui_visual.splash.SplashView;

import org.jetbrains.annotations.NotNull;

/**
 * Undecorated splash application that shows a loading image while a background task runs.
 * The big image is used when the window's zoom scale is above 1, the small one otherwise.
 */
final class KickstartLoadingApplication extends AbstractVisualBasedApplication {

    private final static int BIG_IMAGE_WIDTH = 1299;
    private final static int BIG_IMAGE_HEIGHT = 472;
    private final static int SMALL_IMAGE_WIDTH = 325;
    private final static int SMALL_IMAGE_HEIGHT = 118;
    /**
     * Scales the big image down to the small one's box: 1299 * 0.25 = 324.75, rounded up to 325,
     * and 472 * 0.25 = 118, so both images are fitted to 325 by 118.
     */
    private final static double SIZE_ADJUST_FACTOR = 0.25;  //Quarter big => small

    private final static String BIG_IMAGE_PATH = "LN_LoadingBig.png";
    private final static String SMALL_IMAGE_PATH = "LN_LoadingSmall.png";

    private UIFrame window;
    private final SplashView splashView;
    private final Image bigImage;
    private final Image smallImage;

    KickstartLoadingApplication() {
        // The window context ignores the locale argument and always takes the data format context
        // from BaseLocaleManager.
        super(
                UIText.DE("Bitte warten"),
                false,
                false,
                MasterWindowDecorationType.UNDECORATED,
                (application, locale) -> new UIWindowContext(application, new SimpleNotNullProperty<>(BaseLocaleManager.getDataFormatContext()))
        );

        splashView = new SplashView(Identifier.valueOf("SplashScreen"));
        bigImage = FilesUtil.loadImage(KickstartLoadingApplication.class.getResource(BIG_IMAGE_PATH), BIG_IMAGE_WIDTH, BIG_IMAGE_HEIGHT);
        smallImage = FilesUtil.loadImage(KickstartLoadingApplication.class.getResource(SMALL_IMAGE_PATH), SMALL_IMAGE_WIDTH, SMALL_IMAGE_HEIGHT);

        // Whenever the task changes, the window is packed to its new content and recentred.
        // runLater defers this to the UI thread, and by the time it runs the window field must
        // already have been set by createVisualRoot.
        splashView.propTask().addInvalidationListener(value ->
            UINodeService.get().runLater(() -> {
                window.pack();
                UINodeService.get().centerWindowOnScreen(window);
            })
        );
    }

    @NotNull ObjectProperty<BackgroundTask<?>> taskProperty() {
        return splashView.propTask();
    }

    /**
     * Returns null until createVisualRoot has run.
     */
    @NotNull UIFrame getWindow() {
        return window;
    }

    @Override
    protected Visual createVisualRoot(@NotNull final UIFrame window) {
        // Kept in a field because the frame only becomes known when the base class builds the
        // visual root, and the task listener needs it later.
        this.window = window;
        window.propScrollable().set(false);

        window.getZoomScale().addChangeListener((property, oldValue, newValue) -> {
            // The test is strictly greater than 1, so a zoom of exactly 1 keeps the small image.
            if (newValue.doubleValue() > 1)
                applyBigImage();
            else
                applySmallImage();
        });
        // Starts with the image for the current zoom; the listener above follows later changes.
        if (window.getZoomScale().get().doubleValue() > 1)
            applyBigImage();
        else
            applySmallImage();

        return splashView;
    }

    private void applySmallImage() {
        splashView.propImage().set(smallImage);
        splashView.propImageFitWidth().set(SMALL_IMAGE_WIDTH);
        splashView.propImageFitHeight().set(SMALL_IMAGE_HEIGHT);
    }

    private void applyBigImage() {
        splashView.propImage().set(bigImage);
        // The big image keeps all its loaded pixels but is drawn into the same 325 by 118 box as
        // the small one, so only the source resolution changes with zoom.
        splashView.propImageFitWidth().set((int) Math.ceil(BIG_IMAGE_WIDTH * SIZE_ADJUST_FACTOR));
        splashView.propImageFitHeight().set((int) Math.ceil(BIG_IMAGE_HEIGHT * SIZE_ADJUST_FACTOR));
    }
}
