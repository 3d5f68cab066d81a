// Stand-in for MSAL's LocalMSALController: it keeps the authorization request of the sign-in it runs
// (the app's MSALLoginHack reads that field by reflection for the PKCE verifier) and opens the
// authority's sign-in page for it.
package com.microsoft.identity.common.internal.controllers;

import android.app.Activity;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.common.internal.providers.microsoft.MicrosoftAuthorizationRequest;
import com.microsoft.identity.common.internal.providers.oauth2.AuthorizationRequest;
import com.microsoft.identity.common.internal.ui.SignInPage;

public class LocalMSALController {

  private AuthorizationRequest mAuthorizationRequest;

  public void acquireToken(Activity activity, MicrosoftAuthorizationRequest<?> request, AuthenticationCallback callback) {
    mAuthorizationRequest = request;
    SignInPage.open(activity, request, callback);
  }
}
