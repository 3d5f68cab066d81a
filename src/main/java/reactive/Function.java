/*
 * One-argument function from T to R, used for subscribe logic and for mappers.
 */
package reactive;

public interface Function<T, R>
{
	R apply(T in);
}
