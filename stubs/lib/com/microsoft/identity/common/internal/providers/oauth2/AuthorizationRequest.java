// Stand-in for MSAL's OAuth2 AuthorizationRequest: the authorize endpoint's parameters of one sign-in
// (authorization code with PKCE).
package com.microsoft.identity.common.internal.providers.oauth2;

import android.net.Uri;

public class AuthorizationRequest {

  private final String clientId;
  private final String redirectUri;
  private final String scope;
  private final String loginHint;
  private final PkceChallenge pkceChallenge;

  public AuthorizationRequest(String clientId, String redirectUri, String scope, String loginHint, PkceChallenge pkceChallenge) {
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    this.scope = scope;
    this.loginHint = loginHint;
    this.pkceChallenge = pkceChallenge;
  }

  public PkceChallenge getPkceChallenge() {
    return pkceChallenge;
  }

  /** The authorize endpoint's address with this request's parameters. */
  public Uri toUri(Uri authorizeEndpoint) {
    // This stub adds no state parameter to the authorize query, unlike MSAL's
    // AuthorizationRequest, which carries a state value in it.
    Uri.Builder builder = authorizeEndpoint.buildUpon()
        .appendQueryParameter("client_id", clientId)
        .appendQueryParameter("redirect_uri", redirectUri)
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("scope", scope)
        .appendQueryParameter("code_challenge", pkceChallenge.getCodeChallenge())
        .appendQueryParameter("code_challenge_method", pkceChallenge.getCodeChallengeMethod());
    if (loginHint != null && !loginHint.isEmpty()) builder.appendQueryParameter("login_hint", loginHint);
    return builder.build();
  }
}
