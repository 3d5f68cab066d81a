/*
 * Wraps Airship's message center screen in an app layout and connects it to the app's framework
 * callbacks. The fragment adds itself to the FrameworkRegistry listener collection on resume and
 * removes itself on pause, so it is listed only while resumed. Through the ProductListCallbacks
 * overrides it navigates to the message screen and shows a no-internet dialog when the device has
 * no connection. That dialog is built once, reused and dismissed in onDestroy.
 */
package com.caltano.x99only.mobileapp.airship

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.urbanairship.messagecenter.MessageCenterFragment
import com.x99only.mobileapp.R
import framework.FrameworkRegistry
import framework.ProductListCallbacks

class NNCOMessageCenterProxyFragment : MessageCenterFragment(), ProductListCallbacks {

    /**
     * Built on first use and kept for the fragment's life; NONE skips locking, so it must only be
     * touched from the main thread.
     */
    private val noInternetError: Dialog by lazy(LazyThreadSafetyMode.NONE) {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
        builder.setTitle(resources.getString(R.string.swiftly_framework_no_internet_title))
        builder.setMessage(resources.getString(R.string.swiftly_framework_no_internet))
        builder.setPositiveButton(resources.getString(R.string.swiftly_framework_button_ok)) { dialog, _ -> dialog.dismiss() }
        builder.setCancelable(true)
        builder.create()
    }

    override fun onDestroy() {
        noInternetError.dismiss()
        super.onDestroy()
    }

    /**
     * The messageReporting string, which may be null, reaches the message screen under the
     * argument key messageReporting.
     */
    override fun openMessageReporting(context: Context, messageReporting: String?) {
        NavHostFragment
            .findNavController(this)
            .navigate(
                R.id.action_nncoMessageCenterFragment_to_nncoMessageFragment,
                Bundle().apply { putString("messageReporting", messageReporting) },
                null
            )
    }

    override fun showNoInternetIfOffline() {
        context?.let {
            val activeNetwork = (it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            // A null active network counts as offline, so the dialog also shows when there is no
            // network at all.
            val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
            if (!isConnected) {
                noInternetError.show()
            }
        }
    }

    override fun onPause() {
        FrameworkRegistry.getInstance().callbackRegistry.listeners.remove(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FrameworkRegistry.getInstance().callbackRegistry.listeners.add(this)
    }

    // wraps the message center view in the proxy layout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val messageCenterFragment: View = super<MessageCenterFragment>.onCreateView(inflater, container, savedInstanceState)
        // The proxy layout's root must be a ViewGroup or the cast below fails; it is inflated
        // without attaching because the fragment system adds the returned view to container
        // itself.
        return layoutInflater.inflate(R.layout.message_center_proxy, container, false).apply {
            (this as ViewGroup).addView(messageCenterFragment)
        }
    }
}
