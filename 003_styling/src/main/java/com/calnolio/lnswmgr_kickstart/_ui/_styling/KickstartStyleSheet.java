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

public class KickstartStyleSheet extends SharedStyleSheet {

    public static final Identifier TAG_AMBIGUOUS_PROGRAM_CONTENT = Identifier.valueOf("AmbiguousProgramContentStyling");


    public KickstartStyleSheet(@NotNull StyleWorld styleWorld) {
        super(styleWorld);
        this.styleWorld = styleWorld;

        // The tag statement is added before the rule whose selector refers to it.
        addStyleSheetStatement(ambiguousProgramContentTag);

        addAmbiguousProgramContentRule();
    }


    /**
     * Zero padding and spacing apply only to vertical panes carrying the private
     * ambiguous-program-content tag; untagged vertical panes are not matched by this rule.
     */
    private void addAmbiguousProgramContentRule() {
        ElementSelector vPaneSelector = ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(StyleIdentifiers.ELEMENT_TYPE_VERTICAL_PANE)
                .privateTags(ambiguousProgramContentTag.getEncapsulatedTag())
                .build();

        addStyleSheetStatement(
                styleWorld.newRuleBuilder(this, "AmbiguousProgram_Content")
                        .addElementSelector(vPaneSelector)
                        .withConstantPropertyAssignStatement(StyleIdentifiers.STYLE_PROPERTY_PADDING, Padding.NONE)
                        .withConstantPropertyAssignStatement(StyleIdentifiers.STYLE_PROPERTY_SPACING, Spacing.NONE)
                        .buildOuterRule()
        );
    }


    /**
     * Field initializers run after super() returns but before the constructor body, so the
     * styleWorld field is still null here and only the inherited getStyleWorld() can be used.
     */
    private final PrivateTag ambiguousProgramContentTag =
            new PrivateTag(TAG_AMBIGUOUS_PROGRAM_CONTENT, UIName.GLOBAL("AmbiguousProgram Content Styling"),
                    getStyleWorld().getElementType(StyleIdentifiers.ELEMENT_TYPE_VERTICAL_PANE));

    private final StyleWorld styleWorld;
}
