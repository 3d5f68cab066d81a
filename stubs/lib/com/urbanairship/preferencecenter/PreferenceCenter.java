// Stand-in for the Airship push SDK's PreferenceCenter (com.urbanairship.android:urbanairship-preference-center,
// which no registry serves): only open(id), which the account hub's support item calls. Nothing is shown;
// the preference centers opened are kept in memory, last one last.
package com.urbanairship.preferencecenter;

import java.util.ArrayList;
import java.util.List;

public class PreferenceCenter {

  private final List<String> opened = new ArrayList<>();

  public void open(String preferenceCenterId) {
    opened.add(preferenceCenterId);
  }

  public List<String> getOpened() {
    return opened;
  }
}
