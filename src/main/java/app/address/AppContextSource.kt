/*
 * Exposes a prep state for the application context: loadPrep runs a CallableTask built on this
 * source as an Int callable, subscribed on the Android main thread.
 */
package app.address

import android.content.Context
import app.catalog.CallableTask
import app.store.PrepState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import java.util.concurrent.Callable

internal class AppContextSource(
  context: Context
) : PrepState {

  /**
   * The application context rather than the passed one, so this long-lived source does not keep an
   * activity alive.
   */
  @JvmField val appContext: Context? = context.applicationContext

  @Suppress("UNCHECKED_CAST")
  override fun loadPrep(): Single<Int> {
    return SingleFromCallable(CallableTask(this) as Callable<Int>).subscribeOn(AndroidSchedulers.mainThread())
  }
}
