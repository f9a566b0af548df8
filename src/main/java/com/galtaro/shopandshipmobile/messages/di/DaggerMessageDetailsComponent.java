/*
 * Injects a MessagePresenter into MessageActivity. The builder must receive both a
 * MessageDetailsModule and an AppComponent before build(). During construction, initialize() wraps
 * two AppComponent getters in small Provider adapters and feeds them to
 * MessageDetailsProvider_Factory. That factory is wrapped in DoubleCheck, so every inject() on one
 * component instance receives the same presenter.
 */
package com.galtaro.shopandshipmobile.messages.di;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.messages.details.MessageActivity;
import com.galtaro.shopandshipmobile.ui.messages.details.MessageActivityInjector;
import com.galtaro.shopandshipmobile.ui.messages.details.MessagePresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerMessageDetailsComponent implements MessageInjector {
  private Provider<AccountRepository> clientProvider;

  private Provider<AppSchedulers> configProvider;

  private Provider<MessagePresenter> messageDetailsProvider;

  private DaggerMessageDetailsComponent(MessageDetailsModule messageDetailsModuleParam,
      AppComponent appComponentParam) {
    initialize(messageDetailsModuleParam, appComponentParam);

  }

  public static MessageDetailsComponentBuilder builder() {
    return new MessageDetailsComponentBuilder();
  }

  private void initialize(final MessageDetailsModule messageDetailsModuleParam,
      final AppComponent appComponentParam) {
    // Both adapters keep only a reference to appComponent and call its getters inside get(), so
    // AppComponent is not asked for anything until the presenter is first built.
    this.clientProvider = new ClientProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    // DoubleCheck memoizes the factory: the first get() builds the presenter, and later calls,
    // including the injection of a second MessageActivity through this component, return that same
    // instance.
    this.messageDetailsProvider = DoubleCheck.provider(MessageDetailsProvider_Factory.create(messageDetailsModuleParam, clientProvider, configProvider));

  }

  @Override
  public void inject(MessageActivity target) {
    injectMessageActivity(target);
  }

  private MessageActivity injectMessageActivity(MessageActivity instance) {
    // The presenter is set on the activity through MessageActivityInjector, and the first
    // injection is where the presenter is actually created.
    MessageActivityInjector.injectDependency(instance, messageDetailsProvider.get());
    return instance;
  }

  public static final class MessageDetailsComponentBuilder {
    private MessageDetailsModule messageDetailsModule;

    private AppComponent appComponent;

    private MessageDetailsComponentBuilder() {
    }

    public MessageDetailsComponentBuilder messageDetailsModule(
        MessageDetailsModule messageDetailsModuleParam) {
      // Setters reject null at once with a NullPointerException instead of failing later in
      // build().
      this.messageDetailsModule = Preconditions.checkNotNull(messageDetailsModuleParam);
      return this;
    }

    public MessageDetailsComponentBuilder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    public MessageInjector build() {
      // Both values are mandatory, and build() throws IllegalStateException naming the missing
      // class if either setter was skipped. No default module is created here.
      Preconditions.checkBuilderRequirement(messageDetailsModule, MessageDetailsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMessageDetailsComponent(messageDetailsModule, appComponent);
    }
  }

  private static class ClientProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    ClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      // If AppComponent returns null, this fails with a NullPointerException at the moment the
      // presenter is first built, not when the component is built.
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
      // Same rule as ClientProvider, applied to the schedulers getter.
      return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
