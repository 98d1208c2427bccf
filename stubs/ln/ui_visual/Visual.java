package ln.ui_visual;

import javafx.scene.layout.StackPane;

import ln.base_data.text.Identifier;
import ln.ui_style.stylesheet.StyleSheet;

/** Stand-in for the maker's visual: a JavaFX pane that style sheets apply to. */
public abstract class Visual extends StackPane {

    protected Visual(Identifier id) {
        setId(id.toString());
    }

    public void applyStyleSheet(StyleSheet styleSheet) {
        getStylesheets().add(styleSheet.toDataUri());
    }
}
