/*
 * Hands each event to the scheduler as its own task, which delivers the event to the downstream
 * observer.
 */
package reactive;

public class ScheduledObserver
implements Observer<Object>
{
    public final Scheduler scheduler;
    public final Observer downstream;

	public ScheduledObserver(Scheduler scheduler, SerialSubscription guard, Observer downstream)
	{
        this.scheduler = scheduler;
		this.guard = guard;
		this.downstream = downstream;
	}
    public final SerialSubscription guard;

	@Override
	public void onCompleted()
	{
        scheduler.schedule(new Runnable() {
			@Override
			public void run()
			{
                // The guard is checked when the task runs rather than when it is scheduled, so
                // events already queued are dropped after unsubscribe.
                if (!guard.isUnsubscribed()) {
					downstream.onCompleted();
				}
            }
        });
	}

	@Override
	public void onNext(final Object value)
	{
        scheduler.schedule(new Runnable() {
			@Override
			public void run()
			{
                if (!guard.isUnsubscribed()) {
					downstream.onNext(value);
				}
            }
        });
	}
}
