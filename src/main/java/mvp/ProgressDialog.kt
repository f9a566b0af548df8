/*
 * Builds a non-cancelable alert dialog with a transparent window, an indeterminate progress bar
 * tinted with the progressBarColor resource, and a message text view whose text showMessage sets.
 * The content is set up in onCreate, which runs on the first show, so showMessage works only after
 * show has been called once.
 */
package mvp

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import base.mvp.core.R

class ProgressDialog(context: Context) : androidx.appcompat.app.AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_layout)
        setCancelable(false)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // From API 21 on, a SRC_IN color filter recolors the drawable in place instead of going
        // through a wrapper.
        if(Build.VERSION.SDK_INT < 21) {
            // Wrap the indeterminate drawable and tint it with the progress bar color
            var progressBar: Drawable = findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
            progressBar = DrawableCompat.wrap(progressBar)
            DrawableCompat.setTint(progressBar, ContextCompat.getColor(
                    context, R.color.progressBarColor))
            findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable = DrawableCompat.unwrap(progressBar)
        }
        else
            findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(context, R.color.progressBarColor), PorterDuff.Mode.SRC_IN)
    }

    fun showMessage(message: String?) {
        val messageView = findViewById<TextView>(R.id.textViewMessage)

        // A null message clears the text.
        messageView.text = message
    }
}
