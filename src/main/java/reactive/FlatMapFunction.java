package reactive;

import java.lang.ref.WeakReference;

public class FlatMapFunction<T, R>
        implements Function<Observer<R>, Subscription> {
    public final CompositeSubscription subscriptions;
    public final WeakReference reference;
    public final Function mapper;

    public FlatMapFunction(Observable parent, CompositeSubscription subscriptions, WeakReference reference, Function mapper) {
        this.subscriptions = subscriptions;
        this.reference = reference;
        this.mapper = mapper;
    }

    @Override
    public Subscription apply(Observer<R> observer) {
        Observer observer2 = (Observer) observer;

        // A new merge state per subscribe; flatMap gives every subscriber its own composite too.
        final Observable.MergeState merge = new Observable.MergeState(observer2, subscriptions);



        Observable parent = ((Observable<T>) reference.get());
        if (parent == null) {
            observer2.onCompleted();
            return new Subscription();
        }

        final SerialSubscription subscription = new SerialSubscription();
        // Added before subscribing so unsubscribing the composite can cancel the source even
        // during a synchronous emit.
        subscriptions.add(subscription);


        FlatMapObserver mapObserver = new FlatMapObserver(this, merge, subscription, observer2);
        subscription.set(parent.subscribe(mapObserver));

        // Returns the composite, so unsubscribing cancels the source and all its inner sources.
        return subscriptions;
    }
}
