// Stand-in for Play services' Task: a finished task holding a result or an exception.
package tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task {
    private final Object result;
    private final Exception exception;

    public Task(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Object getResult() {
        // Never throws; Play services' Task throws RuntimeExecutionException for a failed task.
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * The listener is called on the main thread.
     */
    public Task addOnCompleteListener(OnResultCallback listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenTaskComplete(this));
        return this;
    }
}
