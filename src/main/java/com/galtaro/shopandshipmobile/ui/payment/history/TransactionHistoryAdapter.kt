/*
 * Binds an array of transaction records into rows of item_transaction_history, one row per element
 * in array order. The array is fixed at construction, so new data needs a new adapter, which is
 * what the activity creates. Each ViewHolder looks up its views once. bind then formats the
 * amount, the card expiry, the optional confirmation number, a UTC timestamp and an icon chosen by
 * payment method name.
 */
package com.galtaro.shopandshipmobile.ui.payment.history

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionsResponse
import net.galtaro.ags.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class TransactionHistoryAdapter(private val addresses: Array<TransactionsResponse>) : RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: TransactionHistoryAdapter.ViewHolder, position: Int) {

        holder.bind(addresses[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHistoryAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_history, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val amountTextView: TextView =itemView.findViewById(R.id.amountTV)
        private val payerNameTextView: TextView =itemView.findViewById(R.id.payerNameTV)
        private val paymentMethodNumberTextView: TextView =itemView.findViewById(R.id.paymentMethodNumberTV)
        private val expiryDateTextView: TextView =itemView.findViewById(R.id.paymentMethodExpiryDateTV)
        private val confirmationNumberTextView: TextView =itemView.findViewById(R.id.confirmationNumberTV)
        private val transactionTimeTextView : TextView =itemView.findViewById(R.id.transactionTimeTV)
        private val paymentMethodImageView: ImageView =itemView.findViewById(R.id.paymentMethodIV)

        fun bind(transactionsResponse: TransactionsResponse, position: Int) {
            // The amount is converted to a float and shown with two decimals before the currency,
            // so amount 12.5 and currency USD give "12.50 USD"; the decimal separator follows the
            // device's default locale.
            amountTextView.setText(String.format("%1.2f %s",
                    transactionsResponse.amount.toFloat(),
                    transactionsResponse.currency))
            payerNameTextView.text =transactionsResponse.payerName

            paymentMethodNumberTextView.text=transactionsResponse.paymentMethodNumber

            if (transactionsResponse.paymentMethodExpiryDate != null) {
                // The first and last two characters are taken as month and year, so "1225" and
                // "12/2025" both become "- EXP. 12/25".
                expiryDateTextView.text = "- EXP. ${transactionsResponse.paymentMethodExpiryDate!!.take(2)}/${transactionsResponse.paymentMethodExpiryDate!!.takeLast(2)}"
                expiryDateTextView.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not an
                // expiry date exists; the old text of a recycled holder stays but is hidden.
                expiryDateTextView.visibility = View.INVISIBLE
            }

            if (transactionsResponse.confirmationNumber!=null) {
                confirmationNumberTextView.text = transactionsResponse.confirmationNumber
                confirmationNumberTextView.visibility = View.VISIBLE
            } else {
                confirmationNumberTextView.visibility = View.INVISIBLE
            }
            var date = transactionsResponse.ts;


            // Formats in UTC with a 12-hour clock and an AM/PM marker, whatever the device time
            // zone, so a time of 14:05 UTC shows as 02:05 PM.
            var formatter = SimpleDateFormat ("dd/MM/yyyy hh:mm a", Locale.US);
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            Log.e("formatter : ",""+formatter.format(date))
            transactionTimeTextView.text = formatter.format(date)

            // Matches exact names only; any other name clears the image on this holder.
            when (transactionsResponse.paymentMethodName) {
                "Visa Card" -> {paymentMethodImageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.card))}

                "Master Card" ->  paymentMethodImageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.card))
                "PayPal" -> paymentMethodImageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.paypal))
                else -> paymentMethodImageView.setImageDrawable(null)
            }

        }
    }


}
