package util

import android.content.Context
import androidx.annotation.AnyRes

/**
 * The resource's entry name, as shown in messages about misconfigured resources.
 */
fun Context.resourceName(@AnyRes id: Int): String = resources.getResourceEntryName(id)
