/*
 * OkHttp interceptor that records network-error state for the current user while letting each
 * request through.
 */
package app.network

import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import io.reactivex.observers.DisposableCompletableObserver
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkStateInterceptor(sessionContextSource: SessionContextSource,
                              sessionSource: SessionSource
) : Interceptor {
  @JvmField val userSessionContext: SessionContextSource = sessionContextSource
  val sessionInfo: SessionSource = sessionSource

  /**
   * Writes the flag under the current user's id from the session stream. The write is
   * fire-and-forget, so the request thread never waits for it.
   */
  fun setNetworkError(isNetworkError: Boolean) {
    sessionInfo.observeSessionState().flatMapCompletable {
      userSessionContext.upsertValue(it.userId, "com.caltano.tsmc.data.NETWORK_ERROR", NetworkErrorUpdate(isNetworkError))
    }
      .subscribe(DisposeOnTerminateObserver())
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    return try {
      val proceed = chain.proceed(request)
      // A successful response clears the error flag; an unsuccessful response with no exception
      // leaves it unchanged.
      if (proceed.isSuccessful) {
        setNetworkError(false)
      }
      proceed
    } catch (e: IOException) {
      // Report whether the failure was a network error, then try the request once more.
      setNetworkError(isNetworkFailure(e))
      // The retry sits outside the try, so a second IOException reaches the caller without
      // updating the flag again.
      chain.proceed(request)
    }
  }

  /**
   * Releases its own subscription once the write completes or fails; errors are dropped.
   */
  internal class DisposeOnTerminateObserver : DisposableCompletableObserver() {
    override fun onComplete() {
      dispose()
    }

    override fun onError(e: Throwable) {
      dispose()
    }
  }

}
