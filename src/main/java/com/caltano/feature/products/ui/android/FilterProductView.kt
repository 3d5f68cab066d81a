/*
 * Inflates an expandable filter layout into this ConstraintLayout and gives its RecyclerView a
 * FlexboxLayoutManager, so filter chips flow in rows and wrap. Filter data is modelled by nested
 * interfaces: a FilterGroup is a Section whose items are its chips, and each FilterChip is a
 * CountedEntry with an id and a checked flag. FilterChangeListener declares the callbacks for a
 * chip click and for a changed chip list. concatAdapter starts empty and is a public var, so
 * callers can replace it.
 */
package com.caltano.feature.products.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.x99only.mobileapp.R
import app.product.CountedEntry
import app.product.Section
import app.ui.price.ProductsStyleable
import vd.FilterProductBinding

class FilterProductView
@JvmOverloads
constructor(
    context: Context,
    attrSet: AttributeSet,
) : ConstraintLayout(context, attrSet, 0) {

    val binding: FilterProductBinding

    var concatAdapter: ConcatAdapter

    private val recyclerView: RecyclerView

    init {
        // The layout is inflated with attachToRoot false and then added by hand, so the returned
        // view is the inflated root itself and can be passed to FilterProductBinding.bind.
        val containerView =
            LayoutInflater.from(context).inflate(
                R.layout.swiftly_products_expandable_filter,
                this,
                false,
            )
        addView(containerView)
        binding = FilterProductBinding.bind(containerView)
        concatAdapter = ConcatAdapter()

        val typedArray = context.theme.obtainStyledAttributes(attrSet, ProductsStyleable.FilterProductView, 0, 0)
        try {
            recyclerView = binding.swiftlyProductFilterRecycler
            // FLEX_START packs each row of chips toward the start edge, and chips that do not fit
            // move to the next row.
            recyclerView.layoutManager =
                FlexboxLayoutManager(context).apply {
                    justifyContent = JustifyContent.FLEX_START
                }
        } finally {
            // Recycling in finally returns the TypedArray even if the recycler lookup or layout
            // manager setup throws.
            typedArray.recycle()
        }
    }

    interface FilterChangeListener {
        /**
         * A new chip was clicked
         *
         * @param chip The clicked chip
         * @param position The position of the chip
         */
        fun onChipClicked(
            chip: FilterChip,
            position: Int,
        )

        /**
         * Chips have been updated
         *
         * @param chips The chips data has been updated
         */
        fun onChipsChanged(chips: List<FilterChip>)
    }

    interface FilterGroup : Section {
        val id: Long
        val filterChips: List<FilterChip>

        var isExpanded: Boolean

        override val items: List<CountedEntry>

        /**
         * The id is the String hashCode widened to Long, so it only spans the Int range. For
         * example, a group named "Brands" with field 4 hashes "Brands-BRANDS_SS", while field 7,
         * any value above 9 or any negative byte hashes "Brands-Unknown". isExpanded is a var
         * constructor property, so it is part of equals and hashCode.
         */
        data class Data(
            override val filterChips: List<FilterChip>,
            override var isExpanded: Boolean,
            private val displayName: String,
            private val productFilterableFieldId: Byte,
        ) : FilterGroup {
            // Derived from the display name and the name of the filterable field
            override val id: Long =
                "$displayName-${
                    when (productFilterableFieldId.toInt()) {
                        0 -> "COUPON_IDS_II"
                        1 -> "CATEGORIES_SS"
                        2 -> "MIX_MATCHES_II"
                        3 -> "PRODUCT_IDS_SS"
                        4 -> "BRANDS_SS"
                        5 -> "HAS_EBT_B"
                        6 -> "HAS_PROMO_B"
                        8 -> "IN_STOCK_B"
                        9 -> "IN_STOCK_STORE_SS"
                        else -> "Unknown"
                    }
                }".hashCode().toLong()
            // items is set once at construction and holds the same list as filterChips.
            override val items: List<CountedEntry> = filterChips
            override val name: String
                get() = displayName
            // type returns the raw field byte, including values that id maps to "Unknown".
            override val type: Byte
                get() = productFilterableFieldId
        }
    }

    interface FilterChip : CountedEntry {
        val id: String
        var isChecked: Boolean

        /**
         * isChecked is a mutable constructor property, so toggling it changes the chip's equals
         * and hashCode results.
         */
        data class Data(
            override var isChecked: Boolean,
            override val id: String,
            override val count: Int,
            override val entry: String,
        ) : FilterChip
    }
}
