package ln.base_locale;

import java.util.Locale;

/** Stand-in for the maker's locale manager: the data format context is the JVM's format locale. */
public final class BaseLocaleManager {

    public static Locale getDataFormatContext() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }
}
