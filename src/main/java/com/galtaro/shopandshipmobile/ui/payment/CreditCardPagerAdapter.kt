package com.galtaro.shopandshipmobile.ui.payment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.m_2
import com.galtaro.shopandshipmobile.tracking.model.CreditCard2

/**
 * One CreditCardFragment per card, in array order.
 */
class CreditCardPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    private val cards: Array<CreditCard2>
) : m_2(fragmentManager) {
    override fun c(): Int {
        return cards.size
    }

    /**
     * Builds a new fragment on every call; a position outside cards throws.
     */
    override fun q(position: Int): Fragment {
        return CreditCardFragment.newInstance(context, cards[position])
    }
}
