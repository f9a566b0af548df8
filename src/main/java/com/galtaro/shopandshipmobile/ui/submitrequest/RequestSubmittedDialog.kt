/*
 * Success confirmation dialog that the user cannot cancel and that closes itself. onCreate sets an
 * untitled layout with a custom background and finds the check icon. onStart scales that icon from
 * 0 to 1 with an overshoot, then dismisses the dialog. With the 300 ms delay, the 300 ms run and
 * the 1000 ms wait, dismissal comes about 1.6 s after onStart.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import net.galtaro.ags.R

class RequestSubmittedDialog constructor(context: Context) : Dialog(context) {
    private lateinit var imageViewDone: ImageView

    @SuppressWarnings("ConstantConditions")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_request_submitted)
        setCancelable(false)
        assert(window != null)
        window!!.setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.success_dialog_background))
        imageViewDone = findViewById(R.id.ivCheckInFeedback)

    }

    override fun onStart() {
        super.onStart()

        // The animated value is applied directly as both scales, so 0 hides the icon and 1 is its
        // natural size.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation: ValueAnimator ->
            val v = animation.animatedValue as Float
            imageViewDone.scaleX = v
            imageViewDone.scaleY = v
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                imageViewDone.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // Handler() binds to the looper of the thread ending the animation, which is the
                // main thread that started it in onStart.
                Handler().postDelayed({
                    dismiss()
                }, 1_000)

            }

            override fun onAnimationCancel(animation: Animator) {
                imageViewDone.visibility = View.VISIBLE

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        // Tension 3 lets the scale pass 1 briefly before settling, which gives a bounce.
        animator.interpolator = OvershootInterpolator(3f)
        animator.duration = 300
        animator.startDelay = 300
        animator.start()
    }
}
