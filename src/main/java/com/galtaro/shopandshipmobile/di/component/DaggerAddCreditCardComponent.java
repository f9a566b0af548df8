/*
 * Builds the injector for AddCreditCardActivity. The builder collects an EditCreditCardModule and
 * an AppComponent. initialize wires a provider that reads the PaymentMethodsStore from
 * AppComponent into EditCardFactory, and inject puts the resulting AddCardPresenter into the
 * activity. The presenter provider is wrapped in DoubleCheck, so one presenter is made per
 * component instance, on the first inject, and later inject calls reuse it. The AppComponent
 * lookup also happens at that first inject, not when the component is built.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCardPresenter;
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCreditCardActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCreditCardActivityInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAddCreditCardComponent implements AddCreditCardInjector {
  private Provider<PaymentMethodsStore> repositoryProvider;

  private Provider<AddCardPresenter> presenterProvider;

  private DaggerAddCreditCardComponent(EditCreditCardModule editCreditCardModuleParam,
      AppComponent appComponentParam) {

    initialize(editCreditCardModuleParam, appComponentParam);

  }

  public static AddCreditCardComponentBuilder builder() {
    return new AddCreditCardComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final EditCreditCardModule editCreditCardModuleParam,
      final AppComponent appComponentParam) {
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    // DoubleCheck memoizes the factory, so EditCardFactory and the repository lookup run at most
    // once per component.
    this.presenterProvider = DoubleCheck.provider(EditCardFactory.create(editCreditCardModuleParam, repositoryProvider));
  }

  @Override
  public void inject(AddCreditCardActivity activity) {
    injectActivity(activity);
  }

  private AddCreditCardActivity injectActivity(AddCreditCardActivity instance) {
    AddCreditCardActivityInjector.injectDependency(instance, presenterProvider.get());

    return instance;
  }

  public static final class AddCreditCardComponentBuilder {
    private EditCreditCardModule editCreditCardModule;

    private AppComponent appComponent;

    private AddCreditCardComponentBuilder() {
    }

    /**
     * The module is optional and defaults to a new EditCreditCardModule. appComponent is
     * mandatory: build throws IllegalStateException if it was never set.
     */
    public AddCreditCardInjector build() {
      if (editCreditCardModule == null) {
        this.editCreditCardModule = new EditCreditCardModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAddCreditCardComponent(editCreditCardModule, appComponent);
    }

    public AddCreditCardComponentBuilder editCreditCardModule(
        EditCreditCardModule editCreditCardModule) {
      // A null argument fails here with NullPointerException, so build's null check only catches a
      // module that was never set.
      this.editCreditCardModule = Preconditions.checkNotNull(editCreditCardModule);
      return this;
    }

    public AddCreditCardComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class RepositoryProvider implements Provider<PaymentMethodsStore> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentMethodsStore get() {
      // This runs only when get is called. If AppComponent returns null, it throws a
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
