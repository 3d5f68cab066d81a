/*
 * Binds the scanner layout's views: inflate builds the view tree from fragment_scanner and passes
 * its root to bind, which looks up the container and torch toggle by id and keeps them with the
 * root.
 */
package pf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ToggleButton
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/**
 * View binding of fragment_scanner, ScannerFragment's layout: the container the scanner's picker
 * view is added to, and the torch toggle above it.
 */
class FragmentScannerBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val scannerContainer: FrameLayout,
    @JvmField val customTorchToggle: ToggleButton,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentScannerBinding {
            // Inflating with attachToParent false still lets the parent supply layout params;
            // attaching happens next only when asked, and a null parent attaches nothing.
            val root = inflater.inflate(R.layout.fragment_scanner, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a FrameLayout holding both ids, or the cast or the non-null parameters
         * throw.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentScannerBinding = FragmentScannerBinding(
            rootView as FrameLayout,
            rootView.findViewById(R.id.scannerContainer),
            rootView.findViewById(R.id.customTorchToggle),
        )
    }
}
