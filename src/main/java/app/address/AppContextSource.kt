package app.address

import android.content.Context
import app.catalog.CallableTask
import app.store.PrepState
import uk.w_2

internal class AppContextSource(
  context: Context
) : PrepState {

  /**
   * Only the application context is kept, so this object does not hold an activity alive.
   */
  val appContext: Context? = context.applicationContext

  override fun loadPrep(): w_2<Int> {
    return il.l_2(CallableTask(this)).t(vk.a_2.a())
  }
}
