/*
 * Typography-typed result codes whose default object forwards to the default typography.
 */
package app.product.compact

import app.theme2.Typography

interface ResultCodes : Typography {
    companion object {
        const val initialCode = 0
    }

    object DefaultResultCodes : ResultCodes, Typography by Typography.DefaultTypography
}
