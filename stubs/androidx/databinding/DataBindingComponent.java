package androidx.databinding;

/**
 * Stand-in for androidx.databinding's DataBindingComponent (the data-binding runtime AAR is not
 * served).
 */
public interface DataBindingComponent {
}
