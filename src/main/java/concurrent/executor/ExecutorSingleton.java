/*
 * Lazily creates one shared ExecutorSingleton with double-checked locking: the volatile field lets
 * callers skip the lock once it is set, and the recheck inside the lock stops two threads from
 * each building one.
 */
package concurrent.executor;

import java.util.concurrent.Executors;

public final class ExecutorSingleton {
    public static volatile ExecutorSingleton instance = null;
    public final Object lock;

    // mode 1 sets up the thread pool; any other mode wraps a mode-1 instance
    public ExecutorSingleton(int mode) {
        switch (mode) {
            case 1:
                this.lock = new Object();
                Executors.newFixedThreadPool(4, new PoolThreadFactory());
                return;
            default:
                this.lock = new ExecutorSingleton(1);
                return;
        }
    }

    public static ExecutorSingleton getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized(ExecutorSingleton.class) {
            if (instance == null) {
                // Mode 0 takes the default branch, so the stored instance holds a mode-1 instance
                // as its lock.
                instance = new ExecutorSingleton(0);
            }
        }
        return instance;
    }
}
