package androidx.databinding;

/**
 * The app's binding component interface, which data binding makes for each app: this app's binding
 * adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
