/*
 * Receives pushed elements through onNext and the end of the stream through onCompleted.
 */
package reactive;

public interface Observer<T>
{
	void onNext(T t);
	void onCompleted();
}
