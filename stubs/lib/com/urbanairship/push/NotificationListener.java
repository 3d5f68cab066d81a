// Stand-in for the Airship push SDK's NotificationListener (not served by any registry): what the push manager
// tells the app of its posted pushes. onNotificationOpened returns whether the app handled the open.
package com.urbanairship.push;

public interface NotificationListener {
  void onNotificationPosted(NotificationInfo notificationInfo);

  boolean onNotificationOpened(NotificationInfo notificationInfo);

  boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

  void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

  void onNotificationDismissed(NotificationInfo notificationInfo);
}
