/*
 * RxJava Function that runs one step of an identity sync. It captures a request, the sync data
 * source and a user id, then feeds them with the upstream value into a static helper on
 * IdentitySyncDataSourceImpl. The constructor that was used fixes kind, which decides both the
 * helper and the expected type of the upstream value.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.CreateProfileRequest;
import com.caltano.feature.identity.MemberPartial;
import com.caltano.feature.identity.UserProfile;
import com.caltano.feature.identity.VerifyPhoneRequest;

import io.reactivex.functions.Function;

public final class IdentitySyncStep implements Function {
        public final Object payload;
        public final IdentitySyncDataSourceImpl sync;
        public final String userId;
        // selects which sync step apply() runs
        public final int kind;

        /**
         * Kind 0 expects a UserProfile upstream.
         */
        public IdentitySyncStep(VerifyPhoneRequest r, IdentitySyncDataSourceImpl s, String u) {
            kind = 0;
            payload = r;
            sync = s;
            userId = u;
        }

        /**
         * Differs from the first constructor only in parameter order, and yields kind 1, which
         * expects a Boolean upstream.
         */
        public IdentitySyncStep(IdentitySyncDataSourceImpl s, String u, VerifyPhoneRequest r) {
            kind = 1;
            sync = s;
            userId = u;
            payload = r;
        }

        public IdentitySyncStep(CreateProfileRequest r, IdentitySyncDataSourceImpl s, String u) {
            kind = 2;
            payload = r;
            sync = s;
            userId = u;
        }

        /**
         * The upstream value is cast to the type its kind expects, so wiring a step into the wrong
         * stream throws ClassCastException.
         */
        @Override public Object apply(Object m) {
            switch (kind) {
                case 0: return IdentitySyncDataSourceImpl.verifyPhoneForProfile((VerifyPhoneRequest) payload, sync, userId, (UserProfile) m);
                case 1: return IdentitySyncDataSourceImpl.verifyPhoneOnResult(sync, userId, (VerifyPhoneRequest) payload, (Boolean) m);
                // Only kind 2, set by the CreateProfileRequest constructor, reaches this branch,
                // and it expects a MemberPartial upstream.
                default: return IdentitySyncDataSourceImpl.createProfileForMember((CreateProfileRequest) payload, sync, userId, (MemberPartial) m);
            }
        }
}
