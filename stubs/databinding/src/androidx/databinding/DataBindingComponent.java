// Stands in for the data-binding runtime (not served): the binding component type the bindings pass around.
package androidx.databinding;

/**
 * Holds the instance binding adapters of an app; this app has none, so it is an empty type.
 */
public interface DataBindingComponent {
}
