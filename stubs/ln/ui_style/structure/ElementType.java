package ln.ui_style.structure;

import ln.base_data.text.Identifier;

/** Stand-in for the maker's element type; its identifier is a JavaFX CSS type name. */
public record ElementType(Identifier identifier) {
}
