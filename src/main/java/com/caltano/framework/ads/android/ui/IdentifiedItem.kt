/*
 * Gives an implementing item a Long identifier exposed as id.
 */
package com.caltano.framework.ads.android.ui

interface IdentifiedItem {
    val id:Long
}
