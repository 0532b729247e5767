package android.databinding;

/**
 * The data-binding compiler's component interface. The project declares no instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
