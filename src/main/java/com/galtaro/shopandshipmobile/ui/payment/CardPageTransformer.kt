/*
 * Shrinks, fades and re-centres ViewPager pages as they are swiped, so that a page one full width
 * off centre reaches 85% scale and half opacity.
 */
package com.galtaro.shopandshipmobile.ui.payment

import android.view.View
import androidx.viewpager.widget.ViewPager

class CardPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        val minScale = 0.85f
        val minAlpha = 0.5f
        if (position <= 1) {
            // Example: position 0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67,
            // while any |position| of 0.15 or more clamps to scale 0.85 and alpha 0.5.
            val scaleFactor = Math.max(minScale, 1 - Math.abs(position))
            val verticalMargin = pageHeight * (1 - scaleFactor) / 2
            val horizontalMargin = pageWidth * (1 - scaleFactor) / 2
            if (position < 0) {
                view.translationX = horizontalMargin - verticalMargin / 2
            } else {
                view.translationX = -horizontalMargin + verticalMargin / 2
            }

            // Scale the page down (between minScale and 1)
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor

            // Fade the page relative to its size.
            view.alpha = minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha)
        }
    }
}
