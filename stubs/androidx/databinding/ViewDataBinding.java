package androidx.databinding;

/**
 * Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime AAR is not
 * served): the base of generated bindings; no binding is generated here.
 */
public abstract class ViewDataBinding {
}
