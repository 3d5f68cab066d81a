package com.caltano.feature.identity.azureb2c.app.android.rx;

import com.caltano.feature.identity.SwiftlyJwtDecoder;

import uk.x_2;
import uk.z_2;

/**
 * Each method casts owner to a fixed type, so only the method matching the constructor used may be
 * called.
 */
public final class AuthCallbackAdapter implements z_2, uk.e_2, yk.a_2 {
    public final Object owner;

    public AuthCallbackAdapter(SwiftlyJwtDecoder.Claims owner) {
        this.owner = owner;
    }

    /**
     * The marker is ignored; it only tells this constructor apart from the other one.
     */
    public AuthCallbackAdapter(MSALAuthDataStoreImpl owner, int marker) {
        this.owner = owner;
    }

    @Override
    public void h(uk.c_2 emitter) {
        MSALAuthDataStoreImpl.clearAuthDataEmitter$lambda$18((MSALAuthDataStoreImpl) owner, emitter);
    }

    @Override
    public void i(x_2 emitter) {
        MSALAuthDataStoreImpl.currentAccountEmitter$lambda$9((MSALAuthDataStoreImpl) owner, emitter);
    }

    @Override
    public void run() {
        AzureB2CIdentityConsistencyBridgeKt$createAzureB2C$3.invoke$lambda$1$lambda$0((SwiftlyJwtDecoder.Claims) owner);
    }
}
