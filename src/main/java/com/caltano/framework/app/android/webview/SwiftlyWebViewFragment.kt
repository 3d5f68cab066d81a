/*
 * Shows one WebView limited to a host allowlist read from resources. onCreateView picks the
 * starting url and sets JavaScript and DOM storage from boolean resources. It loads the url only
 * when its host is on the list, and later link navigations pass through the same host check.
 */
package com.caltano.framework.app.android.webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import databinding.FragmentWebviewBinding
import androidx.fragment.app.Fragment
import com.x99only.mobileapp.R
import logging.Logger2

internal class SwiftlyWebViewFragment : Fragment() {

    private var binding: FragmentWebviewBinding? = null

    /**
     * Filled in onAttach, so it is set before onCreateView and the web view client read it.
     */
    private lateinit var enabledHosts: Set<String>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        enabledHosts = context.resources.getStringArray(R.array.swiftly_framework_webview_host).toSet()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_webview, parent, false) ?: throw NullPointerException("rootView")
        // The layout's root must itself be a WebView, or this cast throws; that one view fills
        // both binding slots.
        val webView = rootView as WebView
        binding = FragmentWebviewBinding(webView, webView)
        // A nonzero string resource id under "swiftly_args_url_string_res" takes priority;
        // otherwise the plain "swiftly_args_url" string is used.
        val initialUrl = arguments?.getInt("swiftly_args_url_string_res")
            ?.takeIf { it != NO_RES_ID }
            ?.let(::getString)
            ?: arguments?.getString("swiftly_args_url")

        binding!!.webView.settings.apply {
            javaScriptEnabled = resources.getBoolean(R.bool.swiftly_framework_webview_js_enabled)
            domStorageEnabled = resources.getBoolean(R.bool.swiftly_framework_webview_dom_storage_enabled)
        }
        binding!!.webView.webViewClient = object : WebViewClient() {

            // Only allowed hosts are loaded inside the web view
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Returning true cancels the navigation, so links to hosts off the list are not
                // followed, while listed hosts load in place.
                return !isHostEnabled(url)
            }
        }

        // With no url the web view stays blank, and an initial url on a host off the list is only
        // logged, never loaded.
        if (initialUrl != null) {
            if (isHostEnabled(initialUrl)) {
                binding!!.webView.loadUrl(initialUrl)
            } else {
                Logger2.d("initial web view url non-matching", detail = mapOf("url" to initialUrl, "enabled_hosts" to enabledHosts.toString()))
            }
        }
        return binding!!.webView
    }

    override fun onDestroyView() {
        // Clears the binding so the WebView is not held after its view is destroyed, even though
        // the fragment itself lives on.
        binding = null
        super.onDestroyView()
    }

    /**
     * Host comparison ignores case. A url without a host yields null, which matches no entry, and
     * a RuntimeException while parsing counts as not enabled.
     */
    private fun isHostEnabled(url: String): Boolean = try {
        Uri.parse(url)
            .host
            .let { host -> enabledHosts.any { it.equals(host, ignoreCase = true) } }
    } catch (ex: RuntimeException) {
        false
    }

    private companion object {
        /**
         * getInt returns 0 for a missing key, so zero also means no resource was given.
         */
        private const val NO_RES_ID = 0
    }
}
