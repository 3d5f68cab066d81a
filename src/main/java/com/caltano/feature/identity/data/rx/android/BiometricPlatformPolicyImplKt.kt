/*
 * Picks the biometric policy by API level: below Android M it returns the no-op policy, otherwise
 * the keystore-backed one; sdkVersion defaults to the device level but can be passed in, for
 * example 21 selects the no-op.
 */
package com.caltano.feature.identity.data.rx.android

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy

@SuppressLint("NewApi")
fun createBiometricPlatformPolicy(
    context: Context,
    sdkVersion: Int = Build.VERSION.SDK_INT
): BiometricPlatformPolicy {
    return if (sdkVersion < Build.VERSION_CODES.M) {
        BiometricPlatformPolicyNoopImpl()
    } else {
        BiometricPlatformPolicyImpl(context)
    }
}
