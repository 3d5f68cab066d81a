/*
 * Declares a single check that reports whether something is currently available.
 */
package app.status;

public interface Availability {
  public boolean isAvailable();
}
