/*
 * Wraps the FrameLayout root of the web view activity layout. inflate builds that layout and hands
 * it to bind, and bind wraps an already existing root.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/** View binding of activity_webview: the frame that SwiftlyWebViewActivity puts its fragment in. */
class ActivityWebviewBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityWebviewBinding {
            // The layout is inflated detached, so the returned view is the layout root and the
            // cast below holds. It is added only when asked, and with a null parent it is never
            // added.
            val root = inflater.inflate(R.layout.activity_webview, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root as FrameLayout)
        }

        @JvmStatic
        fun bind(rootView: FrameLayout): ActivityWebviewBinding = ActivityWebviewBinding(rootView)
    }
}
