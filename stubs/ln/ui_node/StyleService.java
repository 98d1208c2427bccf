package ln.ui_node;

import ln.ui_style.styleworld.StyleWorld;

/** Stand-in for the maker's style service and the style sheet manager of its nodes. */
public final class StyleService {

    private static final StyleService instance = new StyleService();

    private final UINodeStyleSheetManager styleSheetManager = new UINodeStyleSheetManager();

    public static StyleService get() {
        return instance;
    }

    public UINodeStyleSheetManager getUINodeStyleSheetManager() {
        return styleSheetManager;
    }

    public static final class UINodeStyleSheetManager {

        private final StyleWorld styleWorld = new StyleWorld();

        public StyleWorld getStyleWorld() {
            return styleWorld;
        }
    }
}
