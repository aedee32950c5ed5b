// Stand-in for Play services' OnCompleteListener: called when a Task completes.
package tasks;

public interface OnResultCallback {
    void onTokenTaskComplete(Task task);
}
