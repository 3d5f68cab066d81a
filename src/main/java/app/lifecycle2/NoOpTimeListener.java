/*
 * Base for time listeners needing only onForeground; background events are ignored.
 */
package app.lifecycle2;

public abstract class NoOpTimeListener implements TimeListener {
  @Override public void onBackground(final long timestamp) {

  }
}
