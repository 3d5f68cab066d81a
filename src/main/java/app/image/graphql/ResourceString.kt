package app.image.graphql

import android.content.Context
import android.content.res.Resources

/**
 * The entry name of a resource id (such as a nav action's), for logs; null when the id names no
 * resource, so callers can say which id was not found.
 */
fun Context.resourceString(resourceId: Int): String? =
    try {
        resources.getResourceEntryName(resourceId)
    } catch (exception: Resources.NotFoundException) {
        null
    }
