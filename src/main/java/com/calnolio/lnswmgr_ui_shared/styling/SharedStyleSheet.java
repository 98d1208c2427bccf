/*
 * Base style sheet for the software manager's windows that, in its constructor, adds one rule
 * giving every vertical pane a padding and spacing of 8. Subclasses such as KickstartStyleSheet
 * call this constructor first and then add their own statements.
 */
package com.calnolio.lnswmgr_ui_shared.styling;

import ln.ui_data.geom.Padding;
import ln.ui_data.geom.Spacing;
import ln.ui_node.styling.StyleIdentifiers;
import ln.ui_style.stylesheet.StyleSheet;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.styleworld.StyleWorld;

import org.jetbrains.annotations.NotNull;

/**
 * Style sheet shared by the software manager's windows: vertical panes get padding and spacing.
 */
public class SharedStyleSheet extends StyleSheet {

    public SharedStyleSheet(@NotNull StyleWorld styleWorld) {
        super(styleWorld);

        // The selector names only the element type, with no tags, so it matches every vertical
        // pane.
        addStyleSheetStatement(styleWorld.newRuleBuilder(this, "Shared_VerticalPane")
                .addElementSelector(ElementSelector.createBuilder(styleWorld)
                        .elementSelectorIdentifier(StyleIdentifiers.ELEMENT_TYPE_VERTICAL_PANE)
                        .build())
                .withConstantPropertyAssignStatement(StyleIdentifiers.STYLE_PROPERTY_PADDING, new Padding(8))
                .withConstantPropertyAssignStatement(StyleIdentifiers.STYLE_PROPERTY_SPACING, new Spacing(8))
                .buildOuterRule()
        );
    }
}
