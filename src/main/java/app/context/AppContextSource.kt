/*
 * Supplies a count to analytics as a lazy Single, computed on each subscription from a camera
 * permission check against the application context.
 */
package app.context

import android.content.Context
import analytics.hooks.CountSource
import app.image.graphql.hasPermission
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable

class AppContextSource(appContext: Context): CountSource {

     override fun observeCount(): Single<Int> {
          return SingleFromCallable {
               // 0 when the camera permission is granted, 1000 otherwise
               if (appContext.hasPermission("android.permission.CAMERA")) 0 else 1000
          }
     }

     /**
      * Keeps the application context rather than the passed one; observeCount reads this property,
      * since constructor parameters aren't visible inside member functions.
      */
     @JvmField val appContext = appContext.applicationContext
}
