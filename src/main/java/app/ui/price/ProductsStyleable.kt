package app.ui.price

import com.x99only.mobileapp.R

/**
 * The attribute sets the product views pass to obtainStyledAttributes.
 */
object ProductsStyleable {
    val FilterProductView: IntArray = R.styleable.FilterProductView
    val ProductCompactView: IntArray = R.styleable.ProductCompactView
}
