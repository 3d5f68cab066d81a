package app.scanner;

/**
 * Interface for listening to property value changes/events
 */
public interface PropertyChangeListener {
  /**
   * Both the property and its new value are plain ints whose meaning is set by the sender.
   */
  public void onPropertyChanged(int propertyId, int value);
}
