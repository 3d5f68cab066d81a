/*
 * A push-based stream whose subscribe calls the stored subscribe function, so every subscription
 * reruns the source from scratch. just and empty emit synchronously inside subscribe. flatMap,
 * subscribeOn and observeOn each return a new observable whose function subscribes to this one
 * through a helper observer or a scheduler, and returns a subscription for cancelling it.
 */
package reactive;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class Observable<T>
{
    public static class Holder<T>
    {
		public T value;
    }

    public static class MergeState<T>
    {
        public MergeState(Observer<T> observer, CompositeSubscription composite)
        {
            this.observer = observer;
            this.composite = composite;
        }

        public final Observer<T> observer;
        /**
         * Starts at one for the outer source. Each inner source adds one before it subscribes, and
         * every completion takes one off.
         */
        public final AtomicInteger remaining = new AtomicInteger(1);
        public final CompositeSubscription composite;

        // Completes the observer once the last outstanding source has finished.
        public void release(Subscription subscription)
        {
            // Example: the outer source plus two inner sources makes three, so only the third
            // release reaches zero. That release completes the observer and unsubscribes every
            // remaining subscription.
            if (remaining.decrementAndGet() == 0) {
                observer.onCompleted();
                composite.unsubscribe();
            } else {
                // Otherwise only the finished subscription is dropped. This happens under the
                // composite's own lock, which its add and unsubscribe also use.
                synchronized (composite) {
                    if (!composite.isUnsubscribed()) {
                        composite.subscriptions.remove(subscription);
                    }
                }
            }
        }
    }

	public final Function<Observer<T>, Subscription> onSubscribe;

    public Observable()
	{
		this.onSubscribe = null;
	}

	public Observable(Function<Observer<T>, Subscription> onSubscribe)
	{
		this.onSubscribe = onSubscribe;
	}

	public static <T> Observable<T> just(final T value)
	{
		Function<Observer<T>, Subscription> onSubscribe = new Function<Observer<T>, Subscription>() {
			@Override
			public Subscription apply(Observer<T> observer)
			{
				observer.onNext(value);
				observer.onCompleted();

				return new Subscription();
			}
		};

        return new Observable<T>(onSubscribe);
    }

	public static <T> Observable<T> empty()
	{
		Function<Observer<T>, Subscription> onSubscribe = new Function<Observer<T>, Subscription>() {
			@Override
			public Subscription apply(Observer<T> observer)
			{
				observer.onCompleted();
				return new Subscription();
			}
		};

		return new Observable<T>(onSubscribe);
	}

	public <R> Observable<R> flatMap(final Function<T, Observable<R>> mapper)
	{
		final Function<T, Observable<R>> mapperFunction = new Function<T, Observable<R>>() {
			@Override
			public Observable<R> apply(T in)
			{
				return mapper.apply(in);
			}
		};

		// FlatMapFunction reads the parent through this weak reference and completes the observer
		// at once when the reference gives null.
		final WeakReference<Observable<T>> weakParent = new WeakReference<Observable<T>>(this);

		Function<Observer<R>, Subscription> onSubscribe = new Function<Observer<R>, Subscription>() {
			@Override
			public Subscription apply(Observer<R> observer)
			{
				// A fresh composite is made per subscriber, so unsubscribing one flatMap
				// subscriber leaves the others running.
				CompositeSubscription subscriptions = new CompositeSubscription();

				FlatMapFunction<T, R> flatMapper = new FlatMapFunction<T, R>(Observable.this, subscriptions, weakParent, mapperFunction);

				return flatMapper.apply(observer);
			}
		};

		return new Observable<R>(onSubscribe);
	}

	public Observable<T> subscribeOn(final Scheduler scheduler)
	{
		Function<Observer<T>, Subscription> onSubscribe = new Function<Observer<T>, Subscription>() {
			@Override
			public Subscription apply(final Observer<T> observer)
			{
                CompositeSubscription subscriptions = new CompositeSubscription();

				DelayedSubscribe<T> subscribe = new DelayedSubscribe<T>(Observable.this, subscriptions, observer);
				// The actual subscribe runs later as a scheduler task. The scheduler's guard and
				// that later subscription both join this composite, so unsubscribing the composite
				// reaches either one.
				Subscription guard = scheduler.schedule(subscribe);

                subscriptions.add(guard);
				return subscriptions;
			}
		};

		return new Observable<T>(onSubscribe);
	}

	public Observable<T> observeOn(final Scheduler scheduler)
	{
		Function<Observer<T>, Subscription> onSubscribe = new Function<Observer<T>, Subscription>() {
			@Override
			public Subscription apply(Observer<T> observer)
			{
                // The guard exists before subscribing because ScheduledObserver checks it in every
                // task. If the guard is already unsubscribed, set cancels the new subscription at
                // once.
                final SerialSubscription guard = new SerialSubscription();
                Subscription subscription = subscribe((Observer) new ScheduledObserver(scheduler, guard, observer));
                guard.set(subscription);
                return guard;
			}
		};

		return new Observable<T>(onSubscribe);
	}

	public Subscription subscribe(Observer<T> observer)
	{
		// Without a subscribe function, nothing is emitted, not even completion, and a fresh
		// subscription is returned.
		if (onSubscribe != null) {
			return onSubscribe.apply(observer);
		}

        return new Subscription();
    }

}
