// Stand-in for MSAL's CacheKeyValueDelegate: reads a cache entry's value (a JSON object) as an account
// or, when it names a credential_type, as a credential.
package com.microsoft.identity.common.internal.cache;

import com.microsoft.identity.common.internal.dto.AccountRecord;
import com.microsoft.identity.common.internal.dto.Credential;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheKeyValueDelegate {

  public Object fromCacheValue(String value) {
    try {
      JSONObject entry = new JSONObject(value);
      if (entry.has("credential_type")) {
        return new Credential(entry.getString("credential_type"), entry.optString("secret", null));
      }
      return new AccountRecord();
    } catch (JSONException e) {
      return null;
    }
  }
}
