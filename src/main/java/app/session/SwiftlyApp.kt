package app.session

import analytics.AnalyticsEvent
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Build
import base.BaseApplication
import kotlin.reflect.KClass

/**
 * Base application class. Subclasses register their injectors in [initialize],
 * which is called at the end of [onCreate].
 */
abstract class SwiftlyApp : BaseApplication() {

    /**
     * The app's registry of dependency injectors, keyed by destination class.
     */
    val injector: InjectorRegistry = InjectorRegistryImpl()

    /**
     * The SDK check below guards longVersionCode, which is why the lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    fun PackageInfo.getVersionCode() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // longVersionCode is narrowed to Int, so the high 32 bits are dropped.
            longVersionCode.toInt()
        } else {
            versionCode
        }

    /** The build number of [packageInfo]: its version code. */
    fun buildNumber(packageInfo: PackageInfo) = packageInfo.getVersionCode()

    override fun onCreate() {
        super.onCreate()
        // Runs after the base class setup, so injectors may rely on it having completed.
        initialize()
    }

    /**
     * Registers injectors and analytics lambdas. Called at the end of [onCreate].
     */
    abstract fun initialize()

    /**
     * Only the night bits of uiMode are compared, so other mode flags do not affect the result.
     */
    fun isDarkMode(context: Context) =
        (context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES

    fun AnalyticsEvent.setScreenMode(isDarkMode: Boolean) {
        setAttribute("ScreenMode", if (isDarkMode) "dark" else "light")
    }

    /**
     * A default implementation of the [InjectorRegistry], backed by a map of injectors per destination class.
     */
    private class InjectorRegistryImpl : InjectorRegistry {

        /**
         * Registering the same class again replaces the earlier injector.
         */
        private val injectors = LinkedHashMap<KClass<*>, (Any) -> Unit>()

        override fun <T : Any> register(destClass: KClass<T>, inject: (T) -> Unit) {
            // The cast is unchecked; type safety rests on register pairing destClass with a
            // matching injector type.
            injectors[destClass] = inject as (Any) -> Unit
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> injectorFor(destClass: KClass<T>): (T) -> Unit =
            injectors[destClass] as? (T) -> Unit
                ?: error("Must register injector prior to retrieval")
    }
}
