/*
 * Shows an undecorated "Bitte warten" splash window whose SplashView displays a background task
 * and a loading image. The constructor loads both images and registers a listener that repacks and
 * re-centres the frame whenever the task property is invalidated. The frame is only known once
 * createVisualRoot has run, so getFrame and that listener rely on it having been called first. The
 * zoom scale of the frame selects the big or the small image, both shown in the same fit box.
 */
package com.calnolio.lnswmgr_kickstart._ui._loadingui;

import com.calnolio.lnswmgr_core.util.FilesUtil;
import com.calnolio.lnswmgr_kickstart._ui._styling.KickstartStyleSheet;
import com.calnolio.lnswmgr_ui_shared.styling.DialogStyler;

import ln.base_binding.notnull.SimpleNotNullProperty;
import ln.base_binding.object.ObjectProperty;
import ln.base_data.i18n.UIText;
import ln.base_data.other.Image;
import ln.base_data.text.Identifier;
import ln.base_locale.BaseLocaleManager;
import ln.ui_node.StyleService;
import ln.ui_node.UINodeService;
import ln.ui_node.control.progress.BackgroundTask;
import ln.ui_node.window.UIWindowContext;
import ln.ui_node.window.master.MasterWindowDecorationType;
import ln.ui_node.window.master.UIFrame;
import ln.ui_visual.AbstractVisualBasedApplication;
import ln.ui_visual.Visual;
import ln.ui_visual.splash.SplashView;

import org.jetbrains.annotations.NotNull;

final class LoadingApplication extends AbstractVisualBasedApplication {

	//The big image file characteristics
	private static final int bigImageWidth = 1299;
	private static final int bigImageHeight = 472;

	//The small image file characteristics
	private static final int smallImageWidth = 325;
	private static final int smallImageHeight = 118;

	//factor to fit the image to the 'fit' size
	private static final double fitScaleFactor = 0.25;

	private final static String bigImageResource = "LN_LoadingBig.png";
	private final static String smallImageResource = "LN_LoadingSmall.png";

	private final SplashView splashView = new SplashView(Identifier.valueOf("SplashScreen"));
	private final Image bigImage;
	private final Image smallImage;
	private UIFrame frame;

	LoadingApplication() {
		// Title "Bitte warten", no window decoration, and a window context built on the current
		// data format context.
		super(UIText.DE("Bitte warten"), false, false, MasterWindowDecorationType.UNDECORATED, (application, locale) -> new UIWindowContext(application, new SimpleNotNullProperty<>(BaseLocaleManager.getDataFormatContext())));

		splashView.applyStyleSheet(new KickstartStyleSheet(StyleService.get().getUINodeStyleSheetManager().getStyleWorld()));

		// Resources are resolved relative to this class's package.
		bigImage = FilesUtil.loadImage(LoadingApplication.class.getResource(bigImageResource), bigImageWidth, bigImageHeight);
		smallImage = FilesUtil.loadImage(LoadingApplication.class.getResource(smallImageResource), smallImageWidth, smallImageHeight);

		// Repacking is queued through runLater so the frame adopts the new task's size; frame must
		// already be set by createVisualRoot.
		splashView.propTask().addInvalidationListener(bt -> UINodeService.get().runLater(() -> {
			frame.pack();
			UINodeService.get().centerWindowOnScreen(frame);
		}));
	}

	@NotNull
	ObjectProperty<BackgroundTask<?>> taskProperty() {
		return splashView.propTask();
	}

	@NotNull
	UIFrame getFrame() {
		return frame;
	}

	@Override
	protected Visual createVisualRoot(@NotNull UIFrame frame) {
		// Stored for getFrame and for the task listener.
		this.frame = frame;
		DialogStyler.applyStyling(frame, KickstartStyleSheet::new);
		frame.propScrollable().set(false);

		// switch to the big image when the UI is zoomed in
		frame.getZoomScale().addChangeListener((prop, oldVal, newVal) -> {
			// Any zoom above 1.0 shows the big image; exactly 1.0 or less shows the small one.
			if (newVal.doubleValue() > 1.0)
				showBigImage();
			else
				showSmallImage();
		});
		// The image for the current zoom is shown until the next zoom change.
		if (frame.getZoomScale().get().doubleValue() > 1.0)
			showBigImage();
		else
			showSmallImage();
		return splashView;
	}

	private void showSmallImage() {
		splashView.propImage().set(smallImage);
		splashView.propImageFitWidth().set(smallImageWidth);
		splashView.propImageFitHeight().set(smallImageHeight);
	}

	private void showBigImage() {
		splashView.propImage().set(bigImage);
		// ceil(1299 × 0.25) = 325 and ceil(472 × 0.25) = 118, the small image's size, so the box
		// stays the same while the big image gives more pixels when zoomed.
		splashView.propImageFitWidth().set((int) Math.ceil(bigImageWidth * fitScaleFactor));
		splashView.propImageFitHeight().set((int) Math.ceil(bigImageHeight * fitScaleFactor));
	}

}
