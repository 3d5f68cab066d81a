/*
 * Emits every item of the collection to the observer synchronously, in iteration order, then
 * completes. All the work is done before returning, so the returned subscription cannot stop it.
 */
package reactive;

import java.util.Collection;
import java.util.Iterator;

public class FromIterable
implements Function
{
    public final Collection $items;

    public FromIterable(Collection items)
    {
        this.$items = items;
    }

    public Object apply(Object observer) {
        Observer observer2 = (Observer) observer;
        Iterator iterator3 = this.$items.iterator();
        while (iterator3.hasNext()) {
            Object item = iterator3.next();
            observer2.onNext(item);
        }
        observer2.onCompleted();
        return new Subscription();
    }
}
