/*
 * Groups child subscriptions so that one unsubscribe cancels them all. Children added after that
 * are unsubscribed at once instead of being stored.
 */
package reactive;

import java.util.ArrayList;
import java.util.List;

public class CompositeSubscription extends Subscription {
    public final List<Subscription> subscriptions = new ArrayList<Subscription>();

    @Override
    public synchronized void unsubscribe() {
        // Iterates over a copy, so removing from the list inside the loop cannot break the
        // iteration.
        for (Subscription subscription : new ArrayList<Subscription>(subscriptions)) {
            subscription.unsubscribe();
            subscriptions.remove(subscription);
        }
        super.unsubscribe();
    }

    public synchronized void add(Subscription subscription) {
        if (subscription.isUnsubscribed()) {
            return;
        }

        if (isUnsubscribed()) {
            subscription.unsubscribe();
        } else {
            subscriptions.add(subscription);
        }
    }
}
