// Stand-in for MSAL's Credential: a credential of the cache, its type (a CredentialType's name) and secret.
package com.microsoft.identity.common.internal.dto;

public class Credential {

  private final String credentialType;
  private final String secret;

  public Credential(String credentialType, String secret) {
    this.credentialType = credentialType;
    this.secret = secret;
  }

  public String getCredentialType() {
    return credentialType;
  }

  public String getSecret() {
    return secret;
  }
}
