package ln.ui_node.window;

import javafx.stage.Stage;

/** Stand-in for the maker's window, on a JavaFX stage; a dummy window has none. */
public class UIWindow {

    private final Stage stage;

    protected UIWindow(Stage stage) {
        this.stage = stage;
    }

    public static UIWindow createDummyWindow() {
        return new UIWindow(null);
    }

    public Stage getStage() {
        return stage;
    }
}
