/*
 * Forwards an inner source's elements straight to the merged observer. When that source completes,
 * it releases that source's count and subscription in the merge state.
 */
package reactive;

public class MergeInnerObserver
implements Observer<Object>
{
    public final Observable.MergeState $merge;
    public final SerialSubscription $subscription;

    public MergeInnerObserver(Observable.MergeState merge, SerialSubscription subscription)
    {
        this.$merge = merge;
        this.$subscription = subscription;

    }

    @Override
    public void onCompleted()
    {
        this.$merge.release(this.$subscription);
    }

    @Override
    public void onNext(Object element)
    {
        this.$merge.observer.onNext(element);
    }
}
