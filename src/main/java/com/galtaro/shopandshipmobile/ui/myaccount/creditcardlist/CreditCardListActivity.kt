/*
 * Screen that lists saved payment cards. It renders each PaymentMethodsState it receives, feeds
 * the cards to a single CreditCardAdapter, and turns the adapter's row actions into confirmation
 * dialogs or presenter calls. The presenter is injected through a Dagger component, attached in
 * onStart and detached in onStop. showMessage hands its argument to the adapter as the id of the
 * card being processed.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.ResourceIds
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.di.component.CreditCardListModule
import com.galtaro.shopandshipmobile.di.component.DaggerCreditCardListComponent
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCreditCardActivity
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
  layout = R.layout.activity_credit_card_list_activity, toolbar = R.id.toolbar
)
class CreditCardListActivity : ToolbarActivity(), CreditCardListView, CreditCardAdapter.CardActionListener {

  /*region publics */
  @Inject
  lateinit var presenter: CreditCardPresenter
  /*endregion*/

  companion object IntentFactory {

    /**
     * Create intent to start activity
     */
    fun createIntent(context: Context): Intent = Intent(context, CreditCardListActivity::class.java)
  }

  /*region private*/
  private lateinit var recyclerView: RecyclerView
  private lateinit var addCardButton: Button
  private lateinit var emptyTextView: TextView
  private lateinit var cardCountTextView: TextView
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  /**
   * One adapter for the activity's lifetime; each Loaded state is applied to it through
   * updateItems rather than by replacing it.
   */
  private val adapter: CreditCardAdapter = CreditCardAdapter()
  /*endregion */

  override fun showMessage(message: String?) {
    // A non-null id locks every row and shows progress on the matching card; null unlocks them.
    adapter.selectedCardId = message
  }

  /**
   * Ask the user if want to remove the card
   */
  override fun confirmRemoveCard(cardItem: PaymentMethodItem) {
    val alertDialog = AlertDialogFragment.factory.newInstance(
      message = getString(R.string.message_remove_saved_card),
      positiveButton = getString(R.string.button_ok), negativeButton = getString(R.string.button_cancel)
    )
    // Only the positive button starts the delete; cancelling leaves the list unchanged.
    alertDialog.setPositiveAction { presenter.removeCard(cardItem) }
    alertDialog.show(supportFragmentManager, "fragment_dialog")
  }

  /**
   * Show card remove errors
   */
  override fun showRemoveError(cardRemovingError: Throwable) = showToast(cardRemovingError.localizedMessage ?: "Unexpected error")

  override fun showCreditCards(creditCardsHolder: PaymentMethodsState) {
    when (creditCardsHolder) {
      is PaymentMethodsState.InProgress -> {
        swipeRefreshLayout.isRefreshing = true
        // Cleared so the empty-list message does not show while loading.
        emptyTextView.text = null
      }

      is PaymentMethodsState.Loaded -> {
        val cardNumbers = creditCardsHolder.cards.size
        cardCountTextView.text = getString(R.string.label_saved_card_num, cardNumbers)
        emptyTextView.text = getString(R.string.empty_payment_options)

        // Zero cards hides the list and the count and shows the empty text; any other count
        // reverses that.
        if (cardNumbers == 0) {
          emptyTextView.visibility = View.VISIBLE
          cardCountTextView.visibility = View.GONE
          findViewById<ViewGroup>(ResourceIds.rvCards).visibility = View.GONE
        } else {
          emptyTextView.visibility = View.GONE
          cardCountTextView.visibility = View.VISIBLE
          findViewById<ViewGroup>(ResourceIds.rvCards).visibility = View.VISIBLE
        }
        swipeRefreshLayout.isRefreshing = false
        // hasLinkedPayPal becomes lastCardLocked. The last-card warning applies when auto pay or a
        // saved payment method is mandatory.
        adapter.updateItems(
          creditCardsHolder.cards.toList(), creditCardsHolder.hasLinkedPayPal,
          creditCardsHolder.options.autoPayMandatory || creditCardsHolder.options.paymentMethodSaveMandatory
        )

        // Posted so that it runs after the current update has been handled. The outer
        // NestedScrollView is reset too, because the RecyclerView has nested scrolling off and
        // scrolls with it.
        findViewById<NestedScrollView>(ResourceIds.scrollView).post {
          findViewById<NestedScrollView>(ResourceIds.scrollView).scrollTo(0, 0)
          recyclerView.scrollToPosition(0)
        }
      }

      is PaymentMethodsState.Failed -> {

        // On failure the current rows stay as they are; only the spinner and the count text are
        // reset.
        swipeRefreshLayout.isRefreshing = false
        cardCountTextView.text = ""
        showToast(creditCardsHolder.error.localizedMessage ?: "Unexpected error")
      }
    }
  }

  /**
   * Ask the user if want to remove the only saved card
   */
  override fun confirmRemoveLastCard(cardItem: PaymentMethodItem) {
    val alertDialog = AlertDialogFragment.factory.newInstance(
      getString(R.string.title_remove_last_saved_card), getString(
        R.string.message_remove_last_saved_card
      ), getString(R.string.button_ok), getString(R.string.button_cancel)
    )
    alertDialog.setPositiveAction { presenter.removeCard(cardItem) }
    alertDialog.show(supportFragmentManager, "fragment_dialog")
  }

  /**
   * Set the clicked card as the default card
   */
  override fun setDefaultCard(card: PaymentMethodItem) = presenter.setDefaultCard(card)

  override fun initViews() {
    emptyTextView = findViewById(R.id.empty)
    addCardButton = findViewById(R.id.btnAddNewCard)
    recyclerView = findViewById(R.id.rvCards)
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
    cardCountTextView = findViewById(R.id.tvCardsNumber)
  }

  override fun setupListeners() {
    // Builds the component and injects the presenter here; every presenter call in this class
    // relies on it being set.
    val component =
      DaggerCreditCardListComponent.builder().appComponent(App.getAppComponent()).creditCardListModule(
        CreditCardListModule()
      ).build()
    component.inject(this)
  }

  override fun initData(bundle: Bundle?) {

    // Row callbacks land on this activity, which implements CardActionListener.
    adapter.listener = this@CreditCardListActivity

    recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    recyclerView.isNestedScrollingEnabled = false
    recyclerView.adapter = adapter
    // Pull to refresh only triggers a reload; the spinner is switched off by the next Loaded or
    // Failed state.
    swipeRefreshLayout.setOnRefreshListener { presenter.refreshCards() }
    addCardButton.setOnClickListener { startActivity(AddCreditCardActivity.newAddIntent(this)) }
  }

  override fun onDestroy() {
    presenter.destroy()
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    // Paired with detachView in onStop, so the presenter reaches the view only while the screen is
    // started.
    presenter.attachView(this)
  }

  override fun onStop() {
    presenter.detachView()
    super.onStop()
  }
}
