package reactive;

import java.util.ArrayList;
import java.util.List;

/**
 * An observable that is also an observer: each value it receives goes to every observer
 * subscribed at that moment. Unsubscribing removes the observer through ObserverRemover.
 */
public class Subject<T>
extends Observable<T>
implements Observer<T>
{
    public final List<Observer<T>> observers = new ArrayList<Observer<T>>();

    @Override
    public Subscription subscribe(Observer<T> observer)
    {
        synchronized (this) {
            observers.add(observer);
        }
        return new Subscription(new ObserverRemover(this, observer));
    }

    @Override
    public void onNext(T t)
    {
        // Delivers to a copy, so an observer may unsubscribe from inside onNext.
        for (Observer<T> observer : snapshot()) {
            observer.onNext(t);
        }
    }

    @Override
    public void onCompleted()
    {
        for (Observer<T> observer : snapshot()) {
            observer.onCompleted();
        }
    }

    private synchronized List<Observer<T>> snapshot()
    {
        return new ArrayList<Observer<T>>(observers);
    }
}
