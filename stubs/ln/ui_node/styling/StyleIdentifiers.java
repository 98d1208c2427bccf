package ln.ui_node.styling;

import ln.base_data.text.Identifier;

/** Stand-in for the maker's style identifiers; here they are JavaFX CSS type and property names. */
public final class StyleIdentifiers {

    public static final Identifier ELEMENT_TYPE_VERTICAL_PANE = Identifier.valueOf("VBox");
    public static final Identifier STYLE_PROPERTY_PADDING = Identifier.valueOf("-fx-padding");
    public static final Identifier STYLE_PROPERTY_SPACING = Identifier.valueOf("-fx-spacing");
}
