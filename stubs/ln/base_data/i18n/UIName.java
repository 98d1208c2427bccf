package ln.base_data.i18n;

/** Stand-in for the maker's UI name. */
public record UIName(String name) {

    public static UIName GLOBAL(String name) {
        return new UIName(name);
    }
}
