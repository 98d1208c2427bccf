package ln.ui_style.styleworld;

import java.util.StringJoiner;

import ln.base_data.text.Identifier;
import ln.ui_style.structure.ElementType;
import ln.ui_style.stylesheet.StyleSheet;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.statements.StyleSheetStatement;

/** Stand-in for the maker's style world: element types and rules, made as JavaFX CSS. */
public final class StyleWorld {

    public ElementType getElementType(Identifier identifier) {
        return new ElementType(identifier);
    }

    public RuleBuilder newRuleBuilder(StyleSheet styleSheet, String name) {
        return new RuleBuilder(name);
    }

    public static final class RuleBuilder {

        private final String name;
        private final StringJoiner selectors = new StringJoiner(", ");
        private final StringBuilder declarations = new StringBuilder();

        private RuleBuilder(String name) {
            this.name = name;
        }

        public RuleBuilder addElementSelector(ElementSelector selector) {
            selectors.add(selector.toString());
            return this;
        }

        public RuleBuilder withConstantPropertyAssignStatement(Identifier property, Object value) {
            declarations.append(property).append(": ").append(value).append("; ");
            return this;
        }

        public StyleSheetStatement buildOuterRule() {
            String css = "/* " + name + " */ " + selectors + " { " + declarations + "}";
            return () -> css;
        }
    }
}
