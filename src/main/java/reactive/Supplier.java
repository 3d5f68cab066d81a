/*
 * Produces a value with no input; DeferFunction calls it at subscribe time.
 */
package reactive;

public interface Supplier<T>
{
    public T apply();
}
