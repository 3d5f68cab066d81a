/*
 * Turns an array resource into the resource ids its entries reference, skipping entries that
 * reference none.
 */
package helpers

import android.content.Context
import androidx.annotation.ArrayRes

fun Context.getResourceIdList(@ArrayRes arrayId: Int): List<Int> {
    val typedArray = resources.obtainTypedArray(arrayId)
    val list = (0 until typedArray.length()).map { index ->
        typedArray.getResourceId(index, 0)
    }
    typedArray.recycle()
    // getResourceId returns the default 0 for an entry with no resource id, so those entries are
    // dropped.
    return list.filter { it != 0 }
}
