package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.tracking.model.CreditCard2

interface CardSelectionListener {
    fun onCardSelected(creditCard: CreditCard2)
}
