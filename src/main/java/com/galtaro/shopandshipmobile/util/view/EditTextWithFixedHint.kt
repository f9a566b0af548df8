/*
 * A fixed-height text input made from a label, an EditText, an error line and an optional
 * clickable icon. The init block inflates the layout and configures the children from six
 * EditTextWithFixedHint attributes: input type, focus target, icon, icon tint, inline hint and
 * label. onMeasure forces the height to 66dp whatever the parent requests. setError switches the
 * EditText background level and shows or clears the error text, and icon taps are forwarded to
 * onSelectedListener.
 */
package com.galtaro.shopandshipmobile.util.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import net.galtaro.ags.R

class EditTextWithFixedHint(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private lateinit var textViewHint: TextView

    /**
     * The JVM getter is renamed so it does not clash with the explicit getEditText() function
     * below. Kotlin callers use the property and Java callers use the function.
     */
    @get:JvmName("editTextView") lateinit var editText: EditText
        private set

    private lateinit var textViewError: TextView

    private lateinit var imageView: ImageView

    var onSelectedListener: SelectedListener? = null

    /**
     * Truncates toward zero. For example, 66dp at density 2.75 gives 181.5, which becomes 181px.
     */
    private fun dpToPx(value: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (value * scale).toInt()
    }

    private fun initViews(attrs: AttributeSet?) {
        RelativeLayout.inflate(context, R.layout.edit_text_with_fixed_hint, this)

        editText = findViewById(R.id.editText)
        textViewError = findViewById(R.id.textViewError)
        textViewHint = findViewById(R.id.textViewHint)
        imageView = findViewById(R.id.imageViewIcon)

        if (attrs != null) {
            val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.EditTextWithFixedHint, 0, 0)

            try {
                val iconColor = attributes.getColor(3, 0xFF0000)
                // Index 5 becomes the separate label above the field, while index 4 becomes the
                // EditText's own hint.
                val hint = attributes.getString(5)
                val hintFixed = attributes.getString(4)
                val iconRes = attributes.getResourceId(2, -1)
                // The attribute at index 0 becomes the EditText's inputType. When it is absent,
                // plain text with the no-suggestions flag is used.
                val imeOption = attributes.getInt(0, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                // The default of -1 equals View.NO_ID, so without the attribute no explicit focus
                // target is set in any direction.
                val nextViewId = attributes.getResourceId(1, -1)

                textViewHint.text = hint

                // INVISIBLE rather than GONE keeps the error line's space reserved, so showing an
                // error does not shift the layout.
                textViewError.visibility = View.INVISIBLE

                editText.inputType = imeOption
                editText.hint = hintFixed
                editText.setImeActionLabel("Next", EditorInfo.IME_ACTION_NEXT)

                editText.apply {
                    nextFocusForwardId = nextViewId
                    nextFocusDownId = nextViewId
                    nextFocusUpId = nextViewId
                    nextFocusLeftId = nextViewId
                    nextFocusRightId = nextViewId
                }

                // Resource ids are positive, so the -1 default leaves the icon hidden and not
                // clickable.
                if (iconRes > 0) {
                    val icon = AppCompatResources.getDrawable(context, iconRes)

                    imageView.visibility = View.VISIBLE
                    imageView.setColorFilter(iconColor)
                    imageView.setImageDrawable(icon)
                    imageView.setOnClickListener {
                        onSelectedListener?.onSelected()
                    }
                } else {
                    imageView.visibility = View.GONE
                }
            } finally {
                attributes.recycle()
            }
        }
    }

    init {
        initViews(attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = dpToPx(66)

        // The incoming height spec is discarded, and children are measured against an exact 66dp
        // height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    fun setError(error: CharSequence?) {
        when (error) {
            null -> {
                // Level 0 and level 1 let a level-aware background drawable switch between its
                // normal and error appearance. The EditText must have a background, or this
                // dereference fails.
                editText.background.level = 0

                textViewError.visibility = View.INVISIBLE
                textViewError.text = null
            }

            else -> {
                editText.background.level = 1

                textViewError.setTextColor(ContextCompat.getColor(context, R.color.red))
                textViewError.visibility = View.VISIBLE
                textViewError.text = error
            }
        }
    }

    fun getEditText(): EditText {
        return editText
    }

    interface SelectedListener {
        fun onSelected()
    }
}
