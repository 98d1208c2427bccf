package ln.base_data.text;

/** Stand-in for the maker's identifier. */
public record Identifier(String value) {

    public static Identifier valueOf(String value) {
        return new Identifier(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
