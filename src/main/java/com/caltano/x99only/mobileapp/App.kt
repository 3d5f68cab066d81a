/*
 * App builds the injector registry, supplies the profile update worker's dependency, and prepares
 * app-wide logging and Koin when the process starts. Each injector registered in initialize
 * resolves its target property from Koin only when it is invoked, so Koin must already be running
 * by then. onCreate sets up loggers and event attributes first. It then records the install id and
 * any change of app version in private preferences, and starts session tracking. startKoin runs as
 * the last step.
 */
package com.caltano.x99only.mobileapp

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import app.di.analyticsModule
import app.di.authModule
import app.di.azureB2CModule
import app.di.cartModule
import app.di.checkoutModule
import app.di.contentModule
import app.di.coreModule
import app.di.homeModule
import app.di.dataModule
import app.di.identityModule
import app.di.locationModule
import app.di.messagingModule
import app.di.networkModule
import app.di.notificationModule
import app.di.orderModule
import app.di.paymentModule
import app.di.profileModule
import app.di.routingModule
import app.di.searchModule
import app.di.sessionModule
import app.di.settingsModule
import app.di.storeModule
import app.productdetail.AbstractProductDetailFragment
import app.productdetail.AbstractProductsScannerFragment
import app.productdetail.BaseProductSearchFragment
import app.productdetail.ProductCategoryFragment
import app.productdetail.ProductDetailFragment
import app.session.SessionLifecycleCallbacks
import app.session.SwiftlyApp
import com.fsryan.tools.logging.FSDevMetrics
import com.fsryan.tools.logging.FSEventLog
import com.fsryan.tools.logging.android.ContextSpecificDevMetricsLogger
import com.fsryan.tools.logging.android.ContextSpecificEventLogger
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthFragment
import com.caltano.feature.identity.data.rx.android.ProfileUpdateWorker
import com.caltano.feature.identity.ui.android.rx.InitialRouteFragment
import com.x99only.mobileapp.R
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import id.RewardDetailsFragment
import scanner.ui.ScannerFragment
import storedirectory.search.StoreDetailsFragment
import storedirectory.search.StoreSearchFragment
import ui.layout.LayoutHost
import java.util.UUID

class App : SwiftlyApp(), ProfileUpdateWorker.Injector {

    /**
     * Maps each UI class to its injector object; registering only stores the pair and does not
     * touch Koin, so this step works before startKoin has run.
     */
    override fun initialize() {
        injector.apply {
            register(ProductCategoryFragment::class, LaunchInjector)
            register(ProductDetailFragment::class, RouterInjector)
            register(InitialRouteFragment::class, InitialRouteFragmentInjector)
            register(AzureB2CIdentityAuthFragment::class, AzureAuthFragmentInjector)
            register(ScannerFragment::class, ReportInjector)
            register(AbstractProductsScannerFragment::class, AccountInjector)
            register(AbstractProductDetailFragment::class, OptionsInjector)
            register(StoreSearchFragment::class, RepositoryInjector)
            register(StoreDetailsFragment::class, CacheInjector)
            register(LayoutHost::class, ConfigInjector)
            register(BaseProductSearchFragment::class, SessionInjector)
            register(RewardDetailsFragment::class, InstallIdInjector)
        }
    }

    /**
     * The lambda reads identityNetworkService from the application's Koin container at the moment
     * it is called. Koin must therefore have been started by onCreate before any worker is
     * injected.
     */
    override fun injectorForProfileUpdateWorker(): (ProfileUpdateWorker) -> Unit = { worker: ProfileUpdateWorker ->
        worker.identityNetworkService = getKoin().get()
    }

