/*
 * Mirrors page order under a right-to-left default locale: setAdapter wraps the caller's adapter
 * in ReversedAdapter, and the public position methods and page listeners translate between adapter
 * and pager indices, so callers never see the flipped order. The locale is read only when an
 * adapter is set. pageListeners maps each caller listener to its translating wrapper.
 */
package com.galtaro.shopandshipmobile.util.view

import android.content.Context
import android.database.DataSetObserver
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Locale

/**
 * ViewPager that lays its pages out right to left in a right-to-left locale. Callers keep
 * working with the adapter's own positions (0 is the first page) in either direction.
 */
class RtlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * True only while the base pager holds a ReversedAdapter; mirror changes nothing otherwise.
     */
    private var reversed = false
    private val pageListeners = HashMap<OnPageChangeListener, OnPageChangeListener>()

    private fun isRtl() =
            TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL

    /**
     * Reversal is its own inverse, so one function maps both ways: with 5 pages, 0 and 4 swap.
     */
    private fun mirror(position: Int): Int {
        val count = super.getAdapter()?.count ?: 0
        return if (reversed && count > 0) count - 1 - position else position
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        reversed = adapter != null && isRtl()
        super.setAdapter(if (reversed) ReversedAdapter(adapter!!) else adapter)
        // A new adapter would open at pager index 0, now the last page; this opens it at the
        // adapter's first page instead.
        if (reversed) super.setCurrentItem(mirror(0), false)
    }

    /**
     * Callers get their own adapter back, not the wrapper.
     */
    override fun getAdapter(): PagerAdapter? {
        val adapter = super.getAdapter()
        return if (adapter is ReversedAdapter) adapter.delegate else adapter
    }

    /**
     * Callers pass adapter positions; the base pager gets mirrored ones.
     */
    override fun setCurrentItem(item: Int) = super.setCurrentItem(mirror(item))

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) = super.setCurrentItem(mirror(item), smoothScroll)

    override fun getCurrentItem(): Int = mirror(super.getCurrentItem())

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        val mirrored = object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Scroll reports the left page of a pair, and reversed the other page has the
                // lower adapter index: with 5 pages, pager 1 at offset 0.25 becomes adapter 2 at
                // offset 0.75.
                if (reversed && positionOffset > 0f) {
                    listener.onPageScrolled(mirror(position) - 1, 1f - positionOffset, width - positionOffsetPixels)
                } else {
                    listener.onPageScrolled(mirror(position), positionOffset, positionOffsetPixels)
                }
            }

            override fun onPageSelected(position: Int) = listener.onPageSelected(mirror(position))

            override fun onPageScrollStateChanged(state: Int) = listener.onPageScrollStateChanged(state)
        }
        // Lets removeOnPageChangeListener hand the base pager the wrapper it actually registered.
        pageListeners[listener] = mirrored
        super.addOnPageChangeListener(mirrored)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        // A listener not in the map is passed through as it is.
        super.removeOnPageChangeListener(pageListeners.remove(listener) ?: listener)
    }

    /**
     * Hands the pages to the pager in reverse order.
     */
    private class ReversedAdapter(val delegate: PagerAdapter) : PagerAdapter() {

        /**
         * Tracks whether the last change notification altered the page count, for getItemPosition.
         */
        private var knownCount = delegate.count
        private var countChanged = false

        init {
            // A change announced by the adapter reaches the pager, which watches this wrapper.
            delegate.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    // Compared before knownCount is updated.
                    countChanged = delegate.count != knownCount
                    knownCount = delegate.count
                    notifyDataSetChanged()
                }
            })
        }

        private fun mirror(position: Int) = delegate.count - 1 - position

        override fun getCount(): Int = delegate.count

        override fun isViewFromObject(view: View, obj: Any): Boolean = delegate.isViewFromObject(view, obj)

        override fun startUpdate(container: ViewGroup) = delegate.startUpdate(container)

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
                delegate.instantiateItem(container, mirror(position))

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
                delegate.destroyItem(container, mirror(position), obj)

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) =
                delegate.setPrimaryItem(container, mirror(position), obj)

        override fun finishUpdate(container: ViewGroup) = delegate.finishUpdate(container)

        override fun getItemPosition(obj: Any): Int {
            val position = delegate.getItemPosition(obj)
            // A count change shifts every mirrored index, so a page the adapter reports unchanged
            // is rebuilt anyway: going from 3 to 4 pages moves adapter page 0 from pager index 2
            // to 3.
            if (position == POSITION_UNCHANGED && countChanged) return POSITION_NONE
            // Negative codes such as POSITION_NONE pass through unmirrored.
            return if (position >= 0) mirror(position) else position
        }

        override fun getPageTitle(position: Int): CharSequence? = delegate.getPageTitle(mirror(position))

        override fun getPageWidth(position: Int): Float = delegate.getPageWidth(mirror(position))

        override fun saveState(): Parcelable? = delegate.saveState()

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) = delegate.restoreState(state, loader)
    }
}
