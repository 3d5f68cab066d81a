/*
 * Reads the network operator name and phone type from the Android TelephonyManager on each invoke
 * and packs them into a CarrierInfoImpl, so callers get fresh values every call.
 */
package ads.context

import android.content.Context
import android.telephony.TelephonyManager

internal class CarrierInfoLoader(private val appContext: Context) : () -> CarrierInfo {
    override fun invoke(): CarrierInfo {
        val telephonyManager =
            appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return CarrierInfoImpl(
            carrierName = telephonyManager.networkOperatorName,
            networkType = when (telephonyManager.phoneType) {
                TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
                TelephonyManager.PHONE_TYPE_GSM -> "GSM"
                TelephonyManager.PHONE_TYPE_NONE -> "NONE"
                TelephonyManager.PHONE_TYPE_SIP -> "SIP"
                else -> "UNKNOWN"
            }
        )
    }
}
