package com.caltano.feature.identity

/**
 * Defines a marker for any kind of request that is a login or enrollment request (unauthenticated).
 */
public sealed interface LoginRequest {
    /**
     * Factories keep construction here, since the interface is sealed and callers cannot add
     * request types.
     */
    public companion object {
        /**
         * Only code is required; other fields default to null, and codeVerifier is set only for
         * PKCE.
         */
        public fun createForAuthorizationCode(
            code: String,
            redirectUri: String? = null,
            clientId: String? = null,
            scope: String? = null,
            state: String? = null,
            codeVerifier: String? = null,
        ): AuthorizationCodeTokenRequest =
            AuthorizationCodeTokenRequest(code, redirectUri, clientId, scope, state, codeVerifier)

        /**
         * id is passed through unchanged as the login identifier with the password.
         */
        public fun createForIdAndPassword(id: String, password: String): UserPasswordLoginRequest =
            UserPasswordLoginRequest(id, password)
    }
}
