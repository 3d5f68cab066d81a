/*
 * Forwards the source's elements to the downstream observer unchanged.
 */
package reactive;

public class UnsubscribeObserver
implements Observer<Object>
{
    public final ConcatFunction $parent;
    public final Observer $observer;

    public UnsubscribeObserver(ConcatFunction parent, Observer observer)
    {
        this.$parent = parent;
        this.$observer = observer;

    }

    // When the source completes, continue with the fallback observable.
    @Override
    public void onCompleted()
    {
        // The fallback's subscription joins the shared composite, so the concat's returned
        // subscription can cancel it. The source's completion is not forwarded; only the
        // fallback's own completion reaches the observer.
        this.$parent.subscriptions.add(this.$parent.fallback.subscribe(this.$observer));
    }

    @Override
    public void onNext(Object element)
    {
        this.$observer.onNext(element);
    }
}
