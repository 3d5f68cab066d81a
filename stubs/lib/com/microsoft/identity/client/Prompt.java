// Stand-in for MSAL's Prompt: the app asks for LOGIN, a sign-in page that always asks for credentials
// (the stand-in keeps no browser session, so it always does).
package com.microsoft.identity.client;

public enum Prompt {
  LOGIN
}
