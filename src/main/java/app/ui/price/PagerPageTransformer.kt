/*
 * Animates ViewPager2 pages by their offset, where 0 is the centred page and -1 and 1 are its
 * neighbours. Mode 0 gives a depth effect: left pages stay unchanged and the incoming right page
 * shrinks and fades. Any other mode gives a zoom-out effect on both sides. Pages beyond 1 are
 * hidden, and pages beyond -1 are left as they are.
 */
package app.ui.price

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class PagerPageTransformer(private val mode: Int) : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        when (mode) {
            0 -> { // depth transition
                val w = view.width
                when {
                    position < -1f -> {} // off-screen left
                    // Every value is reset here because a page moving in from the right still
                    // carries the fading transform.
                    position <= 0f -> {
                        // current page or page to the left
                        view.alpha = 1f
                        view.translationX = 0f
                        view.translationZ = 0f
                        view.scaleX = 1f
                        view.scaleY = 1f
                    }
                    position <= 1f -> {
                        // page to the right fading out
                        view.alpha = 1f - position
                        // Translating by -position times the width cancels the pager's own slide.
                        // At 0.5 the page stays in place behind the current page, with alpha 0.5
                        // and scale 0.875.
                        view.translationX = w * -position
                        view.translationZ = -1f
                        val scaleFactor = 0.75f + (1f - abs(position)) * 0.25f
                        view.scaleX = scaleFactor
                        view.scaleY = scaleFactor
                    }
                    else -> view.alpha = 0f // off-screen right
                }
            }
            else -> { // zoom-out transition
                val w = view.width
                val h = view.height
                when {
                    position < -1f -> {} // off-screen left
                    position <= 1f -> { // current page, left and right pages
                        // Scale never drops below 0.85. At position 0.1 it is 0.9, giving alpha
                        // 0.5 + (0.05 / 0.15) * 0.5, about 0.67. From position 0.15 outward, alpha
                        // stays at 0.5.
                        val factor = maxOf(0.85f, 1f - abs(position))
                        val vMargin = h * (1f - factor) / 2f
                        val hMargin = w * (1f - factor) / 2f
                        view.translationX = if (position < 0f) hMargin - (vMargin / 2f) else -hMargin + (vMargin / 2f)
                        view.scaleX = factor
                        view.scaleY = factor
                        view.alpha = (0.5f + (factor - 0.85f) / (1f - 0.85f) * 0.5f)
                    }
                    else -> view.alpha = 0f // off-screen right
                }
            }
        }
    }
}
