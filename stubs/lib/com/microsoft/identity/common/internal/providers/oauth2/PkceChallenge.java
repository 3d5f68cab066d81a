// Stand-in for MSAL's PKCE challenge (RFC 7636): a random code verifier and its S256 challenge.
package com.microsoft.identity.common.internal.providers.oauth2;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class PkceChallenge {

  private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

  private final String codeVerifier;
  private final String codeChallenge;

  private PkceChallenge(String codeVerifier, String codeChallenge) {
    this.codeVerifier = codeVerifier;
    this.codeChallenge = codeChallenge;
  }

  public static PkceChallenge newPkceChallenge() {
    byte[] random = new byte[32];
    new SecureRandom().nextBytes(random);
    String verifier = Base64.encodeToString(random, FLAGS);
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
      return new PkceChallenge(verifier, Base64.encodeToString(digest, FLAGS));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getCodeVerifier() {
    return codeVerifier;
  }

  public String getCodeChallenge() {
    return codeChallenge;
  }

  public String getCodeChallengeMethod() {
    return "S256";
  }
}
