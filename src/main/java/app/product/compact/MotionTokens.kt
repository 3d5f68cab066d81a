/*
 * Supplies a baseline MotionTokens whose Dimens members all delegate to Dimens.DefaultDimens.
 */
package app.product.compact

import app.theme2.Dimens

interface MotionTokens : Dimens {
    companion object {
        val baseline: MotionTokens =
            MotionImpl
    }

    object MotionImpl : MotionTokens, Dimens by Dimens.DefaultDimens
}
