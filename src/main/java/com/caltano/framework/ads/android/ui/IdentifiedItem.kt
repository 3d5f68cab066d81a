package com.caltano.framework.ads.android.ui

/**
 * Items that expose a stable numeric id.
 */
internal interface IdentifiedItem {
    val id:Long
}
