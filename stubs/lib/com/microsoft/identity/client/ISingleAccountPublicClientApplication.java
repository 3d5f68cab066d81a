// Stand-in for MSAL's ISingleAccountPublicClientApplication: the interactive sign-in the app starts.
package com.microsoft.identity.client;

import android.app.Activity;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {
  void signIn(Activity activity, String loginHint, String[] scopes, Prompt prompt, AuthenticationCallback callback);
}
