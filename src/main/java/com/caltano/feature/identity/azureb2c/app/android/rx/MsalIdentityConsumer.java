/*
 * Receives the Disposable given at subscription and passes it, with owner, to one of two
 * getAuthCode handlers: kind 0 goes to one handler, any other kind to the other.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;

public final class MsalIdentityConsumer implements Consumer {
    public final int $kind;
    public final Function0 owner;

    public MsalIdentityConsumer(Function0 owner, int kind) {
        $kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        // Both branches cast t to Disposable, so this consumer fits only the subscribe hook of a
        // stream.
        switch ($kind) {
            case 0:
                SwiftlyMSALIdentityDataSourceImpl.getAuthCode$lambda7$lambda0(owner, (Disposable) t);
                return;
            default:
                SwiftlyMSALIdentityDataSourceImpl.getAuthCode$lambda5$lambda2(owner, (Disposable) t);
                return;
        }
    }
}
