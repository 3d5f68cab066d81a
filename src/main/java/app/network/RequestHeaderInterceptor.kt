/*
 * Decorates each request that the filter matches with app, device, auth, locale, session and
 * cookie headers. It also keeps the Set-Cookie values from responses for later requests. The init
 * block subscribes to the merged session streams on the single scheduler, stores each new session
 * and opens readyLatch, and interceptMatching blocks on that latch before building headers. The
 * cookie list and the session are volatile fields shared between that scheduler and OkHttp's
 * request threads.
 */
package app.network

import analytics.hooks.SessionSource
import app.network2.ConditionalInterceptor
import app.network2.RequestMatcher
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.rx.RxObservers
import session.SessionInfo


@Instrumented
class RequestHeaderInterceptor(
    val appId: String,
    val appVersion: String,
    val bundleId: String,
    val buildNumber: String,
    val osVersion: String,
    val deviceName: String,
    val deviceBrand: String,
    val authTokenProvider: AuthTokenProvider,
    sessionInfoDataSource: SessionSource,
    requestFilter: RequestMatcher,
    val acceptLanguageProvider: () -> String = AcceptLanguageProvider.DEFAULT
) : ConditionalInterceptor(requestFilter) {

  /**
   * Set-Cookie values from the most recent response that had any, each sent back as its own Cookie
   * header.
   */
  @Volatile
  @JvmField var cookieHeaders: List<String>? = null

  /**
   * The latest distinct session; when its store or install id is null, an empty header is sent.
   */
  @Volatile
  var userSession: SessionInfo? = null

  /**
   * Has a count of one, so only the first session opens it and later countDown calls change
   * nothing.
   */
  val readyLatch = CountDownLatch(1)

  interface AuthTokenProvider {
    fun getToken() : String
  }

  init {
    Observable.merge(
      sessionInfoDataSource.observeSessionState().toObservable(),
      sessionInfoDataSource.eventObservable()
    ).observeOn(Schedulers.single())
      .distinctUntilChanged()
    .subscribe(RxObservers.consumerObserver(Consumer<Any> { t ->
        userSession = t as SessionInfo
        readyLatch.countDown()
      }))
  }

  override fun interceptMatching(chain: Interceptor.Chain): Response {

    // Requests wait here until the latch has been released.
    readyLatch.await()

    val request: Request = chain.request()
    // The device part of X-PrestoQ-ClientInfo avoids repeating the brand. Brand "Google" with name
    // "Google Pixel 7" gives "d=Google Pixel 7;", and brand "unknown" gives the name alone. Brand
    // "Acme" with name "X1" gives "Acme X1". addHeader appends, so headers already on the request
    // are kept beside these.
    var requestBuilder: Request.Builder = request.newBuilder()
      .addHeader("Content-Type", "application/json")
      .addHeader("Referer", "${appId.lowercase(Locale.getDefault())}-app://"+bundleId)
      .addHeader("Accept-Language", acceptLanguageProvider())
      .addHeader(
        "X-Swiftly-User-Agent",
        "ShopperApp/${appVersion} ($bundleId" + "; build:${buildNumber}; ${appId} ${osVersion})"
      )
      .addHeader("X-Firebase-Auth", authTokenProvider.getToken())
      .addHeader("X-PrestoQ-ClientInfo", StringBuilder()
        .append(formatCookie("v", appVersion))
        .append(formatCookie("os", "$appId $osVersion"))
        .append(formatCookie("d",
          (if(deviceBrand.equals("unknown", true) || deviceName.startsWith(deviceBrand))
          { deviceName } else "$deviceBrand $deviceName").toString())).toString())
      .addHeader("X-Swiftly-In-Store-Context", userSession?.storeId ?: "")
      .addHeader("X-Swiftly-App-InstallId", userSession?.installId ?: "")
      .addHeader("X-Swiftly-Client-Time-Zone", TimeZone.getDefault().id)

    cookieHeaders?.let {
      for (cookie in it) {
        requestBuilder.addHeader("Cookie", cookie)
      }
    }

    // Accept is added only when the caller did not set one, so a custom Accept value survives.
    if(request.header("Accept") == null) {
      requestBuilder = requestBuilder.addHeader(
        "Accept", "application/json"
      )
    }

    val resp = chain.proceed(requestBuilder.build())
    val ah = resp.headers("Set-Cookie")
    if (ah.isNotEmpty()) {
      // Cookies from the response are stored asynchronously, so requests already in flight still
      // use the old list.
      // The latest list replaces the stored one, so cookies the server renews are sent from then on.
      CompletableFromAction {
        cookieHeaders = ah
      }.subscribeOn(Schedulers.single()).subscribe(RxObservers.completableObserver())
    }
    return resp
  }

  /**
   * Removes semicolons from the value so it cannot end its pair early; formatCookie("os", "Android
   * 13") gives "os=Android 13;".
   */
  fun formatCookie(cookieName: String, cookieVal: String): String {
    return cookieName + "=" + cookieVal.replace(";", "") + ";"
  }

  /**
   * Builds the Accept-Language value from the default locale at each call: en_US gives "en-US", a
   * locale with no country such as fr gives "fr", and no language gives "*".
   */
  internal class AcceptLanguageProvider : () -> String {
    override fun invoke(): String {
      val locale = Locale.getDefault()
      if (locale == null)
      {
        return "*"
      }
      else if (locale.getLanguage() == null)
      {
        return "*"
      }
      else if (locale.country.isNullOrEmpty())
      {
        return locale.getLanguage()

      }
      else {
        return "${locale.getLanguage()}-${locale.country}"
      }
    }

    companion object {
      /**
       * The shared instance used as the constructor default; it reads the locale per call, so
       * locale changes apply to later requests.
       */
      val DEFAULT = AcceptLanguageProvider()
    }
  }

}
