/*
 * Subscribes the same MergeObserver to both observables and returns a composite that holds both
 * subscriptions.
 */
package reactive;

import java.util.concurrent.atomic.AtomicInteger;

public class MergeOperator
implements Function
{
    public final Observable first;
    public final Observable second;

    public MergeOperator(Observable first, Observable second)
    {
        this.first = first;
        this.second = second;

    }

    @Override
    public Object apply(Object observer) {
        Observer observer2 = (Observer) observer;


        // A new counter is made for each subscriber, so completions from one subscription never
        // count toward another.
        final AtomicInteger count = new AtomicInteger(0);
        final CompositeSubscription composite = new CompositeSubscription();
        final MergeObserver merger = new MergeObserver(this, observer2, count, composite);

        composite.add(first.subscribe(merger));
        composite.add(second.subscribe(merger));

        return composite;
    }
}
