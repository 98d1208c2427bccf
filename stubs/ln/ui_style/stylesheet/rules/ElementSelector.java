package ln.ui_style.stylesheet.rules;

import ln.base_data.text.Identifier;
import ln.ui_style.structure.Tag;
import ln.ui_style.styleworld.StyleWorld;

/** Stand-in for the maker's element selector, as a JavaFX CSS selector. */
public final class ElementSelector {

    private final String css;

    private ElementSelector(String css) {
        this.css = css;
    }

    public static Builder createBuilder(StyleWorld styleWorld) {
        return new Builder(styleWorld);
    }

    @Override
    public String toString() {
        return css;
    }

    public static final class Builder {

        private final StyleWorld styleWorld;
        private final StringBuilder css = new StringBuilder();

        private Builder(StyleWorld styleWorld) {
            this.styleWorld = styleWorld;
        }

        public Builder elementSelectorIdentifier(Identifier elementType) {
            css.insert(0, styleWorld.getElementType(elementType).identifier());
            return this;
        }

        public Builder privateTags(Tag... tags) {
            for (Tag tag : tags)
                css.append('.').append(tag.identifier());
            return this;
        }

        public ElementSelector build() {
            return new ElementSelector(css.toString());
        }
    }
}
