/*
 * Error banner whose constructor inflates its layout, checks for its three child views and sets
 * the standard error background colour. setInternetError then fills those views with the
 * no-connectivity message, an optional pull-to-refresh subtitle and a not-connected icon.
 */
package com.caltano.framework.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.ErrorBannerBinding
import com.x99only.mobileapp.R
import compat.getColorCompat
import compat.getDrawableCompat
import ui.widgets.setGone
import ui.widgets.setVisible

/**
 * Red banner inflated from its own layout. Its three child views are looked up once and held in a
 * binding.
 */
internal class ErrorBanner(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding: ErrorBannerBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.swiftly_framework_layout_error_banner, this)
        // Each lookup fails fast with a NullPointerException naming the missing resource ID. A
        // layout that lacks one of these views therefore breaks at construction rather than on
        // first use.
        val view1 = findViewById<ImageView>(R.id.collapsingToolbarErrorBannerRetryIcon) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.collapsingToolbarErrorBannerRetryIcon))
        val view2 = findViewById<TextView>(R.id.collapsingToolbarErrorBannerSubtitle) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.collapsingToolbarErrorBannerSubtitle))
        val view3 = findViewById<TextView>(R.id.collapsingToolbarErrorBannerText) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.collapsingToolbarErrorBannerText))
        binding = ErrorBannerBinding(this, view1, view2, view3)
        setBackgroundColor(context.getColorCompat(R.color.swiftly_standard_error))
    }

    fun setInternetError(shouldDisplaySecondary: Boolean) {
        binding.text.text = context.getString(R.string.swiftly_framework_no_internet_connectivity)
        val subtitle = binding.subtitle
        // The subtitle is shown only when shouldDisplaySecondary is true. Its text is set either
        // way, so it is already filled if a later call makes it visible.
        if (shouldDisplaySecondary) {
            subtitle.setVisible()
        } else {
            subtitle.setGone()
        }
        subtitle.text = subtitle.context.getString(R.string.swiftly_framework_pull_to_refresh)
        val retryIcon = binding.retryIcon
        val context = getContext()
        retryIcon.setImageDrawable(context.getDrawableCompat(R.drawable.swiftly_framework_ic_not_connected))
    }
}
