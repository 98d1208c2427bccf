/*
 * Extends the shared style sheet with a private tag limited to vertical panes and with one rule
 * that sets padding and spacing of tagged vertical panes to none. The constructor registers the
 * tag before building the rule, because the rule's selector refers to that tag.
 */
package com.calnolio.lnswmgr_kickstart._ui._styling;

import com.calnolio.lnswmgr_ui_shared.styling.SharedStyleSheet;

import ln.base_data.i18n.UIName;
import ln.base_data.text.Identifier;
import ln.ui_data.geom.Padding;
import ln.ui_data.geom.Spacing;
import ln.ui_node.styling.StyleIdentifiers;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.statements.PrivateTag;
import ln.ui_style.styleworld.StyleWorld;

import org.jetbrains.annotations.NotNull;

/**
 * Style sheet of the kickstart module. Adds a private tag for vertical panes and a rule that
 * removes padding and spacing from vertical panes carrying that tag.
 */
public class KickstartStyleSheet extends SharedStyleSheet {

    /**
     * Public so that code outside this sheet can refer to the tag by the same identifier.
     */
    public final static Identifier TAG_AMBIGUOUS_PROGRAM_CONTENT = Identifier.valueOf("AmbiguousProgramContentStyling");

    private final PrivateTag ambiguousContentTag;
    private final StyleWorld styleWorld;


    public KickstartStyleSheet(@NotNull final StyleWorld styleWorld) {
        super(styleWorld);

        // Reads the style world through getStyleWorld because the styleWorld field is only
        // assigned further down.
        ambiguousContentTag = new PrivateTag(
                TAG_AMBIGUOUS_PROGRAM_CONTENT,
                UIName.GLOBAL("AmbiguousProgram Content Styling"),
                getStyleWorld().getElementType(StyleIdentifiers.ELEMENT_TYPE_VERTICAL_PANE)
        );

        this.styleWorld = styleWorld;

        addStyleSheetStatement(ambiguousContentTag);
        addAmbiguousProgramContentRule();
    }


    private void addAmbiguousProgramContentRule() {
        // Matches only vertical panes that carry the tag's encapsulated tag, so other vertical
        // panes keep their usual padding and spacing.
        final ElementSelector selector = ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(StyleIdentifiers.ELEMENT_TYPE_VERTICAL_PANE)
                .privateTags(ambiguousContentTag.getEncapsulatedTag())
                .build();

        // The rule is registered under the name AmbiguousProgram_Content and assigns fixed values
        // for both properties.
        addStyleSheetStatement(styleWorld.newRuleBuilder(this, "AmbiguousProgram_Content")
                .addElementSelector(selector)
                .withConstantPropertyAssignStatement(StyleIdentifiers.STYLE_PROPERTY_PADDING, Padding.NONE)
                .withConstantPropertyAssignStatement(StyleIdentifiers.STYLE_PROPERTY_SPACING, Spacing.NONE)
                .buildOuterRule()
        );
    }
}
