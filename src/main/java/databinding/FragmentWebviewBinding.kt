package databinding

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_webview, the binding SwiftlyWebViewFragment keeps: the layout's
 * root ([rootView]) is the web view itself ([webView]).
 */
class FragmentWebviewBinding(@JvmField val rootView: View, @JvmField val webView: WebView) : ViewBinding {
    override fun getRoot(): View = rootView
}
