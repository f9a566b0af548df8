/*
 * Adds a swipe-right "delete" button to RecyclerView rows through ItemTouchHelper. onChildDraw
 * records the row and puts a touch listener on the RecyclerView; releasing past buttonWidth sets
 * buttonState to LEFT_VISIBLE, and later frames then keep the row pushed open. After that, a press
 * followed by a release ends the gesture: a release inside buttonRect reports the adapter position
 * to ButtonActionListener. onDrawOver must be called by the host during drawing, since it is the
 * only path that paints the button and sets buttonRect. The touch listeners, pendingReset,
 * buttonState and pendingViewHolder are shared mutable state, so a single row can be open at a
 * time.
 */
package com.galtaro.shopandshipmobile.ui.messages

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import kotlin.math.max
import net.galtaro.ags.R

class SwipeDeleteCallback(context: Context, buttonsActions: ButtonActionListener) : ItemTouchHelper.Callback() {
    /**
     * White, anti-aliased label paint, sized from swipe_button_font_size.
     */
    private val textPaint: TextPaint
    private val backgroundPaint: Paint
    /**
     * Screen density, used to turn the 15dp icon offset into pixels.
     */
    private val density: Float

    /**
     * Kept as a nullable copy of the constructor argument; onButtonClick is reached only through a
     * safe call.
     */
    private var buttonsActions: ButtonActionListener? = buttonsActions

    private val deleteIcon: Drawable
    private var buttonWidth: Float
    private var fontSize: Float
    private var dividerHeight: Float

    /**
     * While true, convertToAbsoluteDirection reports no swipe direction, so ItemTouchHelper cannot
     * finish the swipe on release.
     */
    private var pendingReset = false
    /**
     * Hit area for the button. It is set only while the button is visible and is read by the
     * release listener.
     */
    private var buttonRect: RectF? = null
    /**
     * Last row given to onChildDraw; onDrawOver paints the button behind this row until a release
     * clears it.
     */
    private var pendingViewHolder: RecyclerView.ViewHolder? = null

    private var buttonState = ButtonState.GONE

    init {
        density = context.resources.displayMetrics.density
        textPaint = TextPaint()
        backgroundPaint = Paint()

        deleteIcon = VectorDrawableCompat.create(context.resources, R.drawable.ic_close_white_24dp, context.theme)!!
        buttonWidth = context.resources.getDimensionPixelSize(R.dimen.swipe_button_size).toFloat()
        fontSize = context.resources.getDimensionPixelSize(R.dimen.swipe_button_font_size).toFloat()
        dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_height).toFloat()

