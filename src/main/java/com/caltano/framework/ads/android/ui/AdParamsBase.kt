package com.caltano.framework.ads.android.ui

open class AdParamsBase {
    /**
     * A linked set keeps keys in insertion order and drops duplicates.
     */
    val keys: MutableSet<String> = linkedSetOf()

    /**
     * Default advertisement params; empty unless overridden.
     */
    open fun getDefaultParams(): Map<String, String> = emptyMap()

    /**
     * Forgets the impressions logged so far, so each ad logs its impression again when shown.
     */
    fun clearImpressions() {
        keys.clear()
    }
}
