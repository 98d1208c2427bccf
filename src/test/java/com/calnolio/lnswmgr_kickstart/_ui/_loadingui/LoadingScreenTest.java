/*
 * Checks the kick-starter's JavaFX loading screen and style sheet on a real display.
 * LoadingScreen.run must show a window titled 'Bitte warten' while its work runs, return the
 * work's result and rethrow the work's own KickStarterException instance. The ambiguous-program
 * style tag must remove a VBox's padding and spacing. All window and scene access goes through
 * onUiThread.
 */
package com.calnolio.lnswmgr_kickstart._ui._loadingui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.calnolio.lnswmgr_core.KickStarterException;
import com.calnolio.lnswmgr_kickstart._ui._styling.KickstartStyleSheet;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.FutureTask;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import ln.base_data.i18n.UIText;
import ln.ui_node.StyleService;
import ln.ui_node.UINodeService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Needs a display (such as Xvfb); headless, it is skipped. */
class LoadingScreenTest {

	@BeforeEach
	void needsDisplay() {
		assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@Test
	void splashShowsWhileTheWorkRuns() throws Exception {
		// The work blocks on onUiThread, and the window check runs on the FX thread while the
		// splash is up.
		String seen = LoadingScreen.run(() -> onUiThread(() -> Window.getWindows().stream()
				.anyMatch(window -> window.isShowing() && "Bitte warten".equals(((Stage) window).getTitle())) ? "splash" : "none"));
		assertEquals("splash", seen);

		KickStarterException failure = new KickStarterException(UIText.DE("kaputt"));
		// assertSame proves the exception is rethrown as the same instance, not wrapped.
		assertSame(failure, assertThrows(KickStarterException.class, () -> LoadingScreen.run(() -> {
			throw failure;
		})));
	}

	@Test
	void taggedVerticalPaneHasNoPaddingNorSpacing() throws Exception {
		VBox tagged = new VBox();
		VBox untagged = new VBox();
		tagged.getStyleClass().add(KickstartStyleSheet.TAG_AMBIGUOUS_PROGRAM_CONTENT.toString());

		onUiThread(() -> {
			Scene scene = new Scene(new VBox(tagged, untagged));
			scene.getStylesheets().add(new KickstartStyleSheet(StyleService.get().getUINodeStyleSheetManager().getStyleWorld()).toDataUri());
			// Applies CSS at once, so padding and spacing can be read without a layout pass or a
			// shown window.
			scene.getRoot().applyCss();
			return null;
		});

		assertEquals(Insets.EMPTY, tagged.getPadding());
		assertEquals(0, tagged.getSpacing());
		// Untagged panes keep the sheet's 8-pixel padding and spacing, so the tag's effect is
		// visible by contrast.
		assertEquals(new Insets(8), untagged.getPadding());
		assertEquals(8, untagged.getSpacing());
	}

	private static <T> T onUiThread(java.util.concurrent.Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<>(work);
		UINodeService.get().runLater(task);
		// Waits for the FX thread; a failure there is rethrown wrapped in an ExecutionException.
		return task.get();
	}
}
