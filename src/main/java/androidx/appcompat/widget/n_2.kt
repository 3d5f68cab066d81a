package androidx.appcompat.widget

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_webview, under the name SwiftlyWebViewFragment imports: the layout's
 * root ([e_4]) is the web view itself ([k]).
 */
class n_2(@JvmField val e_4: View, @JvmField val k: WebView) : ViewBinding {
    override fun getRoot(): View = e_4
}
