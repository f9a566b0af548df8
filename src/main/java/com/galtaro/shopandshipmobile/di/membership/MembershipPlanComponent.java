/*
 * Wires the membership plan screen. The builder collects an AppComponent and, optionally, a
 * MembershipModule. initialize turns five AppComponent getters into providers, passes them with
 * the module to the membership presenter factory, and caches the result in DoubleCheck. inject
 * then gives every MembershipPlanActivity passed to this component the same MembershipPresenter.
 * Unlike the module, the AppComponent has no default and must be supplied.
 */
package com.galtaro.shopandshipmobile.di.membership;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivityInjector;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MembershipPlanComponent implements MembershipPlanInjector {
  /**
   * All provider fields are set once by initialize during construction and are only read
   * afterwards.
   */
  private Provider<SessionHolder> sessionHolderProvider;

  private Provider<AccountRepository> accountRepositoryProvider;

  private Provider<PlansLoader> plansLoaderProvider;

  private Provider<PaymentMethodsStore> paymentMethodsStoreProvider;

  private Provider<AppSchedulers> appSchedulersProvider;

  private Provider<MembershipPresenter> membershipPresenterProvider;

  public static MembershipPlanComponentBuilder builder() {
    return new MembershipPlanComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MembershipModule membershipModule,
      final AppComponent appComponent) {
    // Each adapter keeps the AppComponent reference and calls its getter anew on each get(), so no
    // dependency is fetched until the presenter is first requested.
    this.sessionHolderProvider = new RepositoryProvider(appComponent);
    this.accountRepositoryProvider = new UserSessionProvider(appComponent);
    this.plansLoaderProvider = new InvoiceProvider(appComponent);
    this.paymentMethodsStoreProvider = new PaymentProvider(appComponent);
    this.appSchedulersProvider = new ConfigProvider(appComponent);
    // Providers are passed in the order the factory expects: session holder, account repository,
    // plans loader, payment methods, then schedulers. DoubleCheck runs the factory once, on the
    // first get(); later calls return the stored presenter.
    this.membershipPresenterProvider = DoubleCheck.provider(MembershipProvider_Factory.create(membershipModule, sessionHolderProvider, accountRepositoryProvider, plansLoaderProvider, paymentMethodsStoreProvider, appSchedulersProvider));
  }

  private MembershipPlanActivity injectMembershipPlan(MembershipPlanActivity instance) {
    // Resolving the presenter here is what first triggers the whole dependency chain; later
    // injections reuse the cached presenter.
    MembershipPlanActivityInjector.injectDependency(instance, membershipPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(MembershipPlanActivity activity) {
    injectMembershipPlan(activity);
  }

  /**
   * Reached only through the builder, after appComponent has been checked and a module has been
   * chosen.
   */
  private MembershipPlanComponent(MembershipModule membershipModule, AppComponent appComponent) {
    initialize(membershipModule, appComponent);
  }

  private static class ConfigProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the PaymentMethodsStore from the AppComponent's getPaymentOptionsDataSource getter,
   * rejecting null.
   */
  private static class PaymentProvider implements Provider<PaymentMethodsStore> {
    private final AppComponent appComponent;

    PaymentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentMethodsStore get() {
      return Preconditions.checkNotNull(appComponent.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the PlansLoader from getMembershipPlansDataSource on the AppComponent, rejecting
   * null.
   */
  private static class InvoiceProvider implements Provider<PlansLoader> {
    private final AppComponent appComponent;

    InvoiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlansLoader get() {
      return Preconditions.checkNotNull(appComponent.getMembershipPlansDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserSessionProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<SessionHolder> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionHolder get() {
      return Preconditions.checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class MembershipPlanComponentBuilder {
    private MembershipModule membershipModule;

    private AppComponent appComponent;

    private MembershipPlanComponentBuilder() {
    }

    /**
     * Null is rejected at once with NullPointerException. Leaving the module unset is allowed,
     * because build() supplies a default.
     */
    public MembershipPlanComponentBuilder membershipModule(MembershipModule membershipModule) {
      this.membershipModule = Preconditions.checkNotNull(membershipModule);
      return this;
    }

    public MembershipPlanComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public MembershipPlanInjector build() {
      // A module that was never set is replaced by a new MembershipModule, so only the
      // AppComponent is required.
      if (membershipModule == null) {
        this.membershipModule = new MembershipModule();
      }
      // Throws IllegalStateException if appComponent was never set, before any component is
      // constructed.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MembershipPlanComponent(membershipModule, appComponent);
    }
  }
}
