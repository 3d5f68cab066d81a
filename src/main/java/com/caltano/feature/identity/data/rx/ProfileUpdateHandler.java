/*
 * RxJava Function that forwards an upstream result to a handler bound at construction. Kind 0
 * passes a CreateProfileResponse to IdentitySyncDataSourceImpl. Kind 1 passes an IdentityUpdate to
 * IdentityConsistencyBridgeImpl. The source is stored as Object and cast back to its type inside
 * apply().
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.CreateProfileResponse;
import com.caltano.feature.identity.IdentityUpdate;

import io.reactivex.functions.Function;

public final class ProfileUpdateHandler implements Function {
        public final Object source;
        // selects which data source call apply() makes
        public final int kind;

        public ProfileUpdateHandler(IdentitySyncDataSourceImpl d) {
            kind = 0;
            source = d;
        }

        public ProfileUpdateHandler(IdentityConsistencyBridgeImpl b) {
            kind = 1;
            source = b;
        }

        @Override public Object apply(Object m) {
            switch (kind) {
                case 0: return IdentitySyncDataSourceImpl.handleCreateProfileResponse((IdentitySyncDataSourceImpl) source, (CreateProfileResponse) m);
                // Kind 1 is the only kind that reaches here, and source is then the bridge given
                // to the second constructor.
                default: return IdentityConsistencyBridgeImpl.handleIdentityUpdate((IdentityConsistencyBridgeImpl) source, (IdentityUpdate) m);
            }
        }
}
