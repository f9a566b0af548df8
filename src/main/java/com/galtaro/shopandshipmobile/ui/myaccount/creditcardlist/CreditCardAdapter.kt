/*
 * Binds saved payment cards to list rows and passes each row's remove and set-default taps to a
 * CardActionListener. updateItems is the entry point. It stores the two last-card flags and clears
 * the in-progress card. It then drops stale rows, inserts missing ones and moves the rest, in that
 * order, so each later step works on a list that holds only the new models. Each row reads the
 * shared list size, the flags and selectedCardId when it is bound, so those fields decide which
 * controls a row shows and whether they are enabled.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import net.galtaro.ags.R

/**
 * Patches its list in place with insert, move and remove notifications instead of replacing it.
 * Matching relies on PaymentMethodItem equality.
 */
class CreditCardAdapter : RecyclerView.Adapter<CreditCardAdapter.CardViewHolder>() {
  /*region privates */
  private val items = ArrayList<PaymentMethodItem>()
  /**
   * When true, a single remaining row still shows the set-default radio, and its remove tap uses
   * the ordinary confirmation.
   */
  private var lastCardLocked: Boolean = false
  /**
   * With lastCardLocked false, removing the only remaining card asks the listener for the
   * last-card confirmation instead.
   */
  private var lastCardRemovable: Boolean = false
  /**
   * Id of the card with a pending request, or null. Setting it rebinds every row, because every
   * row disables its controls while any id is set.
   */
  var selectedCardId: String? = null
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  var listener: CardActionListener? = null
  /*endregion*/

  /*region adapterMethods*/
  override fun getItemCount() = items.size

