// Stand-in for MSAL's SharedPreferencesAccountCredentialCache: the accounts and credentials a shared
// preferences file holds, and clearing it. (The stand-in MSAL redeems no tokens, so it writes none.)
package com.microsoft.identity.common.internal.cache;

import com.microsoft.identity.common.internal.dto.AccountRecord;
import com.microsoft.identity.common.internal.dto.Credential;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesAccountCredentialCache {

  private final CacheKeyValueDelegate delegate;
  private final SharedPreferencesFileManager file;

  public SharedPreferencesAccountCredentialCache(CacheKeyValueDelegate delegate, SharedPreferencesFileManager file) {
    this.delegate = delegate;
    this.file = file;
  }

  public List<AccountRecord> getAccounts() {
    return entries(AccountRecord.class);
  }

  public List<Credential> getCredentials() {
    return entries(Credential.class);
  }

  public void clearAll() {
    file.clear();
  }

  private <T> List<T> entries(Class<T> kind) {
    List<T> found = new ArrayList<>();
    for (Object value : file.getAll().values()) {
      Object entry = value instanceof String ? delegate.fromCacheValue((String) value) : null;
      if (kind.isInstance(entry)) found.add(kind.cast(entry));
    }
    return found;
  }
}
