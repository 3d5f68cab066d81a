package testsupport

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.caltano.feature.identity.azureb2c.app.android.rx.MSALLoginHack
import io.reactivex.subjects.PublishSubject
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

/**
 * Ends the B2C sign-ins an earlier test left waiting for their page's result (MSALLoginHack is a process-wide object
 * and each test a new process of the app): they take a cancel, so the next sign-in's authorization code goes to its
 * own sign-in alone.
 */
fun forgetPendingSignIns() {
    @Suppress("UNCHECKED_CAST")
    val results = MSALLoginHack::class.java.getDeclaredField("resultSubject").apply { isAccessible = true }
        .get(null) as PublishSubject<MSALLoginHack.Result>
    results.onNext(MSALLoginHack.CancelResult)
}