  override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
    return CardViewHolder(
      LayoutInflater.from(parent.context).inflate(
        R.layout.item_credit_card, parent, false
      )
    )
  }

  fun updateItems(
    models: List<PaymentMethodItem>, lastCardLocked: Boolean,
    lastCardRemovable: Boolean
  ) {
    this.lastCardLocked = lastCardLocked
    this.lastCardRemovable = lastCardRemovable
    // Clearing the id also rebinds all rows, so rows that are not inserted or moved still pick up
    // the new size and flags.
    selectedCardId = null
    removeStaleItems(models)
    addMissingItems(models)
    moveMatchingItems(models)
  }

  interface CardActionListener {
    fun confirmRemoveCard(card: PaymentMethodItem)
    fun confirmRemoveLastCard(card: PaymentMethodItem)
    fun setDefaultCard(card: PaymentMethodItem)
  }

  /*endregion*/

  /*region privatesMethods */
  private fun insertItem(position: Int, card: PaymentMethodItem) {
    items.add(position, card)
    notifyItemInserted(position)
  }

  /**
   * Runs after stale items are gone, so index i never exceeds items.size, given models holds no
   * duplicates. For example, items [A, C] with models [A, B, C] inserts B at 1, giving [A, B, C].
   */
  private fun addMissingItems(models: List<PaymentMethodItem>) {
    models.forEachIndexed { i, model ->
      if (!items.contains(model)) {
        insertItem(i, model)
      }
    }
  }

  private fun moveMatchingItems(models: List<PaymentMethodItem>) {
    // Works from the end, so every position above toPosition already holds its final model. The
    // model sought can then only sit at or below it. For example, items [A, B, C] with models [C,
    // A, B]: B moves 1→2 giving [A, C, B], then A moves 0→1 giving [C, A, B], and C is already at
    // 0.
    for (toPosition in models.size - 1 downTo 0) {
      val model = models[toPosition]
      val fromPosition = items.indexOf(model)
      if (fromPosition >= 0 && fromPosition != toPosition) {
        moveItem(fromPosition, toPosition)
      }
    }
  }

  private fun removeStaleItems(models: List<PaymentMethodItem>) {
    // Iterates backwards so that removing index i does not shift the indices still to be checked.
    for (i in items.size - 1 downTo 0) {
      if (!models.contains(items[i])) {
        removeItem(i)
      }
    }
  }

  private fun moveItem(fromPosition: Int, toPosition: Int) {
    val model = items.removeAt(fromPosition)
    items.add(toPosition, model)
    notifyItemMoved(fromPosition, toPosition)
  }

  private fun removeItem(position: Int): PaymentMethodItem {
    val model = items.removeAt(position)
    notifyItemRemoved(position)
    return model
  }
  /*endregion */

  /*region viewHolderClass */
  inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /*region private*/
    private val cardTypeImage: ImageView = itemView.findViewById(R.id.imageViewCardType)
    private val removeButton: TextView = itemView.findViewById(R.id.tvRemoveCard)
    private val cardNumberText: TextView = itemView.findViewById(R.id.tvCardNumber)
    private val expiryDateText: TextView = itemView.findViewById(R.id.tvExpiryDate)
    private val defaultRadio: RadioButton = itemView.findViewById(R.id.radioButtonDefault)
    private val deleteProgress: View = itemView.findViewById(R.id.progressBarDelete)
    private val defaultCardLabel: TextView = itemView.findViewById(R.id.textViewDefaultCard)
    private val defaultSwitchLayout: View = itemView.findViewById(R.id.llSwitchDefaultCard)
    /*endregion*/

    /*region publicMethod */
    fun bind(paymentMethodItem: PaymentMethodItem) {
      deleteProgress.background.setColorFilter(
        ContextCompat.getColor(itemView.getContext(), R.color.dark_blue_grey_50), PorterDuff.Mode.MULTIPLY
      )
      cardTypeImage.setImageResource(paymentMethodItem.cardType.cardLogo)
      removeButton.setOnClickListener(NoOpClickListener)
      cardNumberText.text = paymentMethodItem.cardNumber
      expiryDateText.text = itemView.resources.getString(R.string.expiry_date, paymentMethodItem.expiryDate)

      // Detaches the old listener before setting isChecked, otherwise a recycled holder would
      // report a change for the card it showed before.
      defaultRadio.setOnCheckedChangeListener(null)
      defaultRadio.isChecked = paymentMethodItem.isDefault

      // The last-card dialog is used only when exactly one row remains, lastCardLocked is false
      // and lastCardRemovable is true; every other case gets the normal confirmation.
      removeButton.setOnClickListener {
        if (items.size == 1 && !lastCardLocked && lastCardRemovable) {
          listener?.confirmRemoveLastCard(paymentMethodItem)
        } else {
          listener?.confirmRemoveCard(paymentMethodItem)
        }
      }

      // Only checking a card that is not already default sends a request; unchecking does nothing.
      defaultRadio.setOnCheckedChangeListener { _, isChecked ->
        if (isChecked != paymentMethodItem.isDefault && isChecked) listener?.setDefaultCard(
          paymentMethodItem
        )
      }

      updateSelectionState(paymentMethodItem)

      // For example, 1 item with lastCardLocked false shows the static label, while 1 item with
      // lastCardLocked true shows the radio.
      if (items.size <= 1 && !lastCardLocked) {
        defaultRadio.visibility = View.GONE
        defaultSwitchLayout.visibility = View.GONE
        defaultCardLabel.visibility = View.VISIBLE
      } else {
        defaultRadio.visibility = View.VISIBLE
        defaultSwitchLayout.visibility = View.VISIBLE
        defaultCardLabel.visibility = View.GONE

      }
    }
    /*endregion*/

    /*region privateMethod */
    private fun updateSelectionState(paymentMethodItem: PaymentMethodItem) {
      // Any pending id locks the controls on every row; only the row whose id matches shows the
      // progress view.
      if (selectedCardId != null) {
        removeButton.isEnabled = false
        defaultRadio.isEnabled = false
        if (selectedCardId == paymentMethodItem.id) {
          deleteProgress.visibility = View.VISIBLE
        } else {
          deleteProgress.visibility = View.GONE
        }
      } else {
        defaultRadio.isEnabled = true
        removeButton.isEnabled = true
        deleteProgress.visibility = View.GONE
      }
    }
    /*endregion*/
  }
  /*endregion */
}
