/*
 * Creates PickerPresenter instances by reading an AccountRepository, AppSchedulers, a
 * ShipmentsSource and a SignUpListener from their providers and passing them to
 * PickerModule.providePresenter. DaggerPickerComponent obtains this factory through create and
 * caches its output with DoubleCheck.
 */
package com.galtaro.shopandshipmobile.di.picker;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.picker.PickerPresenter;
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PickerPresenterFactory implements Factory<PickerPresenter> {
  private final PickerModule module;

  private final Provider<AccountRepository> apiClientProvider;

  private final Provider<AppSchedulers> sessionProvider;

  private final Provider<ShipmentsSource> settingsProvider;

  private final Provider<SignUpListener> signupPresenterProvider;

  public PickerPresenterFactory(PickerModule module, Provider<AccountRepository> apiClientProvider,
      Provider<AppSchedulers> sessionProvider, Provider<ShipmentsSource> settingsProvider,
      Provider<SignUpListener> signupPresenterProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.signupPresenterProvider = signupPresenterProvider;
  }

  @Override
  public PickerPresenter get() {
    // Each call asks all four providers again, in the order apiClient, session, settings,
    // signupPresenter. With the adapters in DaggerPickerComponent, every call re-reads
    // SignUpDependencies.
    return provideInstance(module, apiClientProvider.get(), sessionProvider.get(), settingsProvider.get(), signupPresenterProvider.get());
  }

  public static PickerPresenter provideInstance(PickerModule module, AccountRepository apiClient,
      AppSchedulers session, ShipmentsSource settings, SignUpListener signUpPresenter) {
    // The module's result is returned as is unless it is null, in which case NullPointerException
    // is thrown with this message.
    return Preconditions.checkNotNull(module.providePresenter(apiClient, session, settings, signUpPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and providers. No provider is read until get() is called.
   */
  public static PickerPresenterFactory create(PickerModule module,
      Provider<AccountRepository> apiClientProvider, Provider<AppSchedulers> sessionProvider,
      Provider<ShipmentsSource> settingsProvider,
      Provider<SignUpListener> signupPresenterProvider) {
    return new PickerPresenterFactory(module, apiClientProvider, sessionProvider, settingsProvider, signupPresenterProvider);
  }
}
