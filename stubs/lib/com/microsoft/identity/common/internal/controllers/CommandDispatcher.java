// Stand-in for MSAL's CommandDispatcher: it keeps the running interactive command in a static field
// (which the app's MSALLoginHack reads by reflection to reach the PKCE verifier) and runs it.
package com.microsoft.identity.common.internal.controllers;

import com.microsoft.identity.common.internal.commands.InteractiveTokenCommand;

public final class CommandDispatcher {

  private static InteractiveTokenCommand sCommand;

  private CommandDispatcher() {
  }

  public static void beginInteractive(InteractiveTokenCommand command) {
    sCommand = command;
    command.execute();
  }
}
