// Stand-in for MSAL's MicrosoftAuthorizationRequest: an authorization request to a Microsoft
// authority (here the B2C policy's authority URL of the app's MSAL configuration), whose authorize
// endpoint is the authority's oauth2/v2.0/authorize. T: the request's own kind, as the app names it
// only with a wildcard.
package com.microsoft.identity.common.internal.providers.microsoft;

import android.net.Uri;
import com.microsoft.identity.common.internal.providers.oauth2.AuthorizationRequest;
import com.microsoft.identity.common.internal.providers.oauth2.PkceChallenge;

public class MicrosoftAuthorizationRequest<T> extends AuthorizationRequest {

  private final String authority;

  public MicrosoftAuthorizationRequest(String authority, String clientId, String redirectUri, String scope,
                                       String loginHint, PkceChallenge pkceChallenge) {
    super(clientId, redirectUri, scope, loginHint, pkceChallenge);
    this.authority = authority;
  }

  public Uri getAuthorizationUri() {
    Uri base = Uri.parse(authority.endsWith("/") ? authority : authority + "/");
    return toUri(base.buildUpon().appendEncodedPath("oauth2/v2.0/authorize").build());
  }
}
