package ln.base_data;

import java.util.Locale;

/** Stand-in for the maker's data value: encoded for storage, formatted for display. */
public interface Data {

    String encodeObject();

    String toDisplayString(Locale locale);
}
