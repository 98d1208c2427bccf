package ln.ui_style.stylesheet.statements;

import ln.base_data.i18n.UIName;
import ln.base_data.text.Identifier;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Tag;

/** Stand-in for the maker's private tag declaration; JavaFX CSS needs none, so it adds no CSS. */
public final class PrivateTag implements StyleSheetStatement {

    private final Tag tag;

    public PrivateTag(Identifier identifier, UIName name, ElementType elementType, ElementType... moreElementTypes) {
        tag = new Tag(identifier);
    }

    public Tag getEncapsulatedTag() {
        return tag;
    }

    @Override
    public String toCss() {
        return "";
    }
}
