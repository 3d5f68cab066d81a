// Stand-in for the Airship push SDK's DeepLinkListener (not served by any registry): Airship hands it a push's deep
// link; true means the app has opened it.
package com.urbanairship.actions;

public interface DeepLinkListener {
  boolean onDeepLink(String deepLink);
}
