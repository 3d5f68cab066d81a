/*
 * Requests a set of runtime permissions and reports a map from each permission name to whether it
 * was granted. getSynchronousResult answers at once when nothing needs asking. Otherwise,
 * createIntent packs the names into the request intent, and parseResult reads the names and grant
 * codes back from the returned intent.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {
    private static final String ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    private static final String EXTRA_PERMISSIONS =
            "androidx.activity.result.contract.extra.PERMISSIONS";
    private static final String EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";


    @Override
    public Intent createIntent(Context context, String[] input) {
        return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input);
    }

    @Override
    public ActivityResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // When nothing is requested, an empty map is returned right away without launching any
        // request.
        if (input == null || input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(Collections.emptyMap());
        }
        ArrayMap<String, Boolean> map = new ArrayMap<>();
        boolean allGranted = true;
        for (String permission : input) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
            map.put(permission, granted);
            if (!granted) {
                allGranted = false;
            }
        }
        // For example, with camera granted and location denied, the loop records {camera=true,
        // location=false}, allGranted ends false, and the method returns null, so the request is
        // launched.
        if (allGranted) {
            return new ActivityResultContract.SynchronousResult<>(map);
        }
        // at least one permission is missing, so there is no immediate result
        return null;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled or failed result gives an empty map rather than a map of false values.
        if (resultCode != Activity.RESULT_OK) return Collections.emptyMap();
        if (intent == null) return Collections.emptyMap();
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        int[] grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
        if (grantResults == null || permissions == null) return Collections.emptyMap();
        Map<String, Boolean> result = new HashMap<>();
        // Names and codes are paired by index, so grantResults must be at least as long as
        // permissions. A repeated name keeps its last result.
        for (int i = 0; i < permissions.length; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
