package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of swiftly_framework_layout_error_banner: the banner itself and its retry icon,
 * subtitle and text.
 */
class ErrorBannerBinding(
    val root: View,
    val retryIcon: ImageView,
    val subtitle: TextView,
    val text: TextView
)
