// Stand-in for the Airship push SDK's PrivacyManager (not served by any registry): the features the user allows,
// as flags. Nothing here turns one off, so all are on.
package com.urbanairship;

public class PrivacyManager {

  private final int enabledFeatures = ~0;

  public boolean isEnabled(int features) {
    return (enabledFeatures & features) == features;
  }
}
