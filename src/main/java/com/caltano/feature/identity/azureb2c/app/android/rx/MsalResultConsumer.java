package com.caltano.feature.identity.azureb2c.app.android.rx;

import yk.g_2;

/**
 * Kind 0 takes a success result; any other kind takes a Throwable from the normal sign-in flow.
 */
public final class MsalResultConsumer implements g_2 {
    public final int $kind;
    public final em.l_2 owner;

    public MsalResultConsumer(em.l_2 owner, int kind) {
        $kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        // A value of the wrong type for the kind fails with ClassCastException.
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
