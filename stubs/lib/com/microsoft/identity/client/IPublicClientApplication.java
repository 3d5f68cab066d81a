// Stand-in for MSAL's IPublicClientApplication: only the listener through which creating a
// single-account application reports back.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {

  interface ISingleAccountApplicationCreatedListener {
    void onCreated(ISingleAccountPublicClientApplication application);

    void onError(MsalException exception);
  }
}
