/*
 * Wires MyAccountActivity to a MyAccountPresenter built from dependencies exposed by the
 * application-wide AppComponent. Builder collects an AppComponent and optionally a
 * MyAccountModule, and build creates the component. The constructor runs initialize once, which
 * wraps nine AppComponent getters in small Provider adapters. Those adapters feed
 * MyAccountPresenterFactory, and the factory is wrapped with DoubleCheck. inject hands the
 * activity and the presenter from that wrapped provider to
 * MyAccountActivityInjector.injectDependency. All providers are set up once per component and then
 * shared by every inject call on it.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyAccountActivityComponent implements MyAccountInjector {
  /**
   * These fields are filled only by initialize. Each one adapts a single AppComponent getter, and
   * most of the field names do not describe the type they provide.
   */
  private Provider<com.galtaro.shopandshipmobile.session.SessionService> accountProvider;

  private Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore> profileProvider;

  private Provider<com.galtaro.shopandshipmobile.plans.PlansLoader> emailProvider;

  private Provider<com.galtaro.shopandshipmobile.cityload.CityLoader> addressProvider;

  private Provider<com.galtaro.shopandshipmobile.charges.PackagesLoader> paymentProvider;

  private Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider;

  private Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider;

  private Provider<com.galtaro.shopandshipmobile.addresses.AddressesPresenter> cardProvider;

  private Provider<com.galtaro.shopandshipmobile.session.SessionHolder> nameProvider;

  private Provider<com.galtaro.shopandshipmobile.ui.myaccount.MyAccountPresenter> accountPresenterProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that an
   * AppComponent is present.
   */
  private MyAccountActivityComponent(
      MyAccountModule myAccountModuleParam,
      com.galtaro.shopandshipmobile.di.AppComponent appComponentParam) {
    initialize(myAccountModuleParam, appComponentParam);
  }

  /**
   * Returns a new, empty builder on each call. Builders are not shared.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final MyAccountModule myAccountModuleParam,
      final com.galtaro.shopandshipmobile.di.AppComponent appComponentParam) {
    // The adapters must be assigned before MyAccountPresenterFactory.create below, because create
    // receives the field values as they are at that moment. Reordering these assignments would
    // hand it null providers.
    this.accountProvider = new NotificationProvider(appComponentParam);
    this.profileProvider = new CardProvider(appComponentParam);
    this.emailProvider = new SessionProvider(appComponentParam);
    this.addressProvider = new CountryProvider(appComponentParam);
    this.paymentProvider = new PaymentProvider(appComponentParam);
    this.contactProvider = new ContactProvider(appComponentParam);
    this.settingsProvider = new ProfileProvider(appComponentParam);
    this.cardProvider = new AddressBookProvider(appComponentParam);
    this.nameProvider = new AccountProvider(appComponentParam);
    // Every injection reads accountPresenterProvider. Whether repeated inject calls see one
    // presenter or several therefore depends on what DoubleCheck.provider does with the factory.
    this.accountPresenterProvider =
        dagger.internal.DoubleCheck.provider(
            MyAccountPresenterFactory.create(
                myAccountModuleParam,
                accountProvider,
                profileProvider,
                emailProvider,
                addressProvider,
                paymentProvider,
                contactProvider,
                settingsProvider,
                cardProvider,
                nameProvider));
  }

  /**
   * Fetches the presenter and passes it together with the activity to
   * MyAccountActivityInjector.injectDependency. The activity is returned, but inject ignores the
   * return value.
   */
  private MyAccountActivity injectMyAccountActivity(MyAccountActivity instance) {
    com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivityInjector.injectDependency(
        instance, accountPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(MyAccountActivity activity) {
    injectMyAccountActivity(activity);
  }

  /**
   * Adapters of this kind hold the AppComponent and call one of its getters on every get, with no
   * caching of their own. Each adapter is identified by its return type and getter, not by its
   * class name: AccountProvider returns getSessionHolder.
   */
  private static class AccountProvider
      implements Provider<com.galtaro.shopandshipmobile.session.SessionHolder> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    AccountProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.session.SessionHolder get() {
      // A null from the component getter becomes a NullPointerException with this message.
      return Preconditions.checkNotNull(
          appComponent.getSessionHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getAddressesDataSource, typed as the addresses-package AddressesPresenter.
   */
  private static class AddressBookProvider
      implements Provider<com.galtaro.shopandshipmobile.addresses.AddressesPresenter> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    AddressBookProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.addresses.AddressesPresenter get() {
      return Preconditions.checkNotNull(
          appComponent.getAddressesDataSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getRxSchedulers as AppSchedulers.
   */
  private static class ProfileProvider
      implements Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    ProfileProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.schedulers.AppSchedulers get() {
      return Preconditions.checkNotNull(
          appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getRepository as AccountRepository.
   */
  private static class ContactProvider
      implements Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    ContactProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.mock.AccountRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getPackagesDataSource as PackagesLoader.
   */
  private static class PaymentProvider
      implements Provider<com.galtaro.shopandshipmobile.charges.PackagesLoader> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    PaymentProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.charges.PackagesLoader get() {
      return Preconditions.checkNotNull(
          appComponent.getPackagesDataSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getMailboxesDataSource as CityLoader.
   */
  private static class CountryProvider
      implements Provider<com.galtaro.shopandshipmobile.cityload.CityLoader> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    CountryProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.cityload.CityLoader get() {
      return Preconditions.checkNotNull(
          appComponent.getMailboxesDataSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getMembershipPlansDataSource as PlansLoader.
   */
  private static class SessionProvider
      implements Provider<com.galtaro.shopandshipmobile.plans.PlansLoader> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    SessionProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.plans.PlansLoader get() {
      return Preconditions.checkNotNull(
          appComponent.getMembershipPlansDataSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getPaymentOptionsDataSource as PaymentMethodsStore.
   */
  private static class CardProvider
      implements Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    CardProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore get() {
      return Preconditions.checkNotNull(
          appComponent.getPaymentOptionsDataSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getSessionManager as SessionService.
   */
  private static class NotificationProvider
      implements Provider<com.galtaro.shopandshipmobile.session.SessionService> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    NotificationProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.session.SessionService get() {
      return Preconditions.checkNotNull(
          appComponent.getSessionManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the inputs for the component. Only appComponent is mandatory, and both setters reject
   * null immediately.
   */
  public static final class Builder {
    private MyAccountModule myAccountModule;

    private com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public MyAccountInjector build() {
      // When no module was supplied, a default MyAccountModule is created, so calling module is
      // optional.
      if (myAccountModule == null) {
        this.myAccountModule = new MyAccountModule();
      }
      // Throws an IllegalStateException naming AppComponent if appComponent was never set.
      Preconditions.checkBuilderRequirement(
          appComponent, com.galtaro.shopandshipmobile.di.AppComponent.class);
      return new MyAccountActivityComponent(myAccountModule, appComponent);
    }

    /**
     * Replaces the default module. A null argument throws a NullPointerException at once rather
     * than at build time.
     */
    public Builder module(MyAccountModule myAccountModule) {
      this.myAccountModule = Preconditions.checkNotNull(myAccountModule);
      return this;
    }
  }
}
