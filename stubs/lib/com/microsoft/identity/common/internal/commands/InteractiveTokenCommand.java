// Stand-in for MSAL's InteractiveTokenCommand: one interactive sign-in, run by its controller.
package com.microsoft.identity.common.internal.commands;

import android.app.Activity;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.common.internal.controllers.LocalMSALController;
import com.microsoft.identity.common.internal.providers.microsoft.MicrosoftAuthorizationRequest;

public class InteractiveTokenCommand {

  private final Activity activity;
  private final MicrosoftAuthorizationRequest<?> request;
  private final LocalMSALController controller;
  private final AuthenticationCallback callback;

  public InteractiveTokenCommand(Activity activity, MicrosoftAuthorizationRequest<?> request,
                                 LocalMSALController controller, AuthenticationCallback callback) {
    this.activity = activity;
    this.request = request;
    this.controller = controller;
    this.callback = callback;
  }

  public LocalMSALController getDefaultController() {
    return controller;
  }

  /**
   * Returns nothing; the controller calls back, whereas MSAL's execute returns a result the
   * dispatcher reports.
   */
  public void execute() {
    controller.acquireToken(activity, request, callback);
  }
}
