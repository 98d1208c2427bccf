package ln.ui_style.stylesheet;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import ln.ui_style.stylesheet.statements.StyleSheetStatement;
import ln.ui_style.styleworld.StyleWorld;

/** Stand-in for the maker's style sheet: its statements make a JavaFX CSS style sheet. */
public abstract class StyleSheet {

    private final StyleWorld styleWorld;
    private final StringBuilder css = new StringBuilder();

    protected StyleSheet(StyleWorld styleWorld) {
        this.styleWorld = styleWorld;
    }

    public StyleWorld getStyleWorld() {
        return styleWorld;
    }

    protected void addStyleSheetStatement(StyleSheetStatement statement) {
        css.append(statement.toCss()).append('\n');
    }

    /** The style sheet as a data URI, which JavaFX takes as the URL of a style sheet. */
    public String toDataUri() {
        return "data:text/css;base64," + Base64.getEncoder().encodeToString(css.toString().getBytes(StandardCharsets.UTF_8));
    }
}
