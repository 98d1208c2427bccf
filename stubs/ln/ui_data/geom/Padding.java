package ln.ui_data.geom;

/** Stand-in for the maker's padding; its text is a JavaFX CSS size. */
public record Padding(double size) {

    public static final Padding NONE = new Padding(0);

    @Override
    public String toString() {
        return size + "px";
    }
}
