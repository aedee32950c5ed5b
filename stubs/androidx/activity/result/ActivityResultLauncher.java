// Stand-in for AndroidX Activity's ActivityResultLauncher: starts the request of a registered contract.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
