/*
 * Contract for starting an MSAL request with callbacks. useAuthCodeFlow defaults to false, which
 * selects the normal dispatch unless a caller opts in.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.os.Handler

interface SwiftlyMSALIdentityDatasource {
  fun dispatchRequest(requestCode: Int, scopes: Array<String>, secondaryCode: Int,
                      contextualData: Map<String, Any?>, isCurrentThreadTheMainThread: () -> Boolean,
                      handler: Handler,
                      doOnSubscribe: () -> Unit,
                      doOnSuccess: (Any) -> Unit,
                      doOnError: (Throwable) -> Unit, useAuthCodeFlow: Boolean = false)
}
