/*
 * Wraps an inflated store selector in a FrameLayout, and one bindViews call lets callers fill its
 * leading icon, text and trailing icon and set its click action.
 */
package com.caltano.feature.storedirectory.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import databinding.StoreSelectorBinding
import ui.widgets.setDebouncedClickListener

internal class VelviLioLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs) {

    /**
     * Inflating with attachToRoot true adds the selector views as children of this layout during
     * construction, so they exist before bindViews runs.
     */
    private val binding: StoreSelectorBinding =
        StoreSelectorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null binder leaves that view as inflated, while onClick is required.
     */
    fun bindViews(
        bindLeadingIcon: ((ImageView) -> Unit)? = null,
        bindText: ((TextView) -> Unit)? = null,
        bindTrailingIcon: ((ImageView) -> Unit)? = null,
        onClick: () -> Unit,
    ) {
        binding.run {
            bindLeadingIcon?.invoke(swiftlyStoredirectoryVelviLioLeadingIcon)
            bindText?.invoke(swiftlyStoredirectoryVelviLioText)
            bindTrailingIcon?.invoke(swiftlyStoredirectoryVelviLioTrailingIcon)
            swiftlyStoredirectoryStoreSearchContainer.setDebouncedClickListener { onClick.invoke() }
        }
    }
}
