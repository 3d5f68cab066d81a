/*
 * Login-state hooks the data source relies on: a result stream, the parent activity, state
 * clearing and auth-code blocking.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import io.reactivex.Observable

interface SwiftlyMSALLoginHack {
  fun loginResultObservable(): Observable<MSALLoginHack.Result>
  fun getExpectedAzureB2CParentActivity(): Activity?
  fun setExpectedAzureB2CParentActivity(activity: Activity?)

  fun clearLocalLoginState()
  fun preventAuthCodeUsage()
}