    override fun onCreate() {
        super.onCreate()
        // Hand the application context to every logger that needs one
        FSDevMetrics.loggersOfType(ContextSpecificDevMetricsLogger::class.java).forEach { it.initialize(this) }
        FSEventLog.loggersOfType(ContextSpecificEventLogger::class.java).forEach { it.initialize(this) }
        val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        // The value joins versionName and buildNumber; for example, versionName "1.2.3" and build
        // number 456 give "1.2.3 - 456".
        FSEventLog.addAttr("build", "${packageInfo.versionName} - ${buildNumber(packageInfo)}")

        // A fresh random UUID is created on each process start, so every launch reports its own
        // SessionContextId.
        val sessionContextId = UUID.randomUUID().toString()
        FSEventLog.addAttr("SessionContextId", sessionContextId)
        val appVersionRaw = packageInfo.versionName
        FSEventLog.addAttr("AppVersion", appVersionRaw)

        val androidVersion = Build.VERSION.RELEASE
        val appVersion = packageInfo.versionName
        val appBuildNumber = buildNumber(packageInfo)
        // The result looks like "PrestoQ/1.2.3 (com.example.app; build:456; Android 14)", using
        // the same version and build values as the build attribute.
        val userAgent = buildString {
            append("PrestoQ/")
            append(appVersion)
            append(" (")
            append(packageName)
            append("; build:")
            append(appBuildNumber)
            append("; Android ")
            // Falls back to "unknown" so the user agent never ends with a blank or "null" Android
            // version.
            append(androidVersion ?: "unknown")
            append(')')
        }
        FSEventLog.addAttr("UserAgent", userAgent)
        // All install and version tracking below reads and writes this one private preferences
        // file, whose name comes from a string resource.
        val sharedPrefs = getSharedPreferences(getString(R.string.swiftly_framework_app_normal_prefs), Context.MODE_PRIVATE)
        when {
            // A missing installId key marks the first launch. A new id is stored, but apply()
            // writes it to disk asynchronously, and the first_open event is sent only in this
            // branch.
            !sharedPrefs.contains("installId") -> {
                val installId = UUID.randomUUID().toString()
                sharedPrefs.edit().putString("installId", installId).apply()
                FSEventLog.addEvent("first_open")
                FSEventLog.addAttr(
                    getString(R.string.swiftly_framework_app_install_id_attr),
                    installId
                )
            }
            else -> FSEventLog.addAttr(
                getString(R.string.swiftly_framework_app_install_id_attr),
                checkNotNull(sharedPrefs.getString("installId", "unknown"))
            )
        }
        // Only a version change logs an event. With no stored value the current version is saved
        // quietly, and an equal value does nothing. For example, stored "1.0" and current "1.1"
        // save "1.1" and send app_update with PreviousAppVersion "1.0".
        sharedPrefs.getString("lastAppVersionStarted", null).let { lastAppVersionStarted ->
            when {
                lastAppVersionStarted == null -> sharedPrefs.edit()
                    .putString("lastAppVersionStarted", packageInfo.versionName)
                    .apply()
                lastAppVersionStarted != packageInfo.versionName -> {
                    sharedPrefs.edit()
                        .putString("lastAppVersionStarted", packageInfo.versionName)
                        .apply()
                    FSEventLog.addEvent(
                        "app_update",
                        mapOf("PreviousAppVersion" to lastAppVersionStarted)
                    )
                }
            }
        }
        // Starts a dev-metrics timed operation named session_start. Nothing in this method ends
        // it.
        FSDevMetrics.startTimedOperation("session_start")
        registerActivityLifecycleCallbacks(
                SessionLifecycleCallbacks(1, this)
        )

        // Starts the Koin container with the application context and every listed module. Every
        // injector and the worker lambda resolve from this container, and starting Koin a second
        // time in the same process throws.
        startKoin {
            androidContext(this@App)
            modules(
                settingsModule,
                analyticsModule,
                coreModule,
                storeModule,
                profileModule,
                networkModule,
                messagingModule,
                searchModule,
                orderModule,
                contentModule,
                sessionModule,
                azureB2CModule,
                notificationModule,
                locationModule,
                paymentModule,
                routingModule,
                cartModule,
                checkoutModule,
                identityModule,
                authModule,
                homeModule,
                dataModule
            )
        }
    }
}
