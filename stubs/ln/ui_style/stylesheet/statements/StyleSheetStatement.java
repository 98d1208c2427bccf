package ln.ui_style.stylesheet.statements;

/** Stand-in for the maker's style sheet statement, as JavaFX CSS. */
public interface StyleSheetStatement {

    String toCss();
}
