/*
 * Turns positive-dy pre-scrolls that the app bar fully consumes into a pending fling distance. The
 * bar is held only through a weak reference. A jump of more than 4 between consecutive deltas adds
 * twenty times the new delta, and any negative delta clears the total. When the nested scroll
 * stops, the total is passed to onNestedFling as vertical velocity and then cleared. Starting a
 * scroll first calls onNestedFling with zero velocity.
 */
package com.galtaro.shopandshipmobile.ui.main

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Behavior for the header (AppBarLayout) that flings it by the distance
 * collected from fast upward scrolls once the nested scroll stops.
 */
class AppBarLayoutSnapBehavior(context: Context, attrs: AttributeSet): AppBarLayout.Behavior(context, attrs) {

    private var startedScroll = false
    private var pendingSnapDistance = 0
    private var snapAnimator: ValueAnimator? = null
    private var snapTarget: WeakReference<AppBarLayout>? = null
    private var lastScrollY: Int = 0

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // super must run first, because it fills consumed and isUp then reads it.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        if (dy < 0) {
            pendingSnapDistance = 0
        }

        if (isUp(dy, consumed)) {
            notifyUserScrolling(child, dy)
        }
        // Recorded on every pre-scroll, counted or not, so the next delta is compared with this
        // one.
        lastScrollY = dy
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        onNestedFling(parent, child, target, 0f, 0f, false)
        startedScroll = super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type)
        //  If started then cancel (No snapping)
        if (startedScroll) snapAnimator?.cancel()
        return startedScroll
    }

    override fun onStopNestedScroll(parent: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        //  fling by the collected distance, if any
        if (pendingSnapDistance > 0) {
           // If the bar has been collected, nothing is flung and the pending distance stays.
           snapTarget?.get()?.let {
               onNestedFling(parent, it, target, 0f, pendingSnapDistance.toFloat(), false)
               pendingSnapDistance = 0
               lastScrollY = 0
               snapTarget = null
           }

        }
        startedScroll = false
        super.onStopNestedScroll(parent, abl, target, type)
    }

    /**
     * True only when dy is positive and the header consumed all of it.
     */
    private fun isUp(dy: Int, consumed: IntArray) = dy > 0 && consumed[1] == dy

    private fun notifyUserScrolling(child: AppBarLayout, dy: Int) {
        // For example, lastScrollY 2 and dy 10 differ by 8, which adds 200; a repeated dy of 10
        // differs by 0 and adds nothing.
        if (4 < abs(lastScrollY - dy)) {
            snapTarget = WeakReference(child)
            pendingSnapDistance += dy * 20
        }
    }
}
