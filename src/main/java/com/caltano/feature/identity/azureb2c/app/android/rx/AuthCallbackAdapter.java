/*
 * Adapts a captured owner to RxJava's creation callbacks. Both subscribe methods pass the emitter
 * to static methods on MSALAuthDataStoreImpl, and run passes the owner to a static method that
 * takes SwiftlyJwtDecoder.Claims. Whichever constructor built the instance decides which callback
 * can be invoked, because each callback casts owner to the type that constructor accepts.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import com.caltano.feature.identity.SwiftlyJwtDecoder;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Action;

public final class AuthCallbackAdapter implements SingleOnSubscribe, CompletableOnSubscribe, Action {
    /**
     * Holds either a Claims or an MSALAuthDataStoreImpl, and no callback checks which one it is.
     * Invoking a callback meant for the other owner type throws ClassCastException at the cast.
     */
    public final Object owner;

    public AuthCallbackAdapter(SwiftlyJwtDecoder.Claims owner) {
        this.owner = owner;
    }

    public AuthCallbackAdapter(MSALAuthDataStoreImpl owner, int marker) {
        this.owner = owner;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        MSALAuthDataStoreImpl.clearAuthDataEmitter$lambda$18((MSALAuthDataStoreImpl) owner, emitter);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        MSALAuthDataStoreImpl.currentAccountEmitter$lambda$9((MSALAuthDataStoreImpl) owner, emitter);
    }

    @Override
    public void run() {
        AzureB2CIdentityConsistencyBridgeKt$createAzureB2C$3.invoke$lambda$1$lambda$0((SwiftlyJwtDecoder.Claims) owner);
    }
}
