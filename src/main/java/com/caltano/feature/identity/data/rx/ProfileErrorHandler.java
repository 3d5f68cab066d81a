/*
 * RxJava Function that the constructor used binds to one of two data sources. Kind 0 handles a
 * Throwable from the local profile lookup by fetching from the network. Kind 1 loads the profile
 * with a TokenData.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.TokenData;

import io.reactivex.functions.Function;

public final class ProfileErrorHandler implements Function {
        public final Object source;
        public final String userId;
        // selects which data source call apply() makes
        public final int kind;

        public ProfileErrorHandler(CachingUserProfileDataSourceImpl s, String u) {
            kind = 0;
            source = s;
            userId = u;
        }

        /**
         * Here userId holds the parameter named p.
         */
        public ProfileErrorHandler(IdentitySyncDataSourceImpl s, String p) {
            kind = 1;
            source = s;
            userId = p;
        }

        /**
         * The meaning of the input depends on kind: a Throwable for kind 0 and TokenData for kind
         * 1.
         */
        @Override public Object apply(Object t) {
            switch (kind) {
                case 0: return CachingUserProfileDataSourceImpl.fetchNetworkOnLocalError((CachingUserProfileDataSourceImpl) source, userId, (Throwable) t);
                default: return IdentitySyncDataSourceImpl.loadProfileWithToken((IdentitySyncDataSourceImpl) source, userId, (TokenData) t);
            }
        }
}
