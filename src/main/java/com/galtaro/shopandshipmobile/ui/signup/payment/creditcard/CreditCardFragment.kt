/*
 * Hosts the credit card step of sign-up: four input fields whose text streams go to
 * CreditCardPresenter, which stores them in CreditCardViewModel and sends back field errors and
 * model changes. Each edited value produces a new PaymentCreditCardModel that is forwarded to
 * CreditCardFragmentListener. The listener and the injected presenter must both be ready before
 * bindInputs runs, because subscribing can emit at once. The card number field can also be filled
 * by the card.io scanner, whose result comes back through onActivityResult.
 */
package com.galtaro.shopandshipmobile.ui.signup.payment.creditcard

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.signup.SignUpStepComponent
import com.galtaro.shopandshipmobile.di.signup.SignUpDetailsModule
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleInfoLauncher
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.util.card.CardNumberWatcher
import com.galtaro.shopandshipmobile.util.card.ExpiryDateFilter
import com.galtaro.shopandshipmobile.util.view.EditTextWithFixedHint
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.widget.RxTextView
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import javax.inject.Inject
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class CreditCardFragment : BaseFragment(), CreditCardView {

    companion object {
        /**
         * Stores the starting model under "arg_model"; onViewCreated reads it back and passes it
         * to the DI step module, where null is possible if no argument was set.
         */
        fun newInstance(signUpPersonalModel: PaymentCreditCardModel): CreditCardFragment {
            val bundle = Bundle()
            bundle.putParcelable("arg_model", signUpPersonalModel)
            val fragment = CreditCardFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var presenter: CreditCardPresenter
    private lateinit var editTextHolderName: EditTextWithFixedHint
    private lateinit var editTextCardNumber: EditTextWithFixedHint
    private lateinit var editTextExpiryDate: EditTextWithFixedHint
    private lateinit var editTextCVV: EditTextWithFixedHint
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Resolved in onViewCreated; any text event reaching the presenter before that would fail on
     * this uninitialised property.
     */
    private lateinit var creditCardFragmentListener: CreditCardFragmentListener

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Paired with onStop, so the presenter is bound to this view only while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearCardNumberError() {
        editTextCardNumber.setError(null)
    }

    override fun showExpiryError() {
        editTextExpiryDate.setError(getString(R.string.validation_error_expiry_date_is_invalid))
    }

    override fun clearCvvError() {
        editTextCVV.setError(null)
    }

    override fun showCardNumberError() {
        editTextCardNumber.setError(getString(R.string.validation_error_card_number_is_invalid))
    }

    override fun clearExpiryError() {
        editTextExpiryDate.setError(null)
    }

    override fun showCvvError() {
        editTextCVV.setError(getString(R.string.validation_error_cvv_is_invalid))
    }

    override fun onModelChanged(model: PaymentCreditCardModel) {
        creditCardFragmentListener.onCardModelChanged(model)
    }

    override fun detachView() {
    }

    override fun attachView(view: BaseView) {
    }

    override fun setHolderName(holderName: String) {
        editTextHolderName.editText.setText(holderName)
    }

    override fun setCvv(cvv: String) {
        editTextCVV.editText.setText(cvv)
    }

    override fun setExpiryDate(expiryDate: String) {
        // The slash is stripped before setting the text, so a stored "08/27" is entered as "0827"
        // and passes through the field's input filters like typed input.
        editTextExpiryDate.editText.setText(expiryDate.replace("/", ""))
    }

    override fun setCardNumber(cardNumber: String) {
        editTextCardNumber.editText.setText(cardNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1001 is the request code of the card scanner
        if (requestCode == 1001) {
            var resultDisplayStr: String? = null
            // Only the scanned card number is used; the scan intent does not ask for expiry, CVV
            // or postal code.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                val scanResult =
                    data.getParcelableExtra<Parcelable>(CardIOActivity.EXTRA_SCAN_RESULT) as CreditCard
                resultDisplayStr = scanResult.cardNumber
            }
            resultDisplayStr?.let {
                // Setting the text runs CardNumberWatcher and fires a text-change event, so a
                // scanned number is stored and validated like a typed one.
                editTextCardNumber.editText.setText(it)
            }

        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_payment_credit_card, container, false)

        editTextHolderName = root.findViewById(R.id.editTextHolderName)
        editTextCardNumber = root.findViewById(R.id.editTextCardNumber)

        editTextCardNumber.editText.addTextChangedListener(CardNumberWatcher())
        // Caps the card number field, including anything CardNumberWatcher inserts, at 19
        // characters.
        editTextCardNumber.editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(19)
        )

        editTextExpiryDate = root.findViewById(R.id.editTextExpiryDate)

        // The expiry field allows at most five characters and also passes through
        // ExpiryDateFilter.
        editTextExpiryDate.editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(5),
            ExpiryDateFilter()
        )

        editTextCVV = root.findViewById(R.id.editTextCVV)

        editTextCVV.editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(4)
        )

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The parent fragment is checked first, then the host context; if neither implements the
        // listener, the fragment fails immediately instead of losing model updates.
        if (parentFragment is CreditCardFragmentListener) {
            creditCardFragmentListener = parentFragment as CreditCardFragmentListener
        } else if (context is CreditCardFragmentListener) {
            creditCardFragmentListener = context as CreditCardFragmentListener
        } else {
            throw RuntimeException("Fragment is not attached to payment controller.")
        }

        val model: PaymentCreditCardModel? = arguments?.getParcelable("arg_model")

        // The model from the arguments goes into the step module so the injected presenter starts
        // from it.
        val component = SignUpStepComponent.builder()
            .setAppComponent(App.getAppComponent())
            .setStepModule(SignUpDetailsModule(model))
            .build()

        component.inject(this)

        // Binding here as well as in onStart lets the view model fill the fields before the text
        // streams are bound below.
        presenter.attachView(this)

        // Selecting the card number field opens the scanner; its result returns with request code
        // 1001.
        editTextCardNumber.onSelectedListener = object : EditTextWithFixedHint.SelectedListener { override fun onSelected() {
            val scanIntent = Intent(context, CardIOActivity::class.java)
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false)
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false)
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false)
            startActivityForResult(scanIntent, 1001)
        } }

        editTextCVV.onSelectedListener = (object : EditTextWithFixedHint.SelectedListener {
            override fun onSelected() {
                context?.let {
                    ArticleInfoLauncher.openCvvInfo(it)
                    // firebaseAnalytics is only read when the field is selected, after the
                    // assignment at the end of onViewCreated has run.
                    firebaseAnalytics.setCurrentScreen(
                        activity!!,
                        "CVVExplainer",
                        javaClass.simpleName
                    )
                }
            }
        })

        // share() lets the presenter's storing and validating subscriptions use one text listener
        // per field.
        val cardNumberChanges = RxTextView.textChangeEvents(editTextCardNumber.editText).share()
        val expiryDateChanges = RxTextView.textChangeEvents(editTextExpiryDate.editText).share()
        val cvvChanges = RxTextView.textChangeEvents(editTextCVV.editText).share()
        val holderNameChanges = RxTextView.textChangeEvents(editTextHolderName.editText).share()

        // Subscribing here can emit the fields' current text straight away, which calls the view
        // model setters and onModelChanged, so the listener must already be set.
        presenter.bindInputs(
            cardNumberChanges,
            expiryDateChanges,
            cvvChanges,
            holderNameChanges
        )

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

    }
}
