// Stand-in for MSAL's AccountRecord: a signed-in account of the credential cache (the app reads none
// of its fields).
package com.microsoft.identity.common.internal.dto;

public class AccountRecord {
}
