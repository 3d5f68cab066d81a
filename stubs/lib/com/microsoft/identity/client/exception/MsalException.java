// Stand-in for MSAL's MsalException (the MSAL library is replaced by a plain stand-in, see README
// "stubs/"): an error with its error code, as the app's sign-in callback reads it.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {

  private final String errorCode;

  public MsalException(String errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public String getErrorCode() {
    return errorCode;
  }
}
