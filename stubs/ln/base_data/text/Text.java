package ln.base_data.text;

import ln.base_data.Data;

import java.util.Locale;

/** Stand-in for the maker's text value. */
public record Text(String value) implements Data {

    public static Text safeValueOf(String value) {
        return new Text(value == null ? "" : value);
    }

    @Override
    public String encodeObject() {
        return value;
    }

    @Override
    public String toDisplayString(Locale locale) {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
