package testsupport

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric

/**
 * Starts the content providers the manifest declares, as Android does when the app's process starts
 * (Robolectric leaves them until first use: robolectric issue 8461), so their attachInfo runs.
 */
object ManifestProviders {
    fun start() {
        newWorkManagerProcess()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val providers = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(info.name) as Class<ContentProvider>, info.authority)
        }
    }
}

/**
 * Forgets the WorkManager of an earlier test, and androidx.startup's record that it started it: both are static, and each
 * test is a new process of the app that initializes its own.
 */
fun newWorkManagerProcess() {
    for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
        WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}
