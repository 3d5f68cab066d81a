package app.context

import android.content.Context
import analytics.hooks.CountSource
import app.catalog.CatalogCallable
import calls.CallableApiCall
import reactive.ApiCall

class AppContextSource(appContext: Context): CountSource {

     /**
      * Each call builds a new call over this source.
      */
     override fun observeCount(): ApiCall<Int> {
          val observable = CatalogCallable(this)
          return CallableApiCall(observable)
     }

     /**
      * Holds the application context rather than the passed one, so this source does not keep an
      * activity alive.
      */
     val appContext = appContext.applicationContext
}
