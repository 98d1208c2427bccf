package ln.base_binding.notnull;

import ln.base_binding.object.ObjectProperty;

import java.util.Objects;

/** Stand-in for the maker's property that starts with a value. */
public class SimpleNotNullProperty<T> extends ObjectProperty<T> {

    public SimpleNotNullProperty(T value) {
        super(Objects.requireNonNull(value));
    }
}
