/*
 * Turns each element into an observable that emits it when the predicate accepts it, and otherwise
 * only completes.
 */
package reactive;

import filters.Predicate;

public class FilterFunction
implements Function
{
    public final Predicate $predicate;

    public FilterFunction(Observable observable, Predicate predicate)
    {
        this.$predicate = predicate;

    }

    public Observable apply(Object element) {
        return this.$predicate.apply(element)?Observable.just(element):Observable.empty();
    }
}
