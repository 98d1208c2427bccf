/*
 * Shows an error alert owned by a window: show takes the exception from the supplier, prints its
 * stack trace into a string and places that under the message as expandable details.
 */
package com.calnolio.lnswmgr_ui_shared.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.function.Supplier;

import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

import ln.base_data.i18n.UIText;
import ln.ui_node.window.UIWindow;

/**
 * Error dialogs.
 */
public class ExceptionDialogUtil
{
    /**
     * Shows the exception's message, with its stack trace as details; runs on the JavaFX thread.
     */
    public static void show(UIWindow owner, Supplier<Exception> exception, UIText title)
    {
        // The supplier is called once, and the same exception gives both the message and the
        // details.
        Exception shown = exception.get();
        StringWriter details = new StringWriter();
        shown.printStackTrace(new PrintWriter(details));

        Alert alert = new Alert(Alert.AlertType.ERROR, shown.getMessage());
        alert.initOwner(owner.getStage());
        alert.setTitle(title.toString());
        alert.setHeaderText(title.toString());
        alert.getDialogPane().setExpandableContent(new TextArea(details.toString()));
        // Alert.show returns at once, without waiting for the dialog to close.
        alert.show();
    }
}
