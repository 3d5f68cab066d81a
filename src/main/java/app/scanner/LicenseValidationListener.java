package app.scanner;

/**
 * Interface for callbacks reacting on license validation events.
 */
public interface LicenseValidationListener {

  /**
   * Notifies of a license validation result.
   *
   * @param result	the validation result
   */
  public void onLicenseValidated(String result);

}
