// Stand-in for MSAL's IAuthenticationResult: the app only passes it on and reads nothing of it. The
// stand-in redeems no authorization code itself (the app redeems it at its own backend), so it makes none.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
}
