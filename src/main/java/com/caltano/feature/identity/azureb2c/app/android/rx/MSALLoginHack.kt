/*
 * Captures the authorization code and PKCE code verifier from an MSAL interactive sign-in for a
 * separate code-for-token exchange, and publishes each outcome as a Result on an Rx stream.
 * initialize must run first: it reads the parent Activity class from manifest meta-data, registers
 * for two local broadcast actions and tracks that Activity's started instance through lifecycle
 * callbacks. A caller arms capture with preventAuthCodeUsage; the next result broadcast then
 * yields the code from the final URL extra and the verifier by reflection into MSAL's
 * CommandDispatcher, whose static command is cleared on success. A cancel broadcast emits
 * CancelResult whether armed or not.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.microsoft.identity.common.internal.commands.InteractiveTokenCommand
import com.microsoft.identity.common.internal.controllers.CommandDispatcher
import com.microsoft.identity.common.internal.controllers.LocalMSALController
import com.microsoft.identity.common.internal.providers.microsoft.MicrosoftAuthorizationRequest
import com.microsoft.identity.common.internal.providers.oauth2.AuthorizationRequest
import com.caltano.feature.identity.LoginRequest
import logging.Logger2 as Logger
import java.lang.reflect.Modifier
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

@SuppressLint("StaticFieldLeak")
object MSALLoginHack : BroadcastReceiver(), Application.ActivityLifecycleCallbacks, SwiftlyMSALLoginHack {

  /**
   * Set while an instance of the manifest-named class is started, and cleared when such an
   * instance stops.
   */
  private var expectedAzureB2CParentActivity: Activity? = null

  override fun getExpectedAzureB2CParentActivity() = expectedAzureB2CParentActivity
  override fun setExpectedAzureB2CParentActivity(activity: Activity?) { expectedAzureB2CParentActivity = activity }

  sealed class Result
  data class SuccessResult(val authorizationCode: String, val codeVerifier: String): Result() {

    override fun toString() = "SuccessResult(authorizationCode=$authorizationCode, codeVerifier=$codeVerifier)"

    fun tokenExchangeLoginRequest() = LoginRequest.createForAuthorizationCode(
      code = authorizationCode,
      codeVerifier = codeVerifier
    )
  }
  object FailureResult: Result()
  object CancelResult: Result()

  override fun loginResultObservable(): Observable<Result> = resultSubject
  /**
   * A PublishSubject replays nothing, so only subscribers attached before a broadcast arrives
   * receive that result.
   */
  private val resultSubject = PublishSubject.create<Result>()

  private var initialized = false
  private lateinit var expectedActivityClass: Class<out Activity>
  fun initialize(context: Context) {

    // Later calls return at once; the flag is set before the lookup, so a call that throws still
    // counts as done.
    if(initialized) return
    initialized = true
    expectedActivityClass = context
      .packageManager
      .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
      .metaData
      ?.getString("SWIFTLY_AZUREB2C_PARENT_ACTIVITY_CLASS_KEY")
      ?.let {
        // A missing class and a class that is not an Activity subclass both end in
        // IllegalStateException; an absent key or absent meta-data reaches the elvis branch below.
        try { Class.forName(it).asSubclass(Activity::class.java) }
        catch (error: Exception) { throw IllegalStateException("You must define SWIFTLY_AZUREB2C_PARENT_ACTIVITY_CLASS_KEY in your Application Manifest, and it must be a valid fq class name to be launching sign in") }
      }
      ?: throw IllegalStateException("You must define SWIFTLY_AZUREB2C_PARENT_ACTIVITY_CLASS_KEY in your Application Manifest")

    LocalBroadcastManager.getInstance(context).apply {
      registerReceiver(this@MSALLoginHack, IntentFilter("return_interactive_request_result"))
      registerReceiver(this@MSALLoginHack, IntentFilter("cancel_interactive_request"))
    }

    (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
  }

  override fun onActivityStarted(activity: Activity) {
    // Exact class match, so subclasses of the configured Activity are not tracked.
    if(activity.javaClass == expectedActivityClass) {
      setExpectedAzureB2CParentActivity(activity)
    }
  }
  override fun onActivityStopped(activity: Activity) {
    if(activity.javaClass == expectedActivityClass) {
      setExpectedAzureB2CParentActivity(null)
    }
  }
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
  override fun onActivityResumed(activity: Activity) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityDestroyed(activity: Activity) {}

  private var currentAuthorizationCode: String? = null
  private var currentCodeVerifier: String? = null
  private var preventAuthCodeUsage: Boolean = false

  private fun canSendSucessResult() = currentCodeVerifier != null && currentAuthorizationCode != null
  private fun forceCreateSuccessResult() = SuccessResult(
    checkNotNull(currentAuthorizationCode),
    checkNotNull(currentCodeVerifier)
  )

  override fun clearLocalLoginState() {
    currentCodeVerifier = null
    currentAuthorizationCode = null
    preventAuthCodeUsage = false
  }

  /**
   * Result broadcasts are processed only while armed; cancel broadcasts are handled below without
   * that check.
   */
  override fun onReceive(context: Context?, intent: Intent?) {

    if(preventAuthCodeUsage) {
      if (intent?.action == "return_interactive_request_result") {

        try {

          // The code comes from the code query parameter of the final URL extra; when it is
          // absent, any earlier value is kept.
          intent?.extras?.getString("com.microsoft.identity.client.final.url")?.let { code ->
            val authCode = Uri.parse(code).getQueryParameter("code")
            if(authCode != null) {

              currentAuthorizationCode = authCode
            }
          }
          // Must come before preventUsageOfCode, since the verifier is reached through the
          // dispatcher command that call nulls.
          currentCodeVerifier = grabPckeCodeVerifier()
          val canceled = intent?.extras?.getInt("com.microsoft.identity.client.result.code", 0)

          val successResult: SuccessResult? = if(canSendSucessResult()) forceCreateSuccessResult() else null
          if(successResult != null) preventUsageOfCode()
          // Clearing also drops the armed flag, so further result broadcasts are ignored until
          // preventAuthCodeUsage is called again.
          clearLocalLoginState()
          when {
            successResult != null -> {
              // preventUsageOfCode ran above, before clearLocalLoginState set the flag to false,
              // so the command has already been cleared.
              resultSubject.onNext(successResult)
            }
            // Without a success, result codes 2001 or 2008 emit CancelResult; any other value,
            // including the default 0 when the extra is missing, emits FailureResult.
            canceled == 2001 || canceled == 2008 -> {
              resultSubject.onNext(CancelResult)
            }
            else -> {
              resultSubject.onNext(FailureResult)
            }
          }

        } catch (error: Throwable) {
          // A throw before clearLocalLoginState leaves the captured values and the armed flag as
          // they were.
          resultSubject.onNext(FailureResult)
          Logger.e(error, mapOf("context" to "threw error processing msal interactive request result"))
        }

      }
    }

    if(intent?.action == "cancel_interactive_request") {
      resultSubject.onNext(CancelResult)
    }
  }

  /**
   * Must be called before the result broadcast arrives, or onReceive ignores that broadcast.
   */
  override fun preventAuthCodeUsage() { preventAuthCodeUsage = true }

  // Clears the static interactive command held by CommandDispatcher
  private fun preventUsageOfCode() {

    // Runs at most once per arming.
    if(!preventAuthCodeUsage) return
    preventAuthCodeUsage = false

    // Nulls the first static CommandDispatcher field declared exactly as InteractiveTokenCommand;
    // does nothing if there is none.
    CommandDispatcher::class.java
      .declaredFields
      .filter { Modifier.isStatic(it.modifiers) }
      .firstOrNull { it.genericType == InteractiveTokenCommand::class.java}
      ?.apply { isAccessible = true }
      ?.set(null, null)
  }

  /**
   * Same field lookup as preventUsageOfCode, but reads the value; null if the field is absent or
   * already cleared.
   */
  private fun getInteractiveTokenCommand(): InteractiveTokenCommand? =
    CommandDispatcher::class.java
      .declaredFields
      .filter { Modifier.isStatic(it.modifiers) }
      .firstOrNull { it.genericType == InteractiveTokenCommand::class.java}
      ?.apply { isAccessible = true }
      ?.get(null) as? InteractiveTokenCommand

  // Reads the PKCE code verifier from the controller's authorization request via reflection
  private fun grabPckeCodeVerifier(): String? =
    (getInteractiveTokenCommand()?.defaultController as? LocalMSALController)
      ?.run {
        // Reads the first instance field declared exactly as AuthorizationRequest; any null along
        // this chain gives a null verifier, so no SuccessResult can be built.
        LocalMSALController::class.java
          .declaredFields
          .filterNot { Modifier.isStatic(it.modifiers) }
          .firstOrNull { it.genericType == AuthorizationRequest::class.java}
          ?.apply { isAccessible = true }
          ?.get(this) as? MicrosoftAuthorizationRequest<*>
      }
      ?.pkceChallenge?.codeVerifier
}
