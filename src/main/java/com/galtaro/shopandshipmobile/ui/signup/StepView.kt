/*
 * Draws a horizontal step progress indicator: numbered circles spaced evenly across the width,
 * joined by lines, with a label under each. Steps before selectedIndex use the completed colors,
 * the selected step uses the current colors and the rest use the pending colors. applyAttributes
 * runs once from the constructor and reads the XML style into dimensions, step labels and paints.
 * Setting selectedIndex clamps the value and requests a redraw through onDraw.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style.FILL
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import net.galtaro.ags.R

class StepView : View {

    var selectedIndex: Int = 0
        set(value) {
            // Clamps to the valid range: with 4 steps, 7 becomes 3 and -2 becomes 0.
            field = when {
                value >= steps.size -> steps.size - 1
                value < 0 -> 0
                else -> value
            }
            // Requests a redraw so the new selection appears.
            invalidate()
        }

    private fun applyAttributes(attrs: AttributeSet?) {
        pendingPaint.isAntiAlias = true
        currentPaint.isAntiAlias = true
        completedPaint.isAntiAlias = true
        // Without attributes, only anti-aliasing is set; dimensions stay zero and steps stays
        // empty.
        attrs?.let {
            val ta: TypedArray = context.theme.obtainStyledAttributes(
                it,
                R.styleable.StepView,
                0,
                0
            )
            try {
                // Indices into the StepView styleable array
                val pendingColor =
                    ta.getColor(5, 0xaaaaaa)
                val currentColor =
                    ta.getColor(0, 0xff0000)
                val completedColor =
                    ta.getColor(3, 0xffff00)
                val numberSize =
                    ta.getDimensionPixelSize(2, 16)
                val labelTextSize =
                    ta.getDimensionPixelSize(11, 16)
                // Fallback dimensions are in pixels because getDimensionPixelSize returns pixel
                // values.
                circleRadius =
                    ta.getDimensionPixelSize(7, 100)
                strokeWidth =
                    ta.getDimensionPixelSize(6, 10)
                horizontalPadding =
                    ta.getDimensionPixelSize(8, 10)
                labelSpacing =
                    ta.getDimensionPixelSize(10, 10)
                lineY =
                    ta.getDimensionPixelSize(1, 100)
                steps =
                    ta.getTextArray(9)
                numberPaint.apply {
                    color = Color.WHITE
                    textSize = numberSize.toFloat()
                    style = FILL
                    isAntiAlias = true
                }
                pendingLabelPaint.apply {
                    color = pendingColor
                    textSize = labelTextSize.toFloat()
                    style = FILL
                    isAntiAlias = true
                    typeface = ResourcesCompat.getFont(context, R.font.avenir_next_regular);
                }
                currentLabelPaint.apply {
                    color = currentColor
                    textSize = labelTextSize.toFloat()
                    style = FILL
                    isAntiAlias = true
                    typeface = ResourcesCompat.getFont(context, R.font.avenir_next_regular);
                }
                completedLabelPaint.apply {
                    color = completedColor
                    textSize = labelTextSize.toFloat()
                    style = FILL
                    isAntiAlias = true
                    typeface = ResourcesCompat.getFont(context, R.font.avenir_next_regular);
                }
                completedPaint.apply {
                    color = completedColor
                    strokeWidth = this@StepView.strokeWidth.toFloat()
                }
                pendingPaint.apply {
                    color = pendingColor
                    strokeWidth = this@StepView.strokeWidth.toFloat()

                }
                currentPaint.apply {
                    color = currentColor
                    strokeWidth = this@StepView.strokeWidth.toFloat()
                }
                // Assigned last so the setter clamps against the steps array just loaded.
                selectedIndex = ta.getInt(4, 1)
            } finally {
                // Returns the TypedArray even when reading an attribute throws.
                ta.recycle()
            }
        }
    }

    /**
     * Dimensions and steps are filled by applyAttributes and stay zero or empty without XML
     * attributes.
     */
    private var circleRadius: Int = 0
    private var strokeWidth: Int = 0
    private var horizontalPadding: Int = 0
    private var labelSpacing: Int = 0
    private var lineY: Int = 0
    private var steps: Array<CharSequence> = emptyArray()

    private val completedPaint = Paint()
    private val pendingPaint = Paint()
    private val currentPaint = Paint()

    private val numberPaint = TextPaint()
    private val pendingLabelPaint = TextPaint()
    private val currentLabelPaint = TextPaint()
    private val completedLabelPaint = TextPaint()

    /**
     * The XML inflation constructor, so the style attributes are applied before the first draw.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {

        val total = this.steps.size

        val current = when {
            selectedIndex < total -> selectedIndex
            selectedIndex >= total -> total - 1
            else -> selectedIndex
        }

        // Circles sit between both paddings. With width 1000, padding 10 and 5 steps, the gap is
        // 980 / 4 = 245, which puts centers at 10, 255, 500, 745 and 990.
        val allStepsWidth = width - horizontalPadding * 2
        val stepGap = allStepsWidth / (total - 1)

        for (i in 0 until total) {
            val startX = horizontalPadding + i * stepGap
            // For the last step endX lies beyond the final circle, so its line collapses to the
            // start point.
            val endX = horizontalPadding + (i + 1) * stepGap
            when {
                i < current -> {
                    canvas.drawLine(
                        startX.toFloat(),
                        lineY.toFloat(),
                        if (i < total - 1) endX.toFloat() else startX.toFloat(),
                        lineY.toFloat(),
                        completedPaint
                    )
                    canvas.drawCircle(startX.toFloat(), lineY.toFloat(), circleRadius.toFloat(), completedPaint)
                    drawCenteredText(
                        canvas,
                        steps[i].toString(),
                        startX.toFloat(),
                        lineY.toFloat() + circleRadius + labelSpacing,
                        completedLabelPaint,
                        true
                    )
                }
                // The current circle uses the current color, but its line to the next step stays
                // pending.
                i == current -> {
                    canvas.drawLine(
                        startX.toFloat(),
                        lineY.toFloat(),
                        if (i < total - 1) endX.toFloat() else startX.toFloat(),
                        lineY.toFloat(),
                        pendingPaint
                    )
                    canvas.drawCircle(startX.toFloat(), lineY.toFloat(), circleRadius.toFloat(), currentPaint)
                    drawCenteredText(
                        canvas,
                        steps[i].toString(),
                        startX.toFloat(),
                        lineY.toFloat() + circleRadius + labelSpacing,
                        currentLabelPaint,
                        true
                    )
                }
                else -> {
                    canvas.drawLine(
                        startX.toFloat(),
                        lineY.toFloat(),
                        if (i < total - 1) endX.toFloat() else startX.toFloat(),
                        lineY.toFloat(),
                        pendingPaint
                    )
                    canvas.drawCircle(startX.toFloat(), lineY.toFloat(), circleRadius.toFloat(), pendingPaint)
                    drawCenteredText(
                        canvas,
                        steps[i].toString(),
                        startX.toFloat(),
                        lineY.toFloat() + circleRadius + labelSpacing,
                        pendingLabelPaint,
                        true
                    )
                }
            }
            // Step numbers are drawn after the circles so they appear on top, centered vertically
            // on the line.
            drawCenteredText(
                canvas,
                (i + 1).toString(),
                startX.toFloat(),
                lineY.toFloat(),
                numberPaint,
                false
            )
        }

    }

    /**
     * Draws text centered horizontally on centerX; when below is true its top edge is at y,
     * otherwise it is centered vertically on y.
     */
    private fun drawCenteredText(
        canvas: Canvas,
        text: String,
        centerX: Float,
        y: Float,
        textPaint: TextPaint,
        below: Boolean
    ) {
        // The layout spans the full canvas width and centers the text within it, so shifting it by
        // half that width centers the text on centerX. With a canvas 1000 wide and centerX 255,
        // the shift is -245 and the text lands on 255.
        val textLayout = StaticLayout(
            text,
            textPaint,
            canvas.width,
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0F,
            false
        )
        // Saving and restoring keeps the translation from affecting later drawing.
        canvas.save()
        canvas.translate(
            centerX - textLayout.width / 2f,
            if (below) y else y - textLayout.height / 2f
        )
        textLayout.draw(canvas)
        canvas.restore()
    }

}
