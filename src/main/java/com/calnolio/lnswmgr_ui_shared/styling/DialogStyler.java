package com.calnolio.lnswmgr_ui_shared.styling;

import java.util.function.Function;

import ln.ui_node.StyleService;
import ln.ui_node.window.master.UIFrame;
import ln.ui_style.stylesheet.StyleSheet;
import ln.ui_style.styleworld.StyleWorld;

/**
 * Styles the software manager's dialog windows.
 */
public final class DialogStyler {

	/** Applies the style sheet, made for the node style world, to the whole frame. */
	public static void applyStyling(UIFrame frame, Function<StyleWorld, ? extends StyleSheet> styleSheet) {
		frame.applyStyleSheet(styleSheet.apply(StyleService.get().getUINodeStyleSheetManager().getStyleWorld()));
	}
}
