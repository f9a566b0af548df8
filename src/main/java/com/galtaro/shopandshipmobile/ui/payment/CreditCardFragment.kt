/*
 * Shows one payment card as a carousel page. newInstance packs the card into the fragment
 * arguments, and onCreateView reads it back to fill in the logo, number, expiry date and default
 * label. An expired card gets a red expiry date, an expiry marker and a disabled button. Any other
 * card gets an enabled button that reports the card to the host activity through
 * CardSelectionListener.
 */
package com.galtaro.shopandshipmobile.ui.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import net.galtaro.ags.R

class CreditCardFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // With no parent container the fragment shows no view at all.
        if (container == null) {
            return null
        }
        val layout = inflater.inflate(R.layout.item_credit_card_carousel, container, false)
        val textViewCardNumber = layout.findViewById<TextView>(R.id.tvCardNumber)
        val textViewDefault = layout.findViewById<TextView>(R.id.tvDefaultLabel)
        val textViewExpiredDate = layout.findViewById<TextView>(R.id.tvExpiryDate)
        val imageViewCardType = layout.findViewById<ImageView>(R.id.imageViewCardType)
        val viewExpired = layout.findViewById<ImageView>(R.id.imageViewExpiry)
        val buttonUseThisCard = layout.findViewById<Button>(R.id.buttonUseThisCard)

        // A missing card argument leaves the inflated layout with its default contents.
        val creditCard = arguments?.getParcelable<PaymentMethodItem>(ARG_CARD)

        if (creditCard != null && context != null) {
            imageViewCardType.setImageResource(creditCard.cardType.cardLogo)
            textViewCardNumber.text = creditCard.cardNumber
            textViewExpiredDate.text = creditCard.expiryDate
            textViewDefault.visibility = if (creditCard.isDefault) View.VISIBLE else View.GONE
            // Expired cards stay visible but cannot be chosen, since their button stays disabled
            // and gets no click listener.
            if (creditCard.isExpired) {
                viewExpired.visibility = View.VISIBLE
                textViewExpiredDate.setTextColor(ContextCompat.getColor(context!!, R.color.red))
                buttonUseThisCard.isEnabled = false
            } else {
                viewExpired.visibility = View.GONE
                textViewExpiredDate.setTextColor(
                    ContextCompat.getColor(context!!,
                        R.color.dark_blue_grey))

                buttonUseThisCard.isEnabled = true
                buttonUseThisCard.setOnClickListener {
                    // The host activity is expected to implement CardSelectionListener, and a null
                    // activity makes the tap do nothing.
                    val cardSelectionListener = activity as CardSelectionListener?
                    cardSelectionListener?.onCardSelected(creditCard)
                }
            }
        }
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ARG_CARD = "ARG_CARD"

        /**
         * Fragment.instantiate builds the fragment by class name with the bundle as its arguments,
         * so the card is kept when the fragment manager recreates the fragment.
         */
        fun newInstance(context: Context, card: PaymentMethodItem): Fragment {
            return Fragment.instantiate(context, CreditCardFragment::class.java.name, Bundle().apply {
                putParcelable(ARG_CARD, card)
            })
        }
    }
}
