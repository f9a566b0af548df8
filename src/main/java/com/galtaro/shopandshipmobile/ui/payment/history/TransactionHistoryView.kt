/*
 * Callbacks the view state uses to show loading, the end of loading, errors and the transaction
 * list.
 */
package com.galtaro.shopandshipmobile.ui.payment.history

import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionHistoryResponse
import mvp.BaseView

interface TransactionHistoryView : BaseView {

    fun showError(error: Throwable)

    fun showLoading()
    fun showEmpty()
    fun showTransactions(transactionsResponse: TransactionHistoryResponse)
}
