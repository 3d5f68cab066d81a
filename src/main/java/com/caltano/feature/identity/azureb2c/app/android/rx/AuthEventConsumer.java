/*
 * One RxJava consumer with two roles, chosen by the constructor. For an AzureB2CAuthCallback owner
 * it hands a Throwable to that callback's emitter. For an AzureB2CIdentityAuthFragment owner it
 * renders a workflow Event.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import io.reactivex.functions.Consumer;

public final class AuthEventConsumer implements Consumer {
    /**
     * 0 for the callback constructor and 1 for the fragment constructor; any value other than 0
     * takes the render path.
     */
    public final int $kind;
    public final Object owner;

    public AuthEventConsumer(AzureB2CIdentityAuthFragment owner) {
        $kind = 1;
        this.owner = owner;
    }

    public AuthEventConsumer(MSALAppInterfaceImpl.AzureB2CAuthCallback owner) {
        $kind = 0;
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        switch ($kind) {
            case 0:
                ((MSALAppInterfaceImpl.AzureB2CAuthCallback) owner).getEmitter().tryOnError((Throwable) t);
                return;
            default:
                ((AzureB2CIdentityAuthFragment) owner).render((AzureB2CIdentityAuthWorkflow.Event) t);
                return;
        }
    }
}
