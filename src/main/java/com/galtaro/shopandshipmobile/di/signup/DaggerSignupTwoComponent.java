package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionFragment;
import com.galtaro.shopandshipmobile.ui.signup.subscription.plan.PlanSelectionFragmentInjector;
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionPresenter;

/**
 * Injects PlanSelectionFragment with a PlanSelectionPresenter from VerificationPresenterFactory.
 * AppSchedulers is the only object this component takes from AppComponent.
 */
public final class DaggerSignupTwoComponent implements SignUpStepInjector {
    private i.a.a<AppSchedulers> appDataProvider;

    private i.a.a<PlanSelectionPresenter> presenterProvider;

    private DaggerSignupTwoComponent(SignUpPlanModule signUpPlanModuleParam,
                                     AppComponent appComponentParam) {
        initialize(signUpPlanModuleParam,appComponentParam);}

    public static Builder builder() {
        return new Builder();}

    private void initialize(final SignUpPlanModule signUpPlanModuleParam,
                            final AppComponent appComponentParam) {
        this.appDataProvider=new AppDataProvider(appComponentParam);
        // wrap the factory so the presenter is created once and cached
        this.presenterProvider=
                f.b.b.b(
                        VerificationPresenterFactory.create(signUpPlanModuleParam, appDataProvider));
    }

    /**
     * All fragments injected by one component share the single cached presenter.
     */
    private PlanSelectionFragment injectActivity(PlanSelectionFragment instance) {

        PlanSelectionFragmentInjector.inject(instance, presenterProvider.get());

        return instance;}

    @Override
    public void inject(PlanSelectionFragment target) {
        injectActivity(target);}

    public static final class Builder {
        private SignUpPlanModule signUpPlanModuleParam;

        private AppComponent appComponentParam;

        private Builder() {}

        public Builder module(SignUpPlanModule signUpPlanModuleParam) {
            f.b.f_2.b(signUpPlanModuleParam);
            this.signUpPlanModuleParam=signUpPlanModuleParam;
            return this;}

        public Builder appComponent(AppComponent appComponent) {
            f.b.f_2.b(appComponent);
            this.appComponentParam=appComponent;
            return this;}

        /**
         * Callers receive the SignUpStepInjector type, not this class. Each call yields a new
         * component with its own presenter cache.
         */
        public SignUpStepInjector build() {
            // both the module and the app component must have been set
            f.b.f_2.a(signUpPlanModuleParam,SignUpPlanModule.class);
            f.b.f_2.a(appComponentParam,AppComponent.class);
            return new DaggerSignupTwoComponent(signUpPlanModuleParam,appComponentParam);}

    }

    /**
     * getRxSchedulers() runs on each get(). Here it is reached only when the cached presenter is
     * first created.
     */
    private static class AppDataProvider implements i.a.a<AppSchedulers> {
        private final AppComponent appComponent;

        AppDataProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public AppSchedulers get() {
            AppSchedulers schedulers = appComponent.getRxSchedulers();
            f.b.f_2.c(schedulers, "Cannot return null from a non-@Nullable component method");
            return schedulers;}

    }
}
