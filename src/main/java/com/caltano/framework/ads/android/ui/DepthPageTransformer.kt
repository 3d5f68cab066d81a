/*
 * Gives ViewPager2 pages a depth effect: pages leaving to the left keep their normal look, while
 * the page on the right stays in place, fades, shrinks and is drawn underneath.
 */
package com.caltano.framework.ads.android.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Transformer for depth animations for [ViewPager2] pages.
 */
class DepthPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width

        when {
            position < -1 -> { // [-Infinity,-1)
                // page is left untouched
            }

            position <= 0 -> { // [-1,0]
                view.alpha = 1f
                view.translationX = 0f
                view.translationZ = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }

            position <= 1 -> { // (0,1]
                view.alpha = 1 - position
                view.translationX = pageWidth * -position
                view.translationZ = -1f
                // At position 0.5, alpha is 0.5, translationX is minus half the width and scale is
                // 0.875; scale reaches 0.75 at position 1.
                val scaleFactor = (.75f + (1 - Math.abs(position)) * 0.25f)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }

            else -> { // (1,+Infinity]
                view.alpha = 0f
            }
        }
    }
}
