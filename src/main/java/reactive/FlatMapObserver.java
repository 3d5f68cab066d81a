/*
 * Observes the outer source of a flatMap. Each element is mapped to an inner observable, which is
 * subscribed with a MergeInnerObserver and counted in the shared merge state. When the outer
 * source completes, it releases its own count.
 */
package reactive;

public class FlatMapObserver
extends EmptyObserver<Object>
    {
        public final FlatMapFunction $parent;
        public final Observable.MergeState $merge;
        public final SerialSubscription $subscription;
        public final Observer $observer;

        public FlatMapObserver(FlatMapFunction parent, Observable.MergeState merge, SerialSubscription subscription, Observer observer)
        {
            this.$parent = parent;
            this.$merge = merge;
            this.$subscription = subscription;
            this.$observer = observer;

        }

        @Override
        public void onCompleted()
        {
            this.$merge.release(this.$subscription);
        }

        @Override
        public void onNext(Object element)
        {
            if (!this.$parent.subscriptions.isUnsubscribed()) {
                Observable result = (Observable)this.$parent.mapper.apply(element);
                // The count is raised before subscribing, so an inner source that completes
                // synchronously cannot take the count from one to zero and end the merge early.
                this.$merge.remaining.getAndIncrement();

                final SerialSubscription innerSubscription = new SerialSubscription();
                this.$parent.subscriptions.add(innerSubscription);
                innerSubscription.set(result.subscribe(new MergeInnerObserver($merge, innerSubscription)));
            } else {
                // After cancellation, the outer source is stopped and its count is released
                // instead of the element being mapped.
                this.$subscription.unsubscribe();
                this.$merge.release(this.$subscription);
            }
        }
    }
