/*
 * Assembles the transaction history screen: two adapter providers read an AccountRepository and
 * AppSchedulers from the AppComponent, and TransactionHistoryFactory passes them to a
 * TransactionHistoryModule to build a TransactionHistoryPresenter. DoubleCheck keeps that
 * presenter, so one component instance builds it at most once and every inject call receives the
 * same presenter. The Builder needs an AppComponent and supplies a default module if none is set.
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryActivity;
import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryActivityInjector;
import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerTransactionHistoryComponent implements TransactionHistoryInjector {
  private Provider<AccountRepository> configProvider;

  private Provider<AppSchedulers> preferenceStoreProvider;

  private Provider<TransactionHistoryPresenter> transactionHistoryPresenterProvider;

  private DaggerTransactionHistoryComponent(TransactionHistoryModule transactionHistoryModuleParam, AppComponent appComponentParam) {

    initialize(transactionHistoryModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final TransactionHistoryModule transactionHistoryModuleParam, final AppComponent appComponentParam) {
    // Both adapter providers must exist before the factory is created, because create takes their
    // current references; null here would only surface on the first inject.
    this.configProvider = new ConfigRepositoryProvider(appComponentParam);
    this.preferenceStoreProvider = new PreferenceStoreProvider(appComponentParam);
    // DoubleCheck makes the factory run once per component, on the first presenter request.
    this.transactionHistoryPresenterProvider = DoubleCheck.provider(TransactionHistoryFactory.create(transactionHistoryModuleParam, configProvider, preferenceStoreProvider));
  }

  @Override
  public void inject(TransactionHistoryActivity target) {
    injectActivity(target);
  }

  private TransactionHistoryActivity injectActivity(TransactionHistoryActivity instance) {
    // On the first call, this get triggers getRepository and getRxSchedulers and then the module;
    // later calls return the cached presenter.
    TransactionHistoryActivityInjector.injectDependency(instance, transactionHistoryPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private TransactionHistoryModule transactionHistoryModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public TransactionHistoryInjector build() {
      // An unset module is replaced by a new default TransactionHistoryModule and kept in the
      // builder, so repeated build calls share it.
      if (transactionHistoryModule == null) {
        this.transactionHistoryModule = new TransactionHistoryModule();
      }
      // The AppComponent has no default; leaving it unset makes build throw an
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTransactionHistoryComponent(transactionHistoryModule, appComponent);
    }

    public Builder setModule(TransactionHistoryModule transactionHistoryModuleParam) {
      this.transactionHistoryModule = Preconditions.checkNotNull(transactionHistoryModuleParam);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }
  }

  private static class ConfigRepositoryProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    ConfigRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      // The repository is fetched anew on every get. A null from getRepository throws a
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferenceStoreProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    PreferenceStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      // The schedulers come from getRxSchedulers each time, and null is rejected with a
      // NullPointerException.
      return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
