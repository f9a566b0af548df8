/*
 * Feeds a ViewPager one CreditCardFragment per card in the given array, in array order.
 */
package com.galtaro.shopandshipmobile.ui.payment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem

class CreditCardPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    private val cards: Array<PaymentMethodItem>
) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return cards.size
    }

    /**
     * Creates a new fragment for cards[position], where position runs from 0 to cards.size - 1 as
     * reported by getCount.
     */
    override fun getItem(position: Int): Fragment {
        return CreditCardFragment.newInstance(context, cards[position])
    }
}
