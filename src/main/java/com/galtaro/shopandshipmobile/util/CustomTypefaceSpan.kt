/*
 * Applies a typeface to spanned text for both drawing and measuring, and fakes any bold or italic
 * that the old typeface had but the new one lacks.
 */
package com.galtaro.shopandshipmobile.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(drawState: TextPaint) {
        applyTypeface(drawState)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: Paint) {

        val oldStyle = paint.typeface?.style ?: 0


        // Keeps only the styles missing from the new typeface, so an old BOLD paired with a plain
        // new face gives fake bold.
        val style = oldStyle and typeface.style.inv()

        if (style and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (style and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
    }
}
