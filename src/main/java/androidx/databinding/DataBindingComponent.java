package androidx.databinding;

/**
 * The component type that DataBindingUtil and the bindings pass around. The app declares no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
