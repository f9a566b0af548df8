/*
 * ViewPager that fits its height to its tallest child, can have swipe paging switched off, and
 * runs its page transformer itself after every scroll step.
 */
package com.galtaro.shopandshipmobile.ui.payment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Turning paging off also dims the pager to 0.5 alpha as a visual cue.
     */
    var pagingEnabled = true
        set(flag) {
            field = flag
            alpha = if (flag) 1.0f else 0.5f
        }

    private var pageTransformer: PageTransformer? = null

    private fun applyPageTransform() {
        val width = measuredWidth - paddingStart - paddingEnd
        pageTransformer?.let {
            val scrollX = this.scrollX
            val childCount = this.childCount
            for (i in 0 until childCount) {
                val view = this.getChildAt(i)
                val lp = view.layoutParams as LayoutParams
                if (!lp.isDecor) {
                    // The page offset is in page widths. For example, with width 1000, child left
                    // 1000, scrollX 500 and no padding, the result is 0.5.
                    val position = (view.left - scrollX - paddingStart).toFloat() / width
                    it.transformPage(view, position)
                }
            }
        }
    }

    /**
     * Only stores the transformer and skips super, so the base pager never runs it.
     * reverseDrawingOrder has no effect.
     */
    override fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: PageTransformer?) {
        pageTransformer = transformer
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(event)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An UNSPECIFIED height lets each child report its natural height.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) height = h
        }
        // The height is forced to exactly the tallest child, or 0 when there are no children.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(event)

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        super.onPageScrolled(position, offset, offsetPixels)
        applyPageTransform()
    }
}