        textPaint.isAntiAlias = true
        textPaint.textSize = fontSize
        textPaint.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_regular)
        textPaint.color = Color.WHITE
        backgroundPaint.color = ContextCompat.getColor(context, R.color.dark_blue_grey)
    }


    /**
     * Paints the full-width background, the icon and the label, and records buttonRect for
     * hit-testing. The button rect spans from itemView.left to the absolute x buttonWidth. Both
     * rects stop dividerHeight above the bottom so the divider stays visible.
     */
    private fun drawButton(canvas: Canvas, viewHolder: RecyclerView.ViewHolder?) {
        val itemView = viewHolder?.itemView ?: return

        val swipeBackground = RectF(itemView.left.toFloat(), itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom - dividerHeight)
        val button = RectF(itemView.left.toFloat(), itemView.top.toFloat(), buttonWidth, itemView.bottom - dividerHeight)

        canvas.drawRoundRect(swipeBackground, 0f, 0f, backgroundPaint)

        //Draw Icon
        deleteIcon.bounds = Rect(
                (buttonWidth / 2f - deleteIcon.intrinsicWidth / 2f).toInt(),
                itemView.top + (15f * density).toInt(),
                (buttonWidth / 2f - deleteIcon.intrinsicWidth / 2f).toInt() + deleteIcon.intrinsicWidth + itemView.left,
                itemView.top + (15f * density).toInt() + deleteIcon.intrinsicHeight
        )
        deleteIcon.draw(canvas)

        //Draw label
        val label = itemView.context.getString(R.string.button_delete)
        // The label area starts one icon height below the row top and runs to the row bottom, so
        // the text is centred under the icon.
        drawLabel(label, canvas, RectF(button.left, button.top + deleteIcon.intrinsicHeight, button.right, itemView.bottom.toFloat()))

        // Cleared on every draw so a button that is not visible cannot take clicks.
        buttonRect = null
        if (buttonState == ButtonState.LEFT_VISIBLE) {
            buttonRect = button
        }
    }

    /**
     * Centres the text horizontally and offsets the baseline by half the font size to centre it
     * roughly vertically. Example: centerX 100 with a 40px-wide text starts drawing at x 80.
     */
    private fun drawLabel(text: String, canvas: Canvas, button: RectF) {
        val textWidth = textPaint.measureText(text)
        canvas.drawText(text, button.centerX() - textWidth / 2f, button.centerY() + fontSize / 2f, textPaint)
    }


    /**
     * Turning row clicks off while the button is open stops the tap on the button from also
     * reaching the row underneath.
     */
    private fun setChildrenClickable(recyclerView: RecyclerView, clickable: Boolean) {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            child.isClickable = clickable
        }
    }

    private fun disableOutline(view: View) {
        view.outlineProvider = null
    }

    /**
     * Second step of the gesture: the next ACTION_DOWN swaps in the release listener. Returning
     * false leaves the event to the RecyclerView.
     */
    private fun attachPressListener(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                attachReleaseListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
            return@setOnTouchListener false
        }
    }

    /**
     * First step: a release (UP or CANCEL) decides whether the button stays open. dX is the offset
     * captured when onChildDraw attached this listener, not the offset at the moment of release.
     */
    private fun attachSwipeListener(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->

            pendingReset = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
            if (pendingReset) {
                // Example: with buttonWidth 200, a release at dX 250 opens the button, while a
                // release at dX 150 leaves it GONE.
                if (dX > buttonWidth) {
                    buttonState = ButtonState.LEFT_VISIBLE
                }

                if (buttonState != ButtonState.GONE) {
                    attachPressListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    setChildrenClickable(recyclerView, false)
                }
            }

            return@setOnTouchListener false
        }

    }


    /**
     * Last step: on ACTION_UP it draws the row back at offset 0 and replaces the listener with one
     * that consumes nothing. It restores row clicks and fires onButtonClick only if the touch lies
     * inside buttonRect.
     */
    private fun attachReleaseListener(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                super@SwipeDeleteCallback.onChildDraw(canvas, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)
                recyclerView.setOnTouchListener { _, _ -> false }
                setChildrenClickable(recyclerView, true)
                pendingReset = false

                if (buttonRect?.contains(event.x, event.y) == true) {
                    if (buttonState == ButtonState.LEFT_VISIBLE) {
                        buttonsActions?.onButtonClick(viewHolder.adapterPosition)
                    }
                }
                buttonState = ButtonState.GONE
                pendingViewHolder = null
                // Forces a redraw, and with pendingViewHolder now null, onDrawOver paints nothing.
                recyclerView.invalidateItemDecorations()
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Paints nothing until onChildDraw has recorded a row, and nothing again after a release
     * clears it.
     */
    fun onDrawOver(canvas: Canvas) {
        pendingViewHolder?.let { drawButton(canvas, it) }
    }

    enum class ButtonState {
        GONE,
        LEFT_VISIBLE
    }

    interface ButtonActionListener {
        fun onButtonClick(position: Int)
    }

    /**
     * Returning 0 while pendingReset is set holds back the swipe. pendingReset stays true while
     * the button is open, so the row keeps being held back until the release listener clears it.
     */
    override fun convertToAbsoluteDirection(i: Int, i2: Int): Int {
        return when {
            pendingReset -> {
                pendingReset = buttonState != ButtonState.GONE
                0
            }
            else -> super.convertToAbsoluteDirection(i, i2)
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Rows can only be swiped to the right; drag is off.
        return makeMovementFlags(0, ItemTouchHelper.RIGHT)
    }

    /**
     * Swipes are never completed here; deletion only goes through onButtonClick.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val itemView = viewHolder.itemView
            disableOutline(itemView)
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonState != ButtonState.GONE) {
                // While the button is open, the offset is clamped to at least buttonWidth.
                // Example: buttonWidth 200 and the animation's dX 80 draws the row at 200, so the
                // button stays uncovered.
                val modifiedDx = when (buttonState) {
                    ButtonState.LEFT_VISIBLE -> {
                        max(dX, buttonWidth)
                    }
                    else -> dX
                }
                super.onChildDraw(canvas, recyclerView, viewHolder, modifiedDx, dY, actionState, isCurrentlyActive)
            } else attachSwipeListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        if (buttonState == ButtonState.GONE) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        pendingViewHolder = viewHolder
    }
}
