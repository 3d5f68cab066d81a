/*
 * Holds the compact product card's root and its five child views, each found once, so
 * ProductCompactView can fill the card without repeated lookups. The one-argument inflate creates
 * a detached card, and the three-argument form may add it to a parent; both end in bind.
 */
package com.caltano.feature.products.ui.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_products_view_product_compact, the view-based compact product card of
 * ProductCompactView: decorator, image, brand, name and the holder its price view goes into.
 */
class ProductCompactBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val swiftlyProductsProductDecorator: TextView,
    @JvmField val swiftlyProductsImage: ImageView,
    @JvmField val swiftlyProductsBrandName: TextView,
    @JvmField val swiftlyProductsProductName: TextView,
    @JvmField val swiftlyProductsPriceHolder: FrameLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With no parent, the root's XML layout params are not applied, so the caller sets them
         * when it adds the card.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProductCompactBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProductCompactBinding {
            // attachToRoot is false so the parent only supplies layout params; attaching follows
            // the flag below.
            val root = inflater.inflate(R.layout.swiftly_products_view_product_compact, parent, false)
            // A null parent with attachToParent true attaches nothing, because of the safe call.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout or the cast throws ClassCastException; the children are
         * looked up under it by id.
         */
        @JvmStatic
        fun bind(rootView: View): ProductCompactBinding = ProductCompactBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.swiftly_products_product_decorator),
            rootView.findViewById(R.id.swiftly_products_image),
            rootView.findViewById(R.id.swiftly_products_brand_name),
            rootView.findViewById(R.id.swiftly_products_product_name),
            rootView.findViewById(R.id.swiftly_products_price_holder),
        )
    }
}
