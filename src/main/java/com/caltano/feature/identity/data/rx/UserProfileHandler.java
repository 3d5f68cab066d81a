/*
 * RxJava Function that forwards an upstream value, together with a stored user id, to a static
 * helper on one of two profile data sources. The CachingUserProfileDataSourceImpl constructor
 * always sets kind 2, which stores a fetched UserProfileWrapper. The IdentitySyncDataSourceImpl
 * constructor takes its kind from the caller's tag.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.MemberPartial;
import com.caltano.feature.identity.TokenData;
import com.caltano.feature.identity.UserProfileWrapper;

import io.reactivex.functions.Function;

public final class UserProfileHandler implements Function {
        public final Object source;
        public final String userId;
        // selects which data source call apply() makes
        public final int kind;

        public UserProfileHandler(CachingUserProfileDataSourceImpl t, String u) {
            kind = 2;
            source = t;
            userId = u;
        }

        /**
         * The tag must be 0 or 1 for this source. Any other value falls to the default branch,
         * which casts source to CachingUserProfileDataSourceImpl and throws ClassCastException.
         */
        public UserProfileHandler(IdentitySyncDataSourceImpl s, String u, int tag) {
            kind = tag;
            source = s;
            userId = u;
        }

        @Override public Object apply(Object w) {
            switch (kind) {
                case 0: return IdentitySyncDataSourceImpl.handleMemberPartial((IdentitySyncDataSourceImpl) source, userId, (MemberPartial) w);
                // Kind 1 expects a TokenData upstream, and kind 0 above expects a MemberPartial.
                case 1: return IdentitySyncDataSourceImpl.syncProfileWithToken((IdentitySyncDataSourceImpl) source, userId, (TokenData) w);
                default: return CachingUserProfileDataSourceImpl.storeFetchedProfile((CachingUserProfileDataSourceImpl) source, userId, (UserProfileWrapper) w);
            }
        }
}
