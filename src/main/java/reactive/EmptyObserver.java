/*
 * Observer whose callbacks do nothing; subclasses override only the callbacks they need.
 */
package reactive;

public class EmptyObserver<T>
implements Observer<T>
{
	@Override
	public void onNext(T element)
	{
	}

	@Override
	public void onCompleted()
	{
	}
}
