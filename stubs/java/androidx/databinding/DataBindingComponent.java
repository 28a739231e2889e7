// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent): the component the
// generated bindings pass along; this app declares no instance binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
