/*
 * Builds the observable only at subscribe time by calling the supplier. It then subscribes the
 * observer to that observable and returns the resulting subscription.
 */
package reactive;

public class DeferFunction
implements Function
{
    public final Supplier $supplier;

    public DeferFunction(Supplier supplier)
    {
        this.$supplier = supplier;
    }

    public Object apply(Object observer) {
        Observer observer2 = (Observer) observer;

        Observable observable = (Observable) this.$supplier.apply();
        return observable.subscribe(observer2);
    }
}
