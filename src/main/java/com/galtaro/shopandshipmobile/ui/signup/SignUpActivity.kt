/*
 * Hosts a multi-step sign-up flow driven by an injected SignUpPresenter, which receives this
 * activity as its SignUpScreen. setupListeners builds the component from optional intent extras
 * and injects the presenter. The presenter is attached in onStart, detached in onStop and
 * destroyed in onDestroy. The presenter calls showStepData to swap one step fragment into
 * fragmentHolder and showStepIndicator to move the StepView. Back and close actions are routed to
 * the presenter, sometimes through a confirmation dialog first. The Launcher companion builds the
 * intents whose extras setupListeners reads back.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.di.signup.SignUpActivityComponent
import com.galtaro.shopandshipmobile.di.signup.SignUpPresenterModule
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.ui.signup.address.AddressFragment
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.SignUpPaymentFragment
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionFragment
import com.galtaro.shopandshipmobile.ui.signup.registration.PersonalSignUpFragment
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_sign_up,
        toolbar = R.id.toolbar,
        navigationIcon = R.drawable.ic_close_white_24dp
)
class SignUpActivity : ToolbarActivity(), SignUpScreen, ScrollHost, SignUpPresenterHolder, SignUpComponentProvider {

    /**
     * Assigned in initViews; any step indicator call before that throws.
     */
    private lateinit var stepView: StepView
    /**
     * Read with !! by scrollToTop and getScrollView, so both require initViews to have run.
     */
    private var scrollView: ScrollView? = null

    override fun showStepIndicator(index: Int) {
        stepView.selectedIndex = index
    }

    override fun scrollToTop() {
        // Scrolls the form back to its top edge.
        scrollView!!.fullScroll(View.FOCUS_UP)
    }

    override fun getSignUpRepository(): PlansLoader {
        return presenter.getMembershipPlansDataSource()
    }

    fun getSignUpController(): SignUpController {
        return presenter
    }

    override fun getScrollView(): ScrollView {
        return scrollView!!
    }

    /**
     * Builds a new fragment for the requested step on each call. PLAN needs personal, and PAYMENT
     * needs both personal and plan; a null there throws, while ADDRESS receives only the personal
     * title.
     */
    override fun showStepData(
            step: SignUpStep,
            personal: SignUpPersonal?,
            address: SignUpAddress?,
            plan: SignUpSelectedPlanModel?
    ) {
        supportFragmentManager.beginTransaction().apply {
            val fragment = when (step) {
                SignUpStep.PERSONAL -> PersonalSignUpFragment.create(personal)
                SignUpStep.ADDRESS -> AddressFragment.newInstance(personal?.title, address)
                SignUpStep.PLAN -> PlanSelectionFragment.newInstance(personal!!, plan)
                SignUpStep.PAYMENT -> SignUpPaymentFragment.newInstance(personal!!, plan!!)
            }
            // Replaces whatever step is shown. The transaction is not added to the back stack, so
            // going back is handled by the presenter rather than the fragment manager.
            replace(R.id.fragmentHolder, fragment)
        }.commit()
    }

    /**
     * Opens UploadIdActivity with the payment result; this activity stays in the stack.
     */
    override fun showPaymentStatus(payResponse: PlanPaymentResponse?, existingAccount: Boolean, discount: DiscountResponse?) {
        startActivity(
                UploadIdActivity.newIntent(
                        this,
                        payResponse,
                        existingAccount,
                        discount
                )
        )
    }

    override fun exitFromSignUp() {
        finish()
    }

    override fun getSignUpData(): PlanLoader {
        return presenter.getDisposables()
    }

    override fun onBackPressed() {
        // A confirmation dialog is shown only when the session is active and the first step is
        // selected; in every other case the presenter goes back directly.
        if (presenter.isSessionActive() && stepView.selectedIndex == 0) {
            AlertDialogFragment.factory.create(
                    getString(R.string.message_exit_from_sign_up),
                    getString(R.string.message_exit_from_sign_up_after_short_signup),
                    getString(R.string.button_yes),
                    getString(R.string.button_no)
            ).apply {
                setOnPositiveClick {
                    presenter.goBack()
                }
            }.show(supportFragmentManager, "fragment_dialog")
        } else {
            presenter.goBack()
        }
    }

    override fun initViews() {
        stepView = findViewById(R.id.stepView)
        val container : FrameLayout = findViewById(R.id.fragmentHolder)

        scrollView = findViewById(R.id.scrollView)
    }

    /**
     * Shows or hides the step indicator; GONE also removes it from the layout.
     */
    override fun setButtonEnabled(visible: Boolean) {
        stepView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setupListeners() {
        // Both extras are put only when non-null by createIntentWithExtras, and createIntent puts
        // neither, so either may be null here.
        val password = intent.getStringExtra("arg_password")
        val primaryAddress = intent.getParcelableExtra<AddressResponse>("arg_primary_address")
        val activityModule = SignUpPresenterModule(password, primaryAddress)
        val builder = SignUpActivityComponent.builder()
        builder.setAppComponent(App.getAppComponent())
        builder.setSignUpActivityModule(activityModule)
        // Injection assigns presenter, which initData and every later presenter call depend on.
        builder.build().inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Requires setupListeners to have injected the presenter already.
        presenter.updatePersonal()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded to the step fragment currently in fragmentHolder before the
        // default handling.
        supportFragmentManager.findFragmentById(R.id.fragmentHolder)?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override lateinit var presenter: SignUpPresenter

    /**
     * Returning true marks the toolbar click as consumed; the flow closes only if the user
     * confirms, through exitSignUp.
     */
    override fun interceptNavigationClick(): Boolean {
        val factory = AlertDialogFragment.factory
        factory.create(
                message = getString(R.string.message_exit_from_sign_up),
                positiveBtnTitle =  getString(R.string.button_yes),
                native =  getString(R.string.button_no)
                ).apply {
            setOnPositiveClick {
                presenter.exitSignUp()
            }
        }.show(supportFragmentManager, "fragment_dialog")
        return true
    }

    override fun onDestroy() {
        // The presenter is destroyed before the activity finishes its own teardown.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The presenter holds this view only between onStart and onStop.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    companion object Launcher {

        fun createIntent(context: Context): Intent {
            return Intent(context, SignUpActivity::class.java)
        }

        fun createIntentWithExtras(
                context: Context,
                password: String?,
                primaryAddress: AddressResponse?
        ): Intent {
            val intent = Intent(context, SignUpActivity::class.java)
            if (null != password) {
                intent.putExtra("arg_password", password)
            }
            if (null != primaryAddress) {
                intent.putExtra("arg_primary_address", primaryAddress)
            }
            return intent
        }
    }
}
