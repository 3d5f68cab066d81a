/*
 * Receives app foreground and background transitions; ActivityTrackerImpl passes wall-clock
 * milliseconds.
 */
package app.lifecycle2;

public interface TimeListener {
    void onBackground(long timestamp);
    void onForeground(long timestamp);
}
