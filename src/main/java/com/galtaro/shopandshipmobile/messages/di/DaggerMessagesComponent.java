/*
 * Injects a MessagesPresenter into MessagesActivity. The builder needs an AppComponent, while the
 * MessagesModule is optional and defaults to a new instance. initialize() wraps three AppComponent
 * getters (repository, schedulers, preferences) in Provider adapters and passes them to
 * MessagesProvider_Factory. DoubleCheck makes the presenter a single instance per component,
 * shared by every inject() call.
 */
package com.galtaro.shopandshipmobile.messages.di;

import com.galtaro.shopandshipmobile.preferences.PreferencesManager;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.messages.MessagesActivity;
import com.galtaro.shopandshipmobile.ui.messages.MessagesActivityInjector;
import com.galtaro.shopandshipmobile.ui.messages.MessagesPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerMessagesComponent implements MessagesInjector {
  private Provider<AccountRepository> clientProvider;

  private Provider<AppSchedulers> configProvider;

  private Provider<PreferencesManager> serviceProvider;

  private Provider<MessagesPresenter> messagesProvider;

  private DaggerMessagesComponent(MessagesModule messagesModuleParam,
      AppComponent appComponentParam) {
    initialize(messagesModuleParam, appComponentParam);

  }

  public static MessagesComponentBuilder builder() {
    return new MessagesComponentBuilder();
  }

  private void initialize(final MessagesModule messagesModuleParam,
      final AppComponent appComponentParam) {
    // The three adapters are created before the factory that consumes them. They only hold
    // appComponent and call its getters inside their own get().
    this.clientProvider = new ClientProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    this.serviceProvider = new ServiceProvider(appComponentParam);
    // The DoubleCheck wrapper builds the presenter on its first get() and returns that same object
    // afterwards, so it is shared by every MessagesActivity injected through this component.
    this.messagesProvider = DoubleCheck.provider(MessagesProvider_Factory.create(messagesModuleParam, clientProvider, configProvider, serviceProvider));

  }

  @Override
  public void inject(MessagesActivity target) {
    injectMessagesActivity(target);
  }

  private MessagesActivity injectMessagesActivity(MessagesActivity instance) {
    // Presenter creation, and with it the first calls into AppComponent, happens here on the first
    // injection.
    MessagesActivityInjector.injectDependency(instance, messagesProvider.get());
    return instance;
  }

  public static final class MessagesComponentBuilder {
    private MessagesModule messagesModule;

    private AppComponent appComponent;

    private MessagesComponentBuilder() {
    }

    public MessagesComponentBuilder messagesModule(MessagesModule messagesModuleParam) {
      // A null argument throws NullPointerException immediately, so the default in build() only
      // applies when this setter is never called.
      this.messagesModule = Preconditions.checkNotNull(messagesModuleParam);
      return this;
    }

    public MessagesComponentBuilder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    public MessagesInjector build() {
      // When no module was supplied, build() creates one with its no-argument constructor, so
      // callers may omit messagesModule(...).
      if (messagesModule == null) {
        this.messagesModule = new MessagesModule();
      }
      // Unlike the module, AppComponent has no default, and a missing one makes build() throw
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMessagesComponent(messagesModule, appComponent);
    }
  }

  private static class ClientProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    ClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      // A null repository from AppComponent is rejected with a NullPointerException when the
      // presenter is first built.
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConfigProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      // Same null rule for the schedulers getter.
      return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ServiceProvider implements Provider<PreferencesManager> {
    private final AppComponent appComponent;

    ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PreferencesManager get() {
      // Same null rule for the preferences getter, which only MessagesPresenter needs here.
      return Preconditions.checkNotNull(appComponent.getPreferencesManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
