/*
 * Builds an input field from an inflated layout: a TextInputLayout-wrapped EditText, an optional
 * left icon, and a line under the field that shows a grey secondary hint or a red error. Styled
 * attributes configure it once in initView; callers then reach the inner EditText and drive the
 * message line through setError, which shares secondaryHint with initView.
 */
package com.galtaro.shopandshipmobile.util.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import net.galtaro.ags.R

class EditTextWithIcon : RelativeLayout {

    /**
     * The JVM getter is renamed so it does not clash with the explicit getEditText method below;
     * only this class can reassign the field.
     */
    @get:JvmName("editTextView") lateinit var editText: EditText
        private set
    private lateinit var textViewError: TextView
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var imageView: ImageView

    /**
     * Read from the attributes in initView and used again by setError(null); assigning it later
     * changes nothing on screen until that call.
     */
    var secondaryHint: String ? = null
       set(value) { field = value }

    /**
     * A null attribute set skips all styling in initView, leaving the children as the layout
     * defines them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    /**
     * Truncates rather than rounds: 66 dp at density 2.625 gives 173.25, stored as 173.
     */
    private fun dpToPx(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp.toFloat() * density).toInt()
    }

    private fun initView(attrs: AttributeSet?) {
        // Attaches the child layout to this view, so the findViewById calls below must come after
        // it.
        RelativeLayout.inflate(context, R.layout.edit_text_with_icon, this)
        editText = findViewById(R.id.editText) as EditText
        textViewError = findViewById(R.id.textViewError) as TextView
        textInputLayout = findViewById(R.id.textInputLayout) as TextInputLayout
        imageView = findViewById(R.id.imageViewIcon) as ImageView

        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.EditTextWithIcon, 0, 0)

            try {
                val textSize = typedArray.getDimensionPixelSize(4, 16)
                val iconColor = typedArray.getColor(6, 0xFF0000)
                val hint = typedArray.getString(0)
                val iconResourceId = typedArray.getResourceId(5, -1)
                val rightIconResourceId = typedArray.getResourceId(7, -1)
                val inputType = typedArray.getInt(1, android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                val isEditable = typedArray.getBoolean(3, true)
                secondaryHint = typedArray.getString(8)

                textInputLayout.hint = hint
                textViewError.visibility = View.INVISIBLE
                editText.inputType = inputType
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

                // A missing attribute yields the -1 default, which removes the left icon view from
                // layout.
                if (iconResourceId > 0) {
                    val iconDrawable = AppCompatResources.getDrawable(context, iconResourceId)
                    imageView.setColorFilter(iconColor)
                    imageView.setImageDrawable(iconDrawable)
                } else {
                    imageView.visibility = View.GONE
                }

                // Without a right icon, any compound drawables the layout gave the EditText are
                // cleared.
                if(rightIconResourceId > 0) {
                    val rightIconDrawable = AppCompatResources.getDrawable(context, rightIconResourceId)
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIconDrawable, null)
                }else{
                    editText.setCompoundDrawables(null, null, null, null)
                }

                // The field cannot take focus or clicks, and taps on it are forwarded to this
                // view's own click handling, so a listener on the whole component still fires.
                if(!isEditable) {
                    editText.clearFocus()
                    editText.isClickable = false
                    editText.isFocusable = false
                    editText.isFocusableInTouchMode = false
                    editText.setOnClickListener { performClick() }
                }

                if(secondaryHint != null){
                    textViewError.setTextColor(ContextCompat.getColor(context, R.color.warm_grey_two))
                    textViewError.text = secondaryHint
                    textViewError.visibility = View.VISIBLE
                }

            } catch (exception: NullPointerException) {
                exception.printStackTrace()
            }catch (exception: Exception){
                exception.printStackTrace()
            }finally {
                // Recycling in finally returns the TypedArray even when applying an attribute
                // throws.
                typedArray.recycle()
            }
        }
    }

    fun getEditText(): EditText {
        return editText
    }

    /**
     * Ignores the parent's height spec and forces exactly 66 dp, so an XML layout_height has no
     * effect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(dpToPx(66), View.MeasureSpec.EXACTLY))
    }

    /**
     * Null sets the background drawable to level 0 and shows the secondary hint, or hides the line
     * while keeping its space; any non-null text, even empty, sets level 1 and shows it in red. If
     * the background is missing, the exception is logged and the text is left unchanged.
     */
    fun setError(s: CharSequence?) {
        try{
            if(s==null){
                val background = editText.background
                background.level = 0

                if(secondaryHint != null){
                    textViewError.setTextColor(ContextCompat.getColor(context, R.color.warm_grey_two))
                    textViewError.text = secondaryHint
                    textViewError.visibility = View.VISIBLE
                }else{
                    textViewError.visibility = View.INVISIBLE
                    textViewError.text = null
                }

            }else{
                val background = editText.background
                background.level = 1
                textViewError.setTextColor(ContextCompat.getColor(context, R.color.red))
                textViewError.visibility = View.VISIBLE
                textViewError.text = s
            }
        }catch (exception: NullPointerException){
            exception.printStackTrace()
        }catch (exception: Exception){
            exception.printStackTrace()
        }
    }

}
