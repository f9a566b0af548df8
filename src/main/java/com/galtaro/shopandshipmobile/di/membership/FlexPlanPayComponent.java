/*
 * Wires the flex plan payment screen. It adapts three AppComponent getters into providers, builds
 * one PaymentPresenter factory from them and a FlexPlanPayModule, and wraps that factory in
 * DoubleCheck so the presenter is created once per component. Callers obtain the component through
 * the builder, which needs both the module and the AppComponent before build() succeeds. They then
 * call inject to hand the cached presenter to a FlexPlanPayActivity. Each nested provider class
 * holds only the AppComponent and asks it again on every get().
 */
package com.galtaro.shopandshipmobile.di.membership;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.membership.pay.FlexPlanPayActivity;
import com.galtaro.shopandshipmobile.ui.membership.pay.FlexPlanPayActivityInjector;
import com.galtaro.shopandshipmobile.ui.membership.pay.PaymentPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FlexPlanPayComponent implements FlexPlanPayInjector {
  /**
   * These fields are assigned once in initialize, which the private constructor calls, and are
   * only read afterwards.
   */
  private Provider<AccountRepository> accountRepositoryProvider;

  private Provider<SessionHolder> sessionHolderProvider;

  private Provider<AppSchedulers> appSchedulersProvider;

  private Provider<PaymentPresenter> paymentPresenterProvider;

  public static FlexPlanPayComponentBuilder builder() {
    return new FlexPlanPayComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FlexPlanPayModule flexPlanPayModule,
      final AppComponent appComponent) {
    // The adapters must exist before the presenter factory below is created, because create
    // captures these provider references.
    this.accountRepositoryProvider = new UserSessionProvider(appComponent);
    this.appSchedulersProvider = new ConfigProvider(appComponent);
    this.sessionHolderProvider = new FlexPlanRepositoryProvider(appComponent);
    // DoubleCheck.provider caches the first presenter built, so every later get() and every inject
    // on this component returns that same instance. Arguments follow PayPresenterFactory's order:
    // repository, then schedulers, then session holder.
    this.paymentPresenterProvider = DoubleCheck.provider(PayPresenterFactory.create(flexPlanPayModule, accountRepositoryProvider, appSchedulersProvider, sessionHolderProvider));
  }

  private FlexPlanPayActivity injectFlexPlanPay(FlexPlanPayActivity instance) {
    // Calling inject on a second activity hands it the same presenter the first one received,
    // because the provider is cached.
    FlexPlanPayActivityInjector.injectDependency(instance, paymentPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(FlexPlanPayActivity activity) {
    injectFlexPlanPay(activity);
  }

  /**
   * Private, so instances come only from the builder, which has already checked both inputs.
   */
  private FlexPlanPayComponent(FlexPlanPayModule flexPlanPayModule, AppComponent appComponent) {
    initialize(flexPlanPayModule, appComponent);
  }

  /**
   * Fetches the SessionHolder from the AppComponent on each call; the AppComponent getter decides
   * whether that is a shared object.
   */
  private static class FlexPlanRepositoryProvider implements Provider<SessionHolder> {
    private final AppComponent appComponent;

    FlexPlanRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionHolder get() {
      // A null from getSessionHolder throws NullPointerException here instead of reaching the
      // presenter.
      return Preconditions.checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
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

  public static final class FlexPlanPayComponentBuilder {
    private FlexPlanPayModule flexPlanPayModule;

    private AppComponent appComponent;

    private FlexPlanPayComponentBuilder() {
    }

    /**
     * Rejects null immediately with NullPointerException; a second call replaces the earlier
     * module.
     */
    public FlexPlanPayComponentBuilder flexPlanPayModule(FlexPlanPayModule flexPlanPayModule) {
      this.flexPlanPayModule = Preconditions.checkNotNull(flexPlanPayModule);
      return this;
    }

    public FlexPlanPayComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FlexPlanPayInjector build() {
      // Both inputs are mandatory. An unset one makes checkBuilderRequirement throw
      // IllegalStateException naming the missing class, and no component is created.
      Preconditions.checkBuilderRequirement(flexPlanPayModule, FlexPlanPayModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new FlexPlanPayComponent(flexPlanPayModule, appComponent);
    }
  }
}
