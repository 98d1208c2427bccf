/*
 * Holds one plain string; param replaces each occurrence of the key literally.
 */
package ln.base_data.i18n;

import ln.base_data.text.Text;

/** Stand-in for the maker's UI text; only German texts are made here. */
public record UIText(String text) {

    public static UIText DE(String text) {
        return new UIText(text);
    }

    public static Builder textDE(String text) {
        return new Builder(text);
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class Builder {

        private String text;

        private Builder(String text) {
            this.text = text;
        }

        public Builder param(String key, Text value) {
            text = text.replace(key, value.toString());
            return this;
        }

        public UIText build() {
            return new UIText(text);
        }
    }
}
