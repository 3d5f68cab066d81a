// Stand-in for MSAL's CredentialType: the kinds of credential the cache holds that the app looks for.
package com.microsoft.identity.common.internal.dto;

public enum CredentialType {
  RefreshToken
}
