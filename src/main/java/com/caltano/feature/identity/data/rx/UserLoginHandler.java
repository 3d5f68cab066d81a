/*
 * RxJava Function bound at construction to one of two data sources. Kind 0 receives a Throwable
 * from the network fetch and falls back to the local profile. Kind 1 receives a
 * UserPasswordLoginRequest and performs a password login.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.UserPasswordLoginRequest;

import io.reactivex.functions.Function;

public final class UserLoginHandler implements Function {
        public final Object source;
        public final String userId;
        // selects which data source call apply() makes
        public final int kind;

        public UserLoginHandler(CachingUserProfileDataSourceImpl s, String u) {
            kind = 0;
            source = s;
            userId = u;
        }

        public UserLoginHandler(IdentitySyncDataSourceImpl s, String p) {
            kind = 1;
            source = s;
            userId = p;
        }

        /**
         * The type of e depends on kind, so each kind must be placed in a stream that emits its
         * matching type.
         */
        @Override public Object apply(Object e) {
            switch (kind) {
                case 0: return CachingUserProfileDataSourceImpl.fetchLocalOnNetworkError((CachingUserProfileDataSourceImpl) source, userId, (Throwable) e);
                default: return IdentitySyncDataSourceImpl.loginWithPassword((IdentitySyncDataSourceImpl) source, userId, (UserPasswordLoginRequest) e);
            }
        }
}
