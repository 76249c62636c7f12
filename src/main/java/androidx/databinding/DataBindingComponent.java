package androidx.databinding;

/** Written by the data binding compiler in a Gradle build; empty, as no binding adapter is an instance method. */
public interface DataBindingComponent {
}
