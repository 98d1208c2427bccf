package ln.ui_style.structure;

import ln.base_data.text.Identifier;

/** Stand-in for the maker's tag; a node carries it as a JavaFX style class of its identifier. */
public record Tag(Identifier identifier) {
}
