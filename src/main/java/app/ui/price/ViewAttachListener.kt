/*
 * Single-method callback that receives a View and can be written as a Kotlin lambda.
 */
package app.ui.price

import android.view.View

fun interface ViewAttachListener {
    fun onViewAttached(view: View)
}
