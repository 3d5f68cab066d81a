/*
 * Adapts a KeyValueStore update to the ActionRunner interface. When run, it passes the stored
 * owner, key and listener together with the action context to one of two static KeyValueStore
 * helpers: mode 0 picks the plain modify-and-store helper, and any other mode picks the nullable
 * variant.
 */
package analytics.hooks;

import kotlin.jvm.functions.Function1;

import common.ActionContext;
import common.ActionRunner;

public final class ForwardingAction implements ActionRunner {
    public final int mode;
    public final KeyValueStore owner;
    public final String key;
    public final Function1 listener;

    public ForwardingAction(KeyValueStore owner, String key, Function1 listener, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void run(ActionContext actionContext) {
        switch (this.mode) {
            case 0:
                KeyValueStore.invokeModifyAndStore(this.owner, this.key, this.listener, actionContext);
                return;
            default:
                KeyValueStore.invokeModifyNullableAndStore(this.owner, this.key, this.listener, actionContext);
                return;
        }
    }
}
