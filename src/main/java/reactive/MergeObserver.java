/*
 * Shared by both sources of a merge. It serializes their events by locking on the downstream
 * observer.
 */
package reactive;

import java.util.concurrent.atomic.AtomicInteger;

public class MergeObserver
implements Observer<Object>
{
    public final Observer $observer;
    public final java.util.concurrent.atomic.AtomicInteger $count;

    public MergeObserver(MergeOperator parent, Observer observer, AtomicInteger count, CompositeSubscription composite)
    {
        this.$observer = observer;
        this.$count = count;
    }

    // Completes only after both merged sources have completed.
    @Override
    public void onCompleted()
    {
        synchronized (this.$observer) {
            // The counter starts at zero, so the first completion takes it to one and is
            // swallowed, and the second takes it to two.
            if (this.$count.incrementAndGet() == 2) {
                this.$observer.onCompleted();
            }
        }
    }

    @Override
    public void onNext(Object element)
    {
        synchronized (this.$observer) {
            this.$observer.onNext(element);
        }
    }
}
