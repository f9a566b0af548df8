package com.galtaro.shopandshipmobile.util.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [dividerRes] below each item of a vertical list, and [lastItemRes] (e.g. a shadow) below the last
 * one, which gets no divider when that is null. [skipFirst] leading and [skipLast] trailing items get none.
 */
class DividerItemDecoration(
    context: Context,
    dividerRes: Int,
    lastItemRes: Int? = null,
    private val skipFirst: Int? = null,
    private val skipLast: Int? = null
) : RecyclerView.ItemDecoration() {

    /** [lastDivider] true: the last item gets the same divider as the others. */
    constructor(context: Context, dividerRes: Int, lastDivider: Boolean) :
            this(context, dividerRes, if (lastDivider) dividerRes else null)

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)
    private val lastItem: Drawable? = lastItemRes?.let { ContextCompat.getDrawable(context, it) }

    private fun drawableFor(position: Int, count: Int): Drawable? = when {
        position == RecyclerView.NO_POSITION || position < (skipFirst ?: 0) -> null
        position >= count - (skipLast ?: 0) -> null
        position == count - 1 -> lastItem
        else -> divider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = drawableFor(parent.getChildAdapterPosition(view), state.itemCount)
        outRect.set(0, 0, 0, drawable?.intrinsicHeight?.coerceAtLeast(0) ?: 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val drawable = drawableFor(parent.getChildAdapterPosition(child), state.itemCount) ?: continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight.coerceAtLeast(0))
            drawable.draw(canvas)
        }
    }
}
