// Stand-in for the Airship push SDK's NotificationChannelCompat (not served by any registry): a notification
// channel's id, name and importance.
package com.urbanairship.push.notifications;

public class NotificationChannelCompat {

  private final String id;
  private final CharSequence name;
  private final int importance;

  public NotificationChannelCompat(String id, CharSequence name, int importance) {
    this.id = id;
    this.name = name;
    this.importance = importance;
  }

  public String getId() {
    return id;
  }

  public CharSequence getName() {
    return name;
  }

  public int getImportance() {
    return importance;
  }
}
