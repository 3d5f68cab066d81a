/*
 * Binds one department's hours block. inflate builds nnco_store_detail_store_hours_container, and
 * bind casts the root to a LinearLayout. It then finds the summary text and the
 * SwiftlyStoreDirectoryHoursLayout by snake_case ids that map to the camelCase fields.
 */
package com.x99only.mobileapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.caltano.feature.storedirectory.ui.android.SwiftlyStoreDirectoryHoursLayout
import com.x99only.mobileapp.R

/** View binding of nnco_store_detail_store_hours_container, one department's hours. */
class NncoStoreDetailStoreHoursContainerBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val storeDetailHoursContainerSummaryText: TextView,
    @JvmField val storeDetailStoreHours: SwiftlyStoreDirectoryHoursLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NncoStoreDetailStoreHoursContainerBinding {
            val root = inflater.inflate(R.layout.nnco_store_detail_store_hours_container, parent, false)
            // attachToParent true with a null parent adds the view nowhere, and the caller must
            // then attach the root.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, or the cast throws.
         */
        @JvmStatic
        fun bind(rootView: View): NncoStoreDetailStoreHoursContainerBinding = NncoStoreDetailStoreHoursContainerBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.store_detail_hours_container_summary_text),
            rootView.findViewById(R.id.store_detail_store_hours),
        )
    }
}
