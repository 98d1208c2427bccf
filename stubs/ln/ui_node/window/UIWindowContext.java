package ln.ui_node.window;

import java.util.Locale;

import ln.base_binding.notnull.SimpleNotNullProperty;

/** Stand-in for the maker's window context: the application of a window and its data format. */
public record UIWindowContext(Object application, SimpleNotNullProperty<Locale> dataFormatContext) {
}
