/*
 * Shows one payment card as a horizontal row, with the card-type logo beside the card number.
 * initView runs in the constructor to inflate the child layout and bind its views. setCreditCard
 * then fills them from a PaymentMethodItem, showing the number as given.
 */
package com.galtaro.shopandshipmobile.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import net.galtaro.ags.R

class PaymentMethodCreditCardView: LinearLayout {

    private lateinit var textViewNumber: TextView
    private lateinit var imageViewCardLogo: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        LinearLayout.inflate(context, R.layout.view_pay_option_credit_card, this)

        imageViewCardLogo = findViewById(R.id.imageViewCardType)
        textViewNumber = findViewById(R.id.tvCardNumber)
    }

    fun setCreditCard(card: PaymentMethodItem) {
        imageViewCardLogo.setImageResource(card.cardType.cardLogo)
        textViewNumber.text = card.cardNumber
    }
}
