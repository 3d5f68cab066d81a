/*
 * Provides a Scheduler that runs tasks on the thread of a given Looper by posting each one through
 * a new Handler.
 */
package reactive;

import android.os.Handler;
import android.os.Looper;

public class AndroidSchedulers
{
	public static HandlerScheduler mainThread;

	public static class HandlerScheduler
		implements Scheduler
	{
		public final Looper looper;

		public HandlerScheduler(Looper looper)
		{
			this.looper = looper;
		}

		@Override
		public Subscription schedule(final Runnable task)
		{
			final Subscription subscription = new Subscription();
			Handler handler = new Handler(looper);
			handler.post(new Runnable() {
				@Override
				public void run()
				{
					// If the subscription is unsubscribed before the posted Runnable runs, the
					// task is skipped. Once the task has started, unsubscribing has no effect on
					// it.
					if (!subscription.isUnsubscribed()) {
						task.run();
					}
				}
			});
			return subscription;
		}
	}
}
