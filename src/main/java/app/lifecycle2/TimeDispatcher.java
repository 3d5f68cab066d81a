/*
 * Relays foreground and background times to every registered time listener in insertion order,
 * passing each one the same timestamp.
 */
package app.lifecycle2;

import java.util.ArrayList;
import java.util.List;

// Each callback is forwarded to a snapshot of the registered listeners.
public class TimeDispatcher implements TimeListener {
  /**
   * ActivityTrackerImpl adds and removes entries while holding this list's lock.
   */
  public final List<TimeListener> listeners = new ArrayList<>();

  @Override public void onForeground(final long timestamp) {
    for (final TimeListener listener : new ArrayList<>(listeners)) {
      listener.onForeground(timestamp);
    }
  }

  @Override public void onBackground(final long timestamp) {
    for (final TimeListener listener : new ArrayList<>(listeners)) {
      listener.onBackground(timestamp);
    }
  }
}
