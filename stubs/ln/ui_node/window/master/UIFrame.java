package ln.ui_node.window.master;

import javafx.scene.Group;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.stage.Stage;

import ln.base_binding.object.ObjectProperty;
import ln.base_data.num.Float64;
import ln.ui_node.window.UIWindow;
import ln.ui_node.window.UIWindowContext;
import ln.ui_style.stylesheet.StyleSheet;

/** Stand-in for the maker's master window: a JavaFX stage with one content node. */
public final class UIFrame extends UIWindow {

    private final ObjectProperty<Boolean> scrollable = new ObjectProperty<>(true);
    private final ObjectProperty<Float64> zoomScale = new ObjectProperty<>(new Float64(1));

    public UIFrame(Stage stage, UIWindowContext context) {
        super(stage);
        stage.setUserData(context);
        stage.setScene(new Scene(new Group()));
        // the zoom follows the output scale of the screen that the window is on
        stage.outputScaleXProperty().addListener((property, oldScale, newScale) -> zoomScale.set(new Float64(newScale.doubleValue())));
    }

    public void setContent(Parent content) {
        getStage().getScene().setRoot(scrollable.get() ? new ScrollPane(content) : content);
    }

    public void applyStyleSheet(StyleSheet styleSheet) {
        getStage().getScene().getStylesheets().add(styleSheet.toDataUri());
    }

    public void pack() {
        getStage().sizeToScene();
    }

    public void close() {
        getStage().close();
    }

    public ObjectProperty<Boolean> propScrollable() {
        return scrollable;
    }

    public ObjectProperty<Float64> getZoomScale() {
        return zoomScale;
    }
}
