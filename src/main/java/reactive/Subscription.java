/*
 * Cancellation handle with an optional callback that runs only on the first unsubscribe, after
 * which the handle reports itself unsubscribed.
 */
package reactive;

public class Subscription {
	public boolean unsubscribed = false;
	public Runnable onUnsubscribe;

    public Subscription(Runnable onUnsubscribe)
	{
		this.onUnsubscribe = onUnsubscribe;
	}
	public Subscription()
	{
	}

	public synchronized void unsubscribe()
	{
		if (onUnsubscribe != null) {
			onUnsubscribe.run();
			onUnsubscribe = null;
		}
		unsubscribed = true;
	}

	public synchronized boolean isUnsubscribed()
	{
		return unsubscribed;
	}
}
