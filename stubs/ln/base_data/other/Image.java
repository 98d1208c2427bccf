package ln.base_data.other;

/** Stand-in for the maker's image: its encoded bytes and the pixel size to load it at. */
public record Image(byte[] data, int width, int height) {
}
