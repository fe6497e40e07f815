package androidx.databinding;

/** The component that the data-binding compiler would generate; the app's bindings need no adapters from it. */
public interface DataBindingComponent {
}
