// Stand-in for the Airship push SDK's PushManager (not served by any registry), with what the push service and the
// autopilot (data/SwiftlyFirebaseMessagingService, data/SwiftlyAutoPilot) call: the user-notifications flag, the
// notification channel registry, the notification listener and the push provider's token, all kept in memory.
// deliver(message) is a push arriving: with user notifications on, it is posted (kept, with an id) and the listener
// told. open(info) is the user's tap on a posted push: the listener is told and, unless it handled the open, the
// push's deep link ("^d" or "deep_link_action") goes to the deep link listener.
package com.urbanairship.push;

import com.urbanairship.UAirship;
import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.json.JsonValue;
import com.urbanairship.push.notifications.NotificationChannelRegistry;
import java.util.ArrayList;
import java.util.List;

public class PushManager {

  private volatile boolean userNotificationsEnabled;
  private NotificationChannelRegistry registry;
  private NotificationListener notificationListener;
  private Class<?> pushProvider;
  private String pushToken;
  private final List<NotificationInfo> posted = new ArrayList<>();

  public boolean getUserNotificationsEnabled() {
    return userNotificationsEnabled;
  }

  public void setUserNotificationsEnabled(boolean enabled) {
    userNotificationsEnabled = enabled;
  }

  public synchronized NotificationChannelRegistry getNotificationChannelRegistry() {
    if (registry == null) {
      registry = new NotificationChannelRegistry(UAirship.getApplicationContext());
    }
    return registry;
  }

  public NotificationListener getNotificationListener() {
    return notificationListener;
  }

  public void setNotificationListener(NotificationListener listener) {
    notificationListener = listener;
  }

  /** The push provider's new token for this device. */
  public synchronized void onTokenChanged(Class<?> provider, String token) {
    pushProvider = provider;
    pushToken = token;
  }

  public synchronized Class<?> getPushProvider() {
    return pushProvider;
  }

  public synchronized String getPushToken() {
    return pushToken;
  }

  public void deliver(PushMessage message) {
    if (!userNotificationsEnabled) {
      return;
    }
    NotificationInfo info;
    synchronized (this) {
      info = new NotificationInfo(message, posted.size() + 1);
      posted.add(info);
    }
    if (notificationListener != null) {
      notificationListener.onNotificationPosted(info);
    }
  }

  public synchronized List<NotificationInfo> getPostedNotifications() {
    return new ArrayList<>(posted);
  }

  public void open(NotificationInfo info) {
    if (notificationListener != null && notificationListener.onNotificationOpened(info)) {
      return;
    }
    JsonValue link = info.getMessage().getExtras().get("^d");
    if (link == null) {
      link = info.getMessage().getExtras().get("deep_link_action");
    }
    DeepLinkListener listener = UAirship.shared().getDeepLinkListener();
    if (link != null && link.getString() != null && listener != null) {
      listener.onDeepLink(link.getString());
    }
  }
}
