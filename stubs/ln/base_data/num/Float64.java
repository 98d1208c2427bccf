package ln.base_data.num;

import ln.base_data.Data;

import java.text.NumberFormat;
import java.util.Locale;

/** Stand-in for the maker's 64-bit floating-point value. */
public record Float64(double value) implements Data {

    public double doubleValue() {
        return value;
    }

    @Override
    public String encodeObject() {
        return Double.toString(value);
    }

    @Override
    public String toDisplayString(Locale locale) {
        return NumberFormat.getInstance(locale).format(value);
    }
}
