/*
 * The counter is atomic, so threads created at the same time by several callers still get distinct
 * numbers. The first thread gets 1, because incrementAndGet runs before the name is built.
 */
package concurrent.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads executor-pool-1, executor-pool-2, and so on.
 */
public final class PoolThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "executor-pool-" + this.count.incrementAndGet());
    }
}
