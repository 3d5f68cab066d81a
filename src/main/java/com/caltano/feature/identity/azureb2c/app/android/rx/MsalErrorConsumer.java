/*
 * Routes each value to one of three static handlers on SwiftlyMSALIdentityDataSourceImpl, chosen
 * by kind, and passes owner along with it. Kinds 0 and 1 expect a Throwable on the two getAuthCode
 * paths. Any other kind expects a Pair for normalSignInFlow.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import io.reactivex.functions.Consumer;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class MsalErrorConsumer implements Consumer {
    /**
     * Not validated: every value other than 0 and 1 goes to the Pair handler, so a mismatched kind
     * throws ClassCastException on t.
     */
    public final int $kind;
    public final Function1 owner;

    public MsalErrorConsumer(Function1 owner, int kind) {
        $kind = kind;
        if (kind != 1) {
            this.owner = owner;
            return;
        }
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        switch ($kind) {
            case 0:
                SwiftlyMSALIdentityDataSourceImpl.getAuthCode$lambda7$lambda1(owner, (Throwable) t);
                return;
            case 1:
                SwiftlyMSALIdentityDataSourceImpl.getAuthCode$lambda5$lambda3(owner, (Throwable) t);
                return;
            default:
                SwiftlyMSALIdentityDataSourceImpl.normalSignInFlow$lambda9$lambda6(owner, (Pair) t);
                return;
        }
    }
}
