/*
 * Builds a component through its Builder. initialize creates five adapters, and each one reads a
 * single object from AppComponent and passes it on only if it is not null. It hands these adapters
 * with the module to SignUpPresenterFactory and caches that factory's result. inject then passes
 * the cached presenter to PersonalSignUpFragmentInjector. The Builder must receive both the module
 * and appComponent before build, and the component holds no other state.
 */
package com.galtaro.shopandshipmobile.di.signup;

import android.content.Context;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.galtaro.shopandshipmobile.ui.signup.registration.PersonalSignUpFragment;
import com.galtaro.shopandshipmobile.ui.signup.registration.PersonalSignUpFragmentInjector;
import com.galtaro.shopandshipmobile.ui.signup.registration.SignUpPresenter;

/**
 * Injects PersonalSignUpFragment with a SignUpPresenter built by SignUpPresenterFactory.
 * It is fed by PlanCompleteModule and five objects read from AppComponent.
 */
public final class DaggerSignupOneComponent implements PlanCompleteInjector {
    /**
     * The provider fields are set once in initialize and nothing else in this class writes them;
     * each adapter keeps only the AppComponent reference and asks it again on every get.
     */
    private Provider<Context> contextProvider;

    private Provider<AccountRepository> apiClientProvider;

    private Provider<AppSchedulers> appDataProvider;

    private Provider<ShipmentsSource> sessionProvider;

    private Provider<CurrentCountryProvider> configProvider;

    /**
     * The first get builds the presenter, and every later get on this component returns that same
     * object.
     */
    private Provider<SignUpPresenter> presenterProvider;

    private DaggerSignupOneComponent(PlanCompleteModule planCompleteModuleParam,
                                     AppComponent appComponentParam) {
        // The constructor is private, so instances come only from Builder.build, which has already
        // checked both arguments.
        initialize(planCompleteModuleParam,appComponentParam);}

    public static Builder builder() {
        return new Builder();}

    private void initialize(final PlanCompleteModule planCompleteModuleParam,
                            final AppComponent appComponentParam) {
        // The adapters must exist before the presenter provider is built below, because
        // SignUpPresenterFactory.create takes them as arguments. The presenter itself is not made
        // here; it is made on the first inject.
        this.contextProvider=new ContextProvider(appComponentParam);
        this.apiClientProvider=new ApiClientProvider(appComponentParam);
        this.appDataProvider=new AppDataProvider(appComponentParam);
        this.sessionProvider=new SessionProvider(appComponentParam);
        this.configProvider=new ConfigProvider(appComponentParam);
        // wrap the factory so the presenter is created once and cached
        this.presenterProvider=
                DoubleCheck.provider(
                        SignUpPresenterFactory.create(
                                planCompleteModuleParam,
                                contextProvider,
                                apiClientProvider,
                                appDataProvider,
                                sessionProvider,
                                configProvider));}

    /**
     * The presenter comes from the cached provider, so two fragments injected through one
     * component share a presenter, while a fresh component from builder() gives a fresh one. The
     * same fragment object is returned.
     */
    private PersonalSignUpFragment injectActivity(PersonalSignUpFragment instance) {

        PersonalSignUpFragmentInjector.inject(instance, presenterProvider.get());

        return instance;}

    @Override
    public void inject(PersonalSignUpFragment target) {
        // The return value of injectActivity is dropped because the fragment is filled in place.
        injectActivity(target);}

    /**
     * Setters can be called in any order and called again to replace a value. A null argument
     * throws NullPointerException at once rather than at build.
     */
    public static final class Builder {
        private PlanCompleteModule planCompleteModuleParam;

        private AppComponent appComponentParam;

        private Builder() {}

        public Builder module(PlanCompleteModule planCompleteModuleParam) {
            Preconditions.checkNotNull(planCompleteModuleParam);
            this.planCompleteModuleParam=planCompleteModuleParam;
            return this;}

        public Builder appComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.appComponentParam=appComponent;
            return this;}

        /**
         * Each successful build returns a separate component with its own cached presenter. A
         * missing module or app component makes build throw IllegalStateException.
         */
        public PlanCompleteInjector build() {
            // both the module and the app component must have been set
            Preconditions.checkBuilderRequirement(planCompleteModuleParam,PlanCompleteModule.class);
            Preconditions.checkBuilderRequirement(appComponentParam,AppComponent.class);
            return new DaggerSignupOneComponent(planCompleteModuleParam,appComponentParam);}

    }

    /**
     * Turns AppComponent.getContext into a Provider. It asks the component on every get and throws
     * NullPointerException with the message below if the answer is null.
     */
    private static class ContextProvider implements Provider<Context> {
        private final AppComponent appComponent;

        ContextProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public Context get() {
            Context context = appComponent.getContext();
            Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
            return context;}

    }

    /**
     * Reads getRepository on each get and rejects null in the same way as the other adapters.
     */
    private static class ApiClientProvider implements Provider<AccountRepository> {
        private final AppComponent appComponent;

        ApiClientProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public AccountRepository get() {
            AccountRepository repository = appComponent.getRepository();
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;}

    }

    /**
     * Supplies AppSchedulers from getRxSchedulers, with the same null check.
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

    /**
     * Supplies a ShipmentsSource from getAccountService, with the same null check.
     */
    private static class SessionProvider implements Provider<ShipmentsSource> {
        private final AppComponent appComponent;

        SessionProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public ShipmentsSource get() {
            ShipmentsSource source = appComponent.getAccountService();
            Preconditions.checkNotNull(source, "Cannot return null from a non-@Nullable component method");
            return source;}

    }

    /**
     * Supplies a CurrentCountryProvider from getBillingDataSource, with the same null check.
     */
    private static class ConfigProvider implements Provider<CurrentCountryProvider> {
        private final AppComponent appComponent;

        ConfigProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public CurrentCountryProvider get() {
            CurrentCountryProvider countryProvider = appComponent.getBillingDataSource();
            Preconditions.checkNotNull(countryProvider, "Cannot return null from a non-@Nullable component method");
            return countryProvider;}

    }
}
