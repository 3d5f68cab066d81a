/*
 * Creates daemon threads named after a prefix. They are either left bare or numbered from a
 * counter that may be shared between factories.
 */
package app.coroutines;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class DaemonThreadFactory implements ThreadFactory {
    public final int numbered;
    public final String namePrefix;
    /**
     * The counter is incremented before use, so a counter starting at 0 with the prefix "pool"
     * gives "pool-1", then "pool-2".
     */
    public final AtomicInteger threadCounter;

    @Override
    public final Thread newThread(Runnable runnable) {
        // a value of 1 keeps the bare prefix, anything else appends a running counter
        Thread thread = new Thread(runnable, numbered != 1 ? namePrefix + '-' + threadCounter.incrementAndGet() : namePrefix);
        // Daemon threads do not keep the JVM running once all non-daemon threads have finished.
        thread.setDaemon(true);
        return thread;
    }

    public DaemonThreadFactory(int numbered, String namePrefix, AtomicInteger threadCounter) {
        this.numbered = numbered;
        this.namePrefix = namePrefix;
        this.threadCounter = threadCounter;
    }
}
