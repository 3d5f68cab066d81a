// Stand-in for MSAL's PublicClientApplication (the MSAL library is not used; see README "stubs/"): it
// reads the app's raw MSAL configuration (client_id, redirect_uri, account_mode and the default entry of
// authorities) and signs in through the authority's sign-in page (common/internal/ui/SignInPage) with a
// PKCE challenge, handing the authorization code back as a broadcast, as the app listens for it.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.internal.commands.InteractiveTokenCommand;
import com.microsoft.identity.common.internal.controllers.CommandDispatcher;
import com.microsoft.identity.common.internal.controllers.LocalMSALController;
import com.microsoft.identity.common.internal.providers.microsoft.MicrosoftAuthorizationRequest;
import com.microsoft.identity.common.internal.providers.oauth2.PkceChallenge;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {

  private final String clientId;
  private final String redirectUri;
  private final String authority;

  private PublicClientApplication(String clientId, String redirectUri, String authority) {
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    this.authority = authority;
  }

  /**
   * In this stub the listener is called synchronously before this method returns, unlike MSAL,
   * which builds the application on a background thread and reports back later.
   */
  public static void createSingleAccountPublicClientApplication(
      Context context, int configFileResourceId, ISingleAccountApplicationCreatedListener listener) {
    JSONObject config;
    try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
      config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
    } catch (IOException | JSONException e) {
      listener.onError(new MsalException("invalid_configuration", "the MSAL configuration can't be read: " + e.getMessage()));
      return;
    }
    if (!"SINGLE".equals(config.optString("account_mode"))) {
      listener.onError(new MsalException("invalid_configuration", "account_mode is not SINGLE"));
      return;
    }
    String authority = null;
    JSONArray authorities = config.optJSONArray("authorities");
    for (int i = 0; authorities != null && i < authorities.length(); i++) {
      JSONObject entry = authorities.optJSONObject(i);
      if (entry != null && (authority == null || entry.optBoolean("default"))) authority = entry.optString("authority_url", null);
    }
    String clientId = config.optString("client_id", null);
    String redirectUri = config.optString("redirect_uri", null);
    if (authority == null || clientId == null || redirectUri == null) {
      listener.onError(new MsalException("invalid_configuration", "client_id, redirect_uri and an authority are required"));
      return;
    }
    listener.onCreated(new PublicClientApplication(clientId, redirectUri, authority));
  }

  /**
   * The prompt argument is ignored in this stub, unlike MSAL, which passes it on with the
   * authorization request.
   */
  @Override
  public void signIn(Activity activity, String loginHint, String[] scopes, Prompt prompt, AuthenticationCallback callback) {
    MicrosoftAuthorizationRequest<Object> request = new MicrosoftAuthorizationRequest<>(
        authority, clientId, redirectUri, String.join(" ", scopes), loginHint, PkceChallenge.newPkceChallenge());
    CommandDispatcher.beginInteractive(new InteractiveTokenCommand(activity, request, new LocalMSALController(), callback));
  }
}
