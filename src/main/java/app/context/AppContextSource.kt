package app.context

import android.content.Context
import analytics.hooks.CountSource
import app.catalog.CatalogCallable
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable

class AppContextSource(appContext: Context): CountSource {

     /**
      * Each call builds a new call over this source.
      */
     override fun observeCount(): Single<Int> {
          val observable = CatalogCallable(this)
          return SingleFromCallable(observable)
     }

     /**
      * Holds the application context rather than the passed one, so this source does not keep an
      * activity alive.
      */
     @JvmField val appContext = appContext.applicationContext
}
