/*
 * When run, removes the given observer from the subject's observers while holding the subject's
 * lock. This keeps the size check and the removal from interleaving with other code that
 * synchronizes on the subject.
 */
package reactive;

public class ObserverRemover
implements Runnable
{
    public final Subject $subject;
    public final Observer $observer;

    public ObserverRemover(Subject subject, final Observer observer)
    {
        this.$subject = subject;
        this.$observer = observer;
    }

    public void run()
    {
        Subject $subject;
        boolean $subject2;
            synchronized ($subject = this.$subject) {
                // The size is read and the removal made under the subject lock.
                $subject2 = this.$subject.observers.size() > 0;
                if ($subject2) {
                    this.$subject.observers.remove(this.$observer);
                }
            }
    }
}
