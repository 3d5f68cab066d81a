/*
 * Passes values with the same owner function to one of two handlers: kind 0 expects a
 * SuccessResult on the getAuthCode path, and any other kind expects a Throwable on the
 * normalSignInFlow path.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class MsalResultConsumer implements Consumer {
    public final int $kind;
    public final Function1 owner;

    public MsalResultConsumer(Function1 owner, int kind) {
        $kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        switch ($kind) {
            case 0:
                SwiftlyMSALIdentityDataSourceImpl.getAuthCode$lambda7$lambda0$lambda1$lambda2(owner,
                        (MSALLoginHack.SuccessResult) t);
                return;
            default:
                SwiftlyMSALIdentityDataSourceImpl.normalSignInFlow$lambda9$lambda6$lambda7(owner, (Throwable) t);
                return;
        }
    }
}
