/*
 * Draws a horizontal row of equally spaced filled circles, one per item, painting the circle at
 * selectedIndex with its own color. Size and colors come from styled attributes at construction.
 * setCurrentSelectedItem and the color setters only trigger a redraw, while setIndicatorsCount
 * requests a new layout because the measured width depends on count.
 */
package com.galtaro.shopandshipmobile.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import net.galtaro.ags.R

class PageIndicatorView constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val inactivePaint: Paint
    private val selectedPaint: Paint

    private var radius: Int
    private var count: Int
    private var height: Int = 0
    private var itemWidth: Int
    private var selectedIndex: Int = 0

    init {
        radius = 5
        count = 5
        itemWidth = 10
        inactivePaint = Paint()
        selectedPaint = Paint()
        initFromAttributes(context, attrs)
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.PageIndicatorView, 0, 0)
        try {
            count = typedArray.getInt(5, 5)
            radius = typedArray.getDimensionPixelSize(2, 5)
            height = typedArray.getDimensionPixelSize(1, 5)
            // Each slot is two radii plus the height value: radius 5 and height 5 give 15 px
            // slots.
            itemWidth = radius + radius + height
            val inactiveColor = typedArray.getColor(0, -0x444445)
            inactivePaint.flags = Paint.ANTI_ALIAS_FLAG
            inactivePaint.isAntiAlias = true
            inactivePaint.color = inactiveColor
            val selectedColor = typedArray.getColor(3, -0x4445)
            selectedPaint.flags = Paint.ANTI_ALIAS_FLAG
            selectedPaint.isAntiAlias = true
            selectedPaint.color = selectedColor
        } finally {
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centres start half a slot in and then step one slot at a time: with 15 px slots, x is
        // 7.5, 22.5, 37.5 and so on.
        var x = (itemWidth / 2).toFloat()
        // Integer division: height 5 gives 2, so with radius 5 the centres sit at y = 7.
        val y0 = height / 2
        val y1 = y0 + radius
        for (i in 0 until count) {
            val paint = if (selectedIndex == i) selectedPaint else inactivePaint
            canvas.drawCircle(x, y1.toFloat(), radius.toFloat(), paint)
            x += itemWidth.toFloat()
        }
    }

    /**
     * The content is count slots wide and one slot tall. EXACTLY keeps the parent's size and
     * AT_MOST caps the content at it, so five 15 px slots request 75 x 15.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val wMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var wSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val hMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var hSize = View.MeasureSpec.getSize(heightMeasureSpec)
        when (wMode) {
            View.MeasureSpec.AT_MOST -> wSize = Math.min(count * itemWidth, wSize)
            View.MeasureSpec.EXACTLY -> {
            }
            View.MeasureSpec.UNSPECIFIED -> wSize = count * itemWidth
            else -> wSize = count * itemWidth
        }

        when (hMode) {
            View.MeasureSpec.AT_MOST -> hSize = Math.min(itemWidth, hSize)
            View.MeasureSpec.EXACTLY -> {
            }
            View.MeasureSpec.UNSPECIFIED -> hSize = itemWidth
            else -> hSize = itemWidth
        }

        setMeasuredDimension(wSize, hSize)
    }

    fun setCurrentSelectedItem(item: Int) {
        // Out-of-range indexes are ignored; with a count of 0, no index is accepted.
        if (item in 0..(count - 1)) {
            selectedIndex = item
            invalidate()
        }
    }

    fun setInactiveColor(inactiveColorResId: Int) {
        inactivePaint.color = ContextCompat.getColor(context, inactiveColorResId)
        invalidate()
    }

    /**
     * Only a layout is requested here; the selected index is left as it was.
     */
    fun setIndicatorsCount(count: Int) {
        this.count = count
        requestLayout()
    }

    fun setSelectedColor(selectedColorResId: Int) {
        selectedPaint.color = ContextCompat.getColor(context, selectedColorResId)
        invalidate()
    }

}
