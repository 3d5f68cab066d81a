// Stand-in for the Airship push SDK's UAirship (com.urbanairship.android:urbanairship-core, which no
// registry serves): only what the app calls, the shared instance, its channel (pg.AirshipBridge), its
// components (the account's preference center), and for the push service and autopilot
// (data/SwiftlyFirebaseMessagingService, data/SwiftlyAutoPilot) the takeoff, the ready callbacks, the
// push manager and the deep link listener. Nothing is sent to Airship; all lives in memory.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UAirship {

  /** Airship has taken off (its autopilot is ready) in this process. */
  public static volatile boolean isFlying;

  /** The takeoff is under way: the autopilot's onAirshipReady runs. */
  public static volatile boolean isTakingOff;

  private static UAirship shared = new UAirship();
  private static Application application;
  private static final List<OnReadyCallback> pending = new ArrayList<>();

  private final AirshipChannel channel = new AirshipChannel();
  private final PushManager pushManager = new PushManager();
  private DeepLinkListener deepLinkListener;

  public interface OnReadyCallback {
    void onAirshipReady(UAirship airship);
  }

  public static UAirship shared() {
    return shared;
  }

  /** Runs [callback] with the shared instance once Airship flies: now, or when the takeoff ends. */
  public static void shared(OnReadyCallback callback) {
    synchronized (pending) {
      if (!isFlying) {
        pending.add(callback);
        return;
      }
    }
    callback.onAirshipReady(shared);
  }

  public static Context getApplicationContext() {
    return application;
  }

  /** Whether [app] has taken off or is taking off. */
  static boolean isFlyingFor(Application app) {
    return app == application && (isFlying || isTakingOff);
  }

  /**
   * Takes off for [app]: a new application (a new process of the app, as in each test) gets a new shared instance.
   * [ready] (the autopilot) runs first, then the callbacks that waited for the takeoff.
   */
  static void takeOff(Application app, OnReadyCallback ready) {
    if (application != null && application != app) {
      shared = new UAirship();
    }
    application = app;
    isFlying = false;
    isTakingOff = true;
    ready.onAirshipReady(shared);
    List<OnReadyCallback> waiting;
    synchronized (pending) {
      isFlying = true;
      isTakingOff = false;
      waiting = new ArrayList<>(pending);
      pending.clear();
    }
    for (OnReadyCallback callback : waiting) {
      callback.onAirshipReady(shared);
    }
  }

  public AirshipChannel getChannel() {
    return channel;
  }

  public PushManager getPushManager() {
    return pushManager;
  }

  public DeepLinkListener getDeepLinkListener() {
    return deepLinkListener;
  }

  public void setDeepLinkListener(DeepLinkListener listener) {
    deepLinkListener = listener;
  }

  private final Map<Class<?>, Object> components = new HashMap<>();

  /** The one instance of a component (made on first request) for this run of the app. */
  public synchronized <T> T getComponent(Class<T> type) {
    Object component = components.get(type);
    if (component == null) {
      try {
        component = type.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      components.put(type, component);
    }
    return type.cast(component);
  }
}
