/*
 * Callback that takes two values of the same type in one call.
 */
package app.callback;

public interface PairConsumer<T> {
    void accept(T t1, T t2);
}
