/*
 * Accepts a task to run and returns a Subscription tied to that task.
 */
package reactive;

public interface Scheduler
{
	public Subscription schedule(Runnable task);
}
