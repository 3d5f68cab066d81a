/*
 * Subscribes the source with an observer that switches to the fallback when the source completes,
 * and keeps both subscriptions in a shared composite.
 */
package reactive;

public class ConcatFunction
implements Function
{
    public final CompositeSubscription subscriptions;
    public final Observable source;
    public final Observable fallback;

    public ConcatFunction(CompositeSubscription subscriptions, Observable source, Observable fallback)
    {
        this.subscriptions = subscriptions;
        this.source = source;
        this.fallback = fallback;
    }

    public Object apply(Object observer) {
        Observer observer2 = (Observer) observer;

        this.subscriptions.add(this.source.subscribe(new UnsubscribeObserver(this, observer2)));
        // The returned subscription unsubscribes the whole shared composite, which cancels every
        // subscription it holds.
        return new Subscription(new UnsubscribeTask(this));
    }
}
