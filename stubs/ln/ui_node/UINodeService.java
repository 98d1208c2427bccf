package ln.ui_node;

import javafx.application.Platform;

import ln.ui_node.window.UIWindow;

/** Stand-in for the maker's UI node service, on JavaFX; its first use starts the JavaFX platform. */
public final class UINodeService {

    private static UINodeService instance;

    public static synchronized UINodeService get() {
        if (instance == null) {
            Platform.startup(() -> { });
            // windows come and go while the program goes on; it ends the platform itself
            Platform.setImplicitExit(false);
            instance = new UINodeService();
        }
        return instance;
    }

    public void runLater(Runnable runnable) {
        Platform.runLater(runnable);
    }

    public void centerWindowOnScreen(UIWindow window) {
        window.getStage().centerOnScreen();
    }
}
