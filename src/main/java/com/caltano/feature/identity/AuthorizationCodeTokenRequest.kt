package com.caltano.feature.identity

/**
 * A request to exchange an authorization [code] for tokens
 * @param code required authorization code
 * @param redirectUri optional followup on redirect
 * @param clientId optional client ID if the system supports client IDs
 * @param scope optional scope
 * @param state optional state
 * @param codeVerifier optional verifier to force a PKCE exchange
 */
data class AuthorizationCodeTokenRequest(
    val code: String,
    val redirectUri: String?,
    val clientId: String?,
    val scope: String?,
    val state: String?,
    val codeVerifier: String?,
) : LoginRequest
