package app.ui.price

import com.x99only.mobileapp.R

/**
 * The attribute set SwiftlyProductView reads by index (res/values/price.xml lists them in order).
 */
object ProductViewAttrs {
    val STYLEABLE: IntArray = R.styleable.SwiftlyProductView
}
