/*
 * A labelled row that shows a title, a value and a copy control, and passes the pair to a listener
 * when the control is tapped. The init block inflates the layout and binds the three views, then
 * reads the title from the CopyView XML attributes. Setting a non-null value attaches the tap
 * handler. That handler reads the current title but the value passed to the value setter.
 */
package com.galtaro.shopandshipmobile.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import net.galtaro.ags.R

class CopyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var textViewTitle: TextView

    private lateinit var textViewValue: TextView

    private lateinit var textViewCopy: TextView

    var copyListener : CopyListener? = null

    var title: String = ""
        set(value) {
            field = value
            textViewTitle.text = value
        }

    var value: String? = null
        set(value) {
            field = value
            textViewValue.text = value

            if (value != null) {
                // Only a non-null value replaces the handler, so assigning null keeps the previous
                // handler and its old value.
                textViewCopy.setOnClickListener { copyListener?.onCopy(title, value) }
            }
        }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        LinearLayout.inflate(context, R.layout.copy_view, this)

        textViewTitle = findViewById(R.id.textViewCopyViewLabel)
        textViewValue = findViewById(R.id.textViewCopyViewValue)
        textViewCopy = findViewById(R.id.textViewCopyViewCopy)

        if (attrs != null) {
            val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CopyView, 0, 0)

            try {
                // index 0: title, index 1: value
                title = attributes.getString(0)!!

                textViewTitle.text = title

                // The value attribute is applied only in the layout preview. Going through the
                // setter also wires the copy handler there.
                if (isInEditMode) {
                    value = attributes.getString(1)
                    textViewValue.text = value
                }
            } finally {
                attributes.recycle()
            }
        }
    }

    init {
        initViews(context, attrs)
    }

    interface CopyListener {
        fun onCopy(title: String, value: String)
    }
}
