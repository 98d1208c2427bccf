package com.calnolio.lnswmgr_kickstart._ui._loadingui;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import ln.ui_node.UINodeService;
import ln.ui_node.control.progress.BackgroundTask;

/**
 * Shows the loading screen while a work runs, unless the run is headless.
 */
public final class LoadingScreen {

	/** Runs the work and hands back its result or its failure. */
	public static <T> T run(Callable<T> work) throws Exception {
		if (GraphicsEnvironment.isHeadless())
			return work.call();

		BackgroundTask<T> task = new BackgroundTask<>(work);
		LoadingApplication[] application = new LoadingApplication[1];
		UINodeService.get().runLater(() -> {
			application[0] = new LoadingApplication();
			application[0].start();
			application[0].taskProperty().set(task);
			new Thread(task, "kick-start").start();
		});
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw e.getCause() instanceof Exception failure ? failure : e;
		} finally {
			UINodeService.get().runLater(() -> application[0].getFrame().close());
		}
	}
}
