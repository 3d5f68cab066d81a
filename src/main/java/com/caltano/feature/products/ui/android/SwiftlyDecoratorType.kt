package com.caltano.feature.products.ui.android

import androidx.annotation.IntDef

/**
 * A ProductCompactView decorator: none (0), the featured badge (1) or the coupon badge (2).
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(ProductCompactView.DECORATOR_NONE, 1, 2)
annotation class SwiftlyDecoratorType
