package com.galtaro.shopandshipmobile.di.signup;

import android.content.Context;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.registration.PersonalSignUpFragment;
import com.galtaro.shopandshipmobile.ui.signup.subscription.registration.PersonalSignUpFragmentInjector;
import com.galtaro.shopandshipmobile.ui.signup.subscription.registration.PersonalSignUpPresenter;

/**
 * Injects PersonalSignUpFragment with a PersonalSignUpPresenter built by SignUpPresenterFactory.
 * It is fed by PlanCompleteModule and five objects read from AppComponent.
 */
public final class DaggerSignupOneComponent implements SignupOneComponent {
    private i.a.a<Context> contextProvider;

    private i.a.a<AccountRepository> apiClientProvider;

    private i.a.a<AppSchedulers> appDataProvider;

    private i.a.a<ShipmentsSource> sessionProvider;

    private i.a.a<CurrentCountryProvider> configProvider;

    private i.a.a<PersonalSignUpPresenter> presenterProvider;

    /**
     * Private, so instances come only from Builder.build(), which has already checked both inputs.
     */
    private DaggerSignupOneComponent(PlanCompleteModule planCompleteModuleParam,
                                     AppComponent appComponentParam) {
        initialize(planCompleteModuleParam,appComponentParam);}

    public static Builder builder() {
        return new Builder();}

    private void initialize(final PlanCompleteModule planCompleteModuleParam,
                            final AppComponent appComponentParam) {
        // Each adapter only stores appComponentParam. No AppComponent getter runs until the
        // presenter is first requested.
        this.contextProvider=new ContextProvider(appComponentParam);
        this.apiClientProvider=new ApiClientProvider(appComponentParam);
        this.appDataProvider=new AppDataProvider(appComponentParam);
        this.sessionProvider=new SessionProvider(appComponentParam);
        this.configProvider=new ConfigProvider(appComponentParam);
        // wrap the factory so the presenter is created once and cached
        this.presenterProvider=
                f.b.b.b(
                        SignUpPresenterFactory.create(
                                planCompleteModuleParam,
                                contextProvider,
                                apiClientProvider,
                                appDataProvider,
                                sessionProvider,
                                configProvider));}

    /**
     * Every fragment injected by one component receives the same cached presenter. A recreated
     * fragment therefore gets the presenter it had before.
     */
    private PersonalSignUpFragment injectActivity(PersonalSignUpFragment instance) {

        PersonalSignUpFragmentInjector.inject(instance, presenterProvider.get());

        return instance;}

    @Override
    public void inject(PersonalSignUpFragment target) {
        injectActivity(target);}

    public static final class Builder {
        private PlanCompleteModule planCompleteModuleParam;

        private AppComponent appComponentParam;

        private Builder() {}

        /**
         * Returns this so calls chain, and a second call replaces the module set earlier.
         */
        public Builder module(PlanCompleteModule planCompleteModuleParam) {
            f.b.f_2.b(planCompleteModuleParam);
            this.planCompleteModuleParam=planCompleteModuleParam;
            return this;}

        public Builder appComponent(AppComponent appComponent) {
            f.b.f_2.b(appComponent);
            this.appComponentParam=appComponent;
            return this;}

        /**
         * Each build() makes a separate component with its own presenter cache. Components built
         * from one builder share the module and AppComponent, but not the presenter.
         */
        public SignupOneComponent build() {
            // both the module and the app component must have been set
            f.b.f_2.a(planCompleteModuleParam,PlanCompleteModule.class);
            f.b.f_2.a(appComponentParam,AppComponent.class);
            return new DaggerSignupOneComponent(planCompleteModuleParam,appComponentParam);}

    }

    /**
     * Calls getContext() on every get() with no caching here. Inside this component that happens
     * only when the cached presenter is first made.
     */
    private static class ContextProvider implements i.a.a<Context> {
        private final AppComponent appComponent;

        ContextProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public Context get() {
            Context context = appComponent.getContext();
            f.b.f_2.c(context, "Cannot return null from a non-@Nullable component method");
            return context;}

    }

    /**
     * AccountRepository is read from getRepository() on each get().
     */
    private static class ApiClientProvider implements i.a.a<AccountRepository> {
        private final AppComponent appComponent;

        ApiClientProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public AccountRepository get() {
            AccountRepository repository = appComponent.getRepository();
            f.b.f_2.c(repository, "Cannot return null from a non-@Nullable component method");
            return repository;}

    }

    private static class AppDataProvider implements i.a.a<AppSchedulers> {
        private final AppComponent appComponent;

        AppDataProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public AppSchedulers get() {
            AppSchedulers schedulers = appComponent.getRxSchedulers();
            f.b.f_2.c(schedulers, "Cannot return null from a non-@Nullable component method");
            return schedulers;}

    }

    /**
     * ShipmentsSource is read from getAccountService(), and this adapter backs the field
     * sessionProvider.
     */
    private static class SessionProvider implements i.a.a<ShipmentsSource> {
        private final AppComponent appComponent;

        SessionProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public ShipmentsSource get() {
            ShipmentsSource source = appComponent.getAccountService();
            f.b.f_2.c(source, "Cannot return null from a non-@Nullable component method");
            return source;}

    }

    /**
     * CurrentCountryProvider is read from getBillingDataSource(), and this adapter backs the field
     * configProvider.
     */
    private static class ConfigProvider implements i.a.a<CurrentCountryProvider> {
        private final AppComponent appComponent;

        ConfigProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public CurrentCountryProvider get() {
            CurrentCountryProvider countryProvider = appComponent.getBillingDataSource();
            f.b.f_2.c(countryProvider, "Cannot return null from a non-@Nullable component method");
            return countryProvider;}

    }
}
