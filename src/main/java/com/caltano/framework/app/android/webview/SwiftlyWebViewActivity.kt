/*
 * Hosts the web view screen. It inflates the activity layout and reads a required url from the
 * launching intent. It then passes that url to a new SwiftlyWebViewFragment under a different
 * argument key.
 */
package com.caltano.framework.app.android.webview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import databinding.ActivityWebviewBinding

internal class SwiftlyWebViewActivity : AppCompatActivity() {

    private var binding: ActivityWebviewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootBinding = ActivityWebviewBinding.inflate(layoutInflater)
        binding = rootBinding
        setContentView(rootBinding.root)

        // The extras bundle and the url string are both required; if either is missing, onCreate
        // throws IllegalArgumentException.
        val extras = intent.extras ?: throw IllegalArgumentException("must start SwiftlyWebViewActivity with args")
        val url = extras.getString("swiftly_extras_url") ?: throw IllegalArgumentException("must specify url")
        supportFragmentManager.commit {
            // The fragment goes into the root view's id, and the url is renamed from
            // "swiftly_extras_url" to "swiftly_args_url", which is the key the fragment reads.
            add(
                binding!!.root.id,
                SwiftlyWebViewFragment().apply {
                    arguments = Bundle().apply { putString("swiftly_args_url", url) }
                },
            )
        }
    }
}
