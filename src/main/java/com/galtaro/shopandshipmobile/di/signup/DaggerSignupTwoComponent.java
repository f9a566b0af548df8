/*
 * Injects PlanSelectionFragment with a PlanSelectionPresenter built from SignUpPlanModule and the
 * AppSchedulers read from AppComponent. The Builder collects both inputs and build checks them.
 * initialize wires the schedulers adapter into VerificationPresenterFactory and caches the result,
 * and inject hands that cached presenter to PlanSelectionFragmentInjector. Only one object is read
 * from AppComponent here.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionFragment;
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionFragmentInjector;
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerSignupTwoComponent implements SignUpStepInjector {
    private Provider<AppSchedulers> appDataProvider;

    /**
     * The first get creates the presenter and later gets on the same component return it, so every
     * fragment injected through one component shares it.
     */
    private Provider<PlanSelectionPresenter> presenterProvider;

    private DaggerSignupTwoComponent(SignUpPlanModule signUpPlanModuleParam,
                                     AppComponent appComponentParam) {
        initialize(signUpPlanModuleParam,appComponentParam);}

    public static Builder builder() {
        return new Builder();}

    private void initialize(final SignUpPlanModule signUpPlanModuleParam,
                            final AppComponent appComponentParam) {
        // This must be assigned before the presenter provider, which receives it as an argument.
        this.appDataProvider=new AppDataProvider(appComponentParam);
        // wrap the factory so the presenter is created once and cached
        this.presenterProvider=
                DoubleCheck.provider(
                        VerificationPresenterFactory.create(signUpPlanModuleParam, appDataProvider));
    }

    private PlanSelectionFragment injectActivity(PlanSelectionFragment instance) {

        // The presenter is created here on the first inject, not during build.
        PlanSelectionFragmentInjector.inject(instance, presenterProvider.get());

        return instance;}

    @Override
    public void inject(PlanSelectionFragment target) {
        injectActivity(target);}

    public static final class Builder {
        private SignUpPlanModule signUpPlanModuleParam;

        private AppComponent appComponentParam;

        private Builder() {}

        /**
         * A null argument throws NullPointerException immediately, and a second call replaces the
         * earlier module.
         */
        public Builder module(SignUpPlanModule signUpPlanModuleParam) {
            Preconditions.checkNotNull(signUpPlanModuleParam);
            this.signUpPlanModuleParam=signUpPlanModuleParam;
            return this;}

        public Builder appComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.appComponentParam=appComponent;
            return this;}

        /**
         * A missing module or app component throws IllegalStateException. Each successful call
         * returns a new component with its own presenter cache.
         */
        public SignUpStepInjector build() {
            // both the module and the app component must have been set
            Preconditions.checkBuilderRequirement(signUpPlanModuleParam,SignUpPlanModule.class);
            Preconditions.checkBuilderRequirement(appComponentParam,AppComponent.class);
            return new DaggerSignupTwoComponent(signUpPlanModuleParam,appComponentParam);}

    }

    /**
     * Calls getRxSchedulers on each get and throws NullPointerException if it returns null.
     */
    private static class AppDataProvider implements Provider<AppSchedulers> {
        private final AppComponent appComponent;

        AppDataProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public AppSchedulers get() {
            AppSchedulers schedulers = appComponent.getRxSchedulers();
            Preconditions.checkNotNull(schedulers, "Cannot return null from a non-@Nullable component method");
            return schedulers;}

    }
}
