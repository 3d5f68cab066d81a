/*
 * Holds one current subscription and forwards unsubscribe to it. Once unsubscribed, any
 * subscription passed to set is unsubscribed immediately instead of being stored.
 */
package reactive;

public class SerialSubscription extends Subscription {
    public Subscription current;

    @Override
    public synchronized void unsubscribe() {
        // Captured first because the field is cleared below.
        Subscription subscription = current;
        if (!isUnsubscribed()) {
            super.unsubscribe();
            current = null;
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public synchronized void set(Subscription subscription) {
        if (!isUnsubscribed()) {
            current = subscription;
        } else {
            subscription.unsubscribe();
        }
    }
}
