/*
 * Adapts DefaultAuthorizedRequester calls to an RxJava Function that receives a token string, with
 * the remaining arguments captured at construction. The constructor used fixes the branch: the
 * first routes to authorizeOperation and the second to invokeWithToken.
 */
package com.caltano.feature.identity.data.rx.net;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function3;

/**
 * Forwards a token to {@link DefaultAuthorizedRequester}, using the arguments bound at construction.
 */
public final class AuthorizedRequestMapper implements Function {
    public final int caseIndex;
    /**
     * Holds a DefaultAuthorizedRequester for index 0 and a String for index 1; apply's casts match
     * only because each constructor sets the index that fits what it stores.
     */
    public final Object boundArg;
    public final String tokenKey;
    public final Function3 responseHandler;

    @Override
    public final Object apply(Object obj) {
        switch(this.caseIndex) {
            case 0:
                return DefaultAuthorizedRequester.authorizeOperation((DefaultAuthorizedRequester)this.boundArg, this.tokenKey, this.responseHandler, (String)obj);
            default:
                return DefaultAuthorizedRequester.invokeWithToken(this.responseHandler, this.tokenKey, (String)this.boundArg, (String)obj);
        }
    }

    public AuthorizedRequestMapper(DefaultAuthorizedRequester boundArg,
            String tokenKey,
            Function3 authorizeErrorMapper) {
        this.caseIndex = 0;
        this.boundArg = boundArg;
        this.tokenKey = tokenKey;
        this.responseHandler = authorizeErrorMapper;
    }

    public AuthorizedRequestMapper(Function3 responseHandler, String tokenKey, String boundArg) {
        this.caseIndex = 1;
        this.responseHandler = responseHandler;
        this.tokenKey = tokenKey;
        this.boundArg = boundArg;
    }
}
