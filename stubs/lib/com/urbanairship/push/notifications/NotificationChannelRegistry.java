// Stand-in for the Airship push SDK's NotificationChannelRegistry (not served by any registry): creates a channel
// through Android's NotificationManager on the registry's own thread, not the caller's.
package com.urbanairship.push.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NotificationChannelRegistry {

  private static final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "NotificationChannelRegistry");
    thread.setDaemon(true);
    return thread;
  });

  private final Context context;

  public NotificationChannelRegistry(Context context) {
    this.context = context;
  }

  public void createNotificationChannel(NotificationChannelCompat channel) {
    executor.execute(() -> {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(
            new NotificationChannel(channel.getId(), channel.getName(), channel.getImportance()));
      }
    });
  }
}
