// Stand-in for MSAL's SharedPreferencesFileManager: the shared preferences file a credential cache
// keeps its entries in.
package com.microsoft.identity.common.internal.cache;

import android.content.Context;
import android.content.SharedPreferences;
import com.microsoft.identity.common.adal.internal.cache.StorageHelper;
import java.util.Map;

public class SharedPreferencesFileManager {

  private final SharedPreferences preferences;

  public SharedPreferencesFileManager(Context context, String name, StorageHelper storageHelper) {
    preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public Map<String, ?> getAll() {
    return preferences.getAll();
  }

  public void clear() {
    preferences.edit().clear().commit();
  }
}
