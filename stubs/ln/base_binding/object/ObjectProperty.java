/*
 * Renames JavaFX addListener overloads on a SimpleObjectProperty.
 */
package ln.base_binding.object;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;

/** Stand-in for the maker's object property, on a JavaFX property. */
public class ObjectProperty<T> extends SimpleObjectProperty<T> {

    public ObjectProperty() {
    }

    public ObjectProperty(T value) {
        super(value);
    }

    public void addInvalidationListener(InvalidationListener listener) {
        addListener(listener);
    }

    public void addChangeListener(ChangeListener<? super T> listener) {
        addListener(listener);
    }
}
