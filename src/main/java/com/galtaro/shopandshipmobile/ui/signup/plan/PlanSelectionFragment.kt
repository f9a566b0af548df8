/*
 * Shows the sign-up membership plans as a list the user can pick from, plus loading and error
 * panels. It enables Next only while a plan is selected. attachView must run before onViewCreated:
 * it fills signUpFlowManager and both data sources, which onViewCreated passes into the Dagger
 * module that injects the presenter. The presenter is attached in onViewCreated and again in
 * onStart, detached in onStop and destroyed in onDestroy. Button clicks go to the presenter as Rx
 * streams. A tap on a plan runs through updatePlanSelection, which sends the id back to the
 * presenter.
 */
package com.galtaro.shopandshipmobile.ui.signup.plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.di.signup.DaggerSignupTwoComponent
import com.galtaro.shopandshipmobile.di.signup.SignUpPlanModule
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleInfoLauncher
import com.galtaro.shopandshipmobile.ui.signup.MembershipPlanView
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpComponentProvider
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenterHolder
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import kotlin.jvm.internal.Ref
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class PlanSelectionFragment : BaseFragment(), PlanSelectionView {

    companion object {
        /**
         * The personal model is always stored. The plan model is stored only when non-null, so
         * reading "arg_model_plan" later gives null and the presenter starts with plan id 0.
         * onViewCreated throws if the personal model is missing.
         */
        fun newInstance(signUpPersonalModel: SignUpPersonal, plansModelSignUp: SignUpSelectedPlanModel?): PlanSelectionFragment {
            val fragment = PlanSelectionFragment()
            val bundle = Bundle()

            bundle.putParcelable("arg_model_personal", signUpPersonalModel)
            if (plansModelSignUp != null) {
                bundle.putParcelable("arg_model_plan", plansModelSignUp)
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by the Dagger inject call in onViewCreated, not by the constructor.
     */
    lateinit var presenter: PlanSelectionPresenter
    private lateinit var signUpFlowManager: SignUpView
    private lateinit var membershipDataSource: PlansLoader
    private lateinit var paymentOptionsDataSource: PlanLoader
    private lateinit var buttonNext: Button
    private lateinit var buttonRetry: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var buttonPlansInfo: ImageView
    private lateinit var plansContainer: LinearLayout
    private lateinit var errorLoadingPlansView: View
    private lateinit var textViewPlanError: TextView
    /**
     * Assigned at the end of onViewCreated and read in onResume, which runs later in the
     * lifecycle.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun detachView() {
    }

    /**
     * The host must implement both SignUpPresenterHolder and SignUpComponentProvider, or this
     * throws. The three fields it sets are read by onViewCreated to build the Dagger module.
     */
    override fun attachView(view: BaseView) {
        if (view is SignUpPresenterHolder) {
            signUpFlowManager = view.presenter
        } else {
            throw RuntimeException("Fragment is not attached to sign up flow manager.")
        }

        if (view is SignUpComponentProvider) {
            membershipDataSource = view.getSignUpRepository()
            paymentOptionsDataSource = view.getSignUpData()

        } else {
            throw RuntimeException("Fragment is not attached to membership data source.")
        }
    }

    /**
     * Only inflates the layout and looks up its views. Presenter wiring waits for onViewCreated,
     * when the injected presenter exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_sign_up_plan, container, false)

        buttonNext = root.findViewById(R.id.btnNext)
        buttonPlansInfo = root.findViewById(R.id.buttonPlansInfo)
        buttonRetry = root.findViewById(R.id.buttonRetry)
        progressBar = root.findViewById(R.id.progressBarMembershipPlans)
        plansContainer = root.findViewById(R.id.plansContainer)
        errorLoadingPlansView = root.findViewById(R.id.errorLoadingPlans)
        textViewPlanError = root.findViewById(R.id.tvPlansError)

        return root
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(activity!!, "SignupStep2", PlanSelectionFragment::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Re-attaches after onStop detached it, so plan results reach this fragment again while it
        // is started.
        presenter.attachView(this)
        // Dismisses the soft keyboard if any view in the activity currently has focus.
        activity?.let {
            if (it.currentFocus != null) {
                it.currentFocus!!.hideKeyboard()
            }
        }
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onSelectedPlanChanged(planId: Long) {
        // Id 0 is the no-selection value that SelectedPlanState starts with, so setSelectedPlan(0)
        // disables Next and any positive id enables it.
        buttonNext.isEnabled = planId > 0L
    }

    /**
     * Marks as selected only the MembershipPlanView whose planId matches and clears all the
     * others. Children of any other type are skipped. The presenter then stores the id and calls
     * onSelectedPlanChanged, which enables Next.
     */
    private fun updatePlanSelection(planId: Long) {
        (0 until plansContainer.childCount)
                .map { plansContainer.getChildAt(it) }
                .filterIsInstance<MembershipPlanView>()
                .forEach {
                    it.updateSelection(it.planId == planId)
                }

        presenter.setSelectedPlan(planId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The personal model is required because the Dagger module below unwraps it with !!.
        if (arguments == null || arguments?.getParcelable<SignUpPersonal>("arg_model_personal") == null) {
            throw RuntimeException("Arguments should be specified.")
        }

        // Builds the presenter from the host-supplied flow manager and loaders plus the fragment
        // arguments. The plan argument may be null.
        DaggerSignupTwoComponent
                .builder()
                .appComponent(App.getAppComponent())
                .module(SignUpPlanModule(signUpFlowManager,
                                                   membershipDataSource,
                                                   paymentOptionsDataSource,
                                                   arguments?.getParcelable<SignUpPersonal>("arg_model_personal")!!,
                                                   arguments?.getParcelable<SignUpSelectedPlanModel>("arg_model_plan")))
                .build().inject(this)

        presenter.attachView(this)

        // The presenter subscribes to these click streams and keeps the subscriptions as its
        // disposables.
        presenter.bindClicks(RxView.clicks(buttonNext),
                             RxView.clicks(buttonPlansInfo),
                             RxView.clicks(buttonRetry))

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
    }

    override fun navigateToPlansInfo() {
        context?.let {
            ArticleInfoLauncher.openMembershipPlansInfo(it)
        }
    }

    /**
     * Disables Next and swaps the plan list for the error panel. If the throwable has no localized
     * message, the generic unexpected-error string is shown.
     */
    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        buttonNext.isEnabled = false

        plansContainer.visibility = View.GONE
        errorLoadingPlansView.visibility = View.VISIBLE
        textViewPlanError.text = throwable.localizedMessage ?: getString(R.string.unexpected_error)
    }

    /**
     * Hides both the list and the error panel. hideLoading removes only the spinner, and showPlans
     * or showError then decides which panel appears.
     */
    override fun showLoading() {
        plansContainer.visibility = View.GONE
        errorLoadingPlansView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * Rebuilds the list from scratch on every call. Next is enabled only if selectedPlanId matches
     * one of the plans. Example: with selectedPlanId 0 and plans 5 and 7, nothing is highlighted
     * and Next stays disabled. If context is null, the container is left empty and Next is
     * disabled.
     */
    override fun showPlans(plans: Array<MembershipPlanResponse>,
                           selectedPlanId: Long) {
        plansContainer.visibility = View.VISIBLE
        errorLoadingPlansView.visibility = View.GONE

        plansContainer.removeAllViews()

        // A mutable holder, so the lambda below can record that the preselected plan was found.
        val selectionFlag = Ref.BooleanRef()

        if (context != null) {
            plans.forEachIndexed({ index, plan ->
                                     val planId = plan.planId
                                     // Inside this loop plans is never empty, so the flag is true
                                     // for each view.
                                     val planViewOwnBorder = plans.isNotEmpty()

                                     val membershipPlanView = MembershipPlanView(context!!,
                                                                                 plan,
                                                                                 null,
                                                                                 planViewOwnBorder)

                                     // Stored on the view so updatePlanSelection can match views
                                     // by id.
                                     membershipPlanView.planId = planId

                                     // Each plan view routes its click to updatePlanSelection with
                                     // its own id.
                                     membershipPlanView.setOnClickListener { updatePlanSelection(planId) }

                                     if (selectedPlanId == plan.planId) {
                                         membershipPlanView.updateSelection(true)
                                         selectionFlag.element = true
                                     }

                                     plansContainer.addView(membershipPlanView)
                                 })
        }

        buttonNext.isEnabled = selectionFlag.element
    }
}
