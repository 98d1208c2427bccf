package ln.ui_data.geom;

/** Stand-in for the maker's spacing; its text is a JavaFX CSS size. */
public record Spacing(double size) {

    public static final Spacing NONE = new Spacing(0);

    @Override
    public String toString() {
        return size + "px";
    }
}
