package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler writes this interface with one getter per
 * instance binding adapter; the app's adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
