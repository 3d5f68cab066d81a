/*
 * When run, subscribes the observer to the parent observable and adds the result to the composite.
 * Unsubscribing the composite then cancels it, and a composite that is already unsubscribed
 * cancels it at once.
 */
package reactive;

public class DelayedSubscribe<T>
implements Runnable
{
    public final Observable<T> parent;
    public final CompositeSubscription subscriptions;
    public final Observer<T> observer;

	public DelayedSubscribe(Observable<T> parent, CompositeSubscription subscriptions, Observer<T> observer)
	{
		this.parent = parent;
		this.subscriptions = subscriptions;
		this.observer = observer;
	}

	@Override
	public void run()
	{
		subscriptions.add(this.parent.subscribe(observer));
	}
}
