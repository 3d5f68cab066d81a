// Stand-in for MSAL's StorageHelper, which encrypts what MSAL's credential cache stores. The stand-in
// cache holds only what is written to it unencrypted, so this is a plain value the app hands in.
package com.microsoft.identity.common.adal.internal.cache;

import android.content.Context;

public class StorageHelper {
  public StorageHelper(Context context) {
  }
}
