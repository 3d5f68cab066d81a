// Stand-in for MSAL's AuthenticationCallback: how an interactive sign-in reports its end to the app.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
  void onSuccess(IAuthenticationResult result);

  void onError(MsalException exception);

  void onCancel();
}
