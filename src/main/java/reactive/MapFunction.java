/*
 * Turns each element into a one-element observable that emits the mapper's result for that
 * element.
 */
package reactive;

public class MapFunction
implements Function
{
    public final Function<Object, Object> $mapper;

    public MapFunction(Observable observable, Function mapper)
    {
        this.$mapper = mapper;

    }

    public Observable apply(Object element) {
        return Observable.just(this.$mapper.apply(element));
    }
}
