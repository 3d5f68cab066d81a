/*
 * Serves two roles for token storage. As a CompletableOnSubscribe it starts storing the token and
 * signals the emitter. As an Action it notifies that the token was stored. Both roles delegate to
 * static helpers on CachingOAuthIdentityDataSourceImpl using the same captured source, token and
 * account id.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.TokenData;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Action;

public final class OAuthTokenAction implements CompletableOnSubscribe, Action {
        public final TokenData token;
        public final String accountId;
        public final CachingOAuthIdentityDataSourceImpl dataSource;

        /**
         * The two constructors differ only in parameter order and build identical objects.
         */
        public OAuthTokenAction(CachingOAuthIdentityDataSourceImpl source, TokenData token, String accountId) {
            dataSource = source;
            this.token = token;
            this.accountId = accountId;
        }

        public OAuthTokenAction(CachingOAuthIdentityDataSourceImpl source, String accountId, TokenData token) {
            dataSource = source;
            this.accountId = accountId;
            this.token = token;
        }

        @Override
        public void subscribe(CompletableEmitter emitter) {
            // Completion or error is left to the helper through the emitter it receives.
            CachingOAuthIdentityDataSourceImpl.storeTokenOnSubscribe(dataSource, token, accountId, emitter);
        }

        @Override
        public void run() {
            CachingOAuthIdentityDataSourceImpl.notifyTokenStored(dataSource, accountId, token);
        }
}
