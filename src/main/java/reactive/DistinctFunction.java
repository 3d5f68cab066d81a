package reactive;

public class DistinctFunction
implements Function
{
    public final Observable.Holder $holder;

    public DistinctFunction(Observable observable, Observable.Holder holder)
    {
        this.$holder = holder;

    }

    // Emits the element only if it differs from the previously emitted one.
    public Observable apply(Object element) {
        // Compares only with the last kept value, so a repeat is dropped only when adjacent; null
        // elements fail on equals.
        if (this.$holder.value == null || !element.equals(this.$holder.value)) {
            this.$holder.value = element;
            return Observable.just(element);
        } else {
            return Observable.empty();
        }
    }
}
