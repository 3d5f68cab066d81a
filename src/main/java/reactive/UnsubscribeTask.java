/*
 * Runnable that unsubscribes the concat's shared composite, which cancels both the source and the
 * fallback subscriptions.
 */
package reactive;

public class UnsubscribeTask
implements Runnable
{
    public final ConcatFunction $parent;

    public UnsubscribeTask(ConcatFunction parent)
    {
        this.$parent = parent;

    }

    public void run()
    {
        this.$parent.subscriptions.unsubscribe();
    }
}
