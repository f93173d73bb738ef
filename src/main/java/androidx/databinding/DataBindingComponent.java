package androidx.databinding;

/**
 * The binding component the data binding compiler generates for an app; no binding adapter of this
 * project is an instance method, so it declares no getters.
 */
public interface DataBindingComponent {
}
