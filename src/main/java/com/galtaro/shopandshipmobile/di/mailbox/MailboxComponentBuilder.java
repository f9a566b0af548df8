/*
 * Wires MailboxesActivity injection through a small provider graph built once in the constructor.
 * Two providers read the mailboxes data source and the session holder from AppComponent on demand,
 * and a PresenterFactory combines them through MailboxesModule. DoubleCheck wraps that factory, so
 * the presenter is created lazily on the first inject call, not when the component is built. The
 * Builder supplies a default module when none was set but requires an AppComponent.
 */
package com.galtaro.shopandshipmobile.di.mailbox;

import com.galtaro.shopandshipmobile.cityload.CityLoader;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.ui.mailbox.MailboxesActivity;
import com.galtaro.shopandshipmobile.ui.mailbox.MailboxesActivityInjector;
import com.galtaro.shopandshipmobile.ui.mailbox.MailboxesPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects MailboxesActivity with a MailboxesPresenter built from the app component's mailboxes data
 * source and session holder. One presenter per component instance.
 */
public final class MailboxComponentBuilder implements MailboxesComponent {
  /**
   * Calls AppComponent.getMailboxesDataSource on each get. Only PresenterFactory calls it, and
   * DoubleCheck lets that factory run at most once.
   */
  private Provider<CityLoader> mailboxesDataSourceProvider;

  private Provider<SessionHolder> sessionHolderProvider;

  /**
   * A memoized provider that holds the presenter after the first get. Each MailboxComponentBuilder
   * instance owns its own, so two components give two presenters.
   */
  private Provider<MailboxesPresenter> presenterProvider;

  private MailboxComponentBuilder(MailboxesModule mailboxesModuleParam, AppComponent appComponentParam) {
    initialize(mailboxesModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The two leaf providers must be assigned before PresenterFactory is constructed, because the
   * factory captures their references. Swapping the order would hand it null providers.
   */
  private void initialize(final MailboxesModule mailboxesModuleParam, final AppComponent appComponentParam) {
    this.mailboxesDataSourceProvider = new MailboxesDataSourceProvider(appComponentParam);
    this.sessionHolderProvider = new SessionHolderProvider(appComponentParam);
    this.presenterProvider = DoubleCheck.provider(
        new PresenterFactory(mailboxesModuleParam, mailboxesDataSourceProvider, sessionHolderProvider));
  }

  @Override
  public void inject(MailboxesActivity activity) {
    // The first call runs PresenterFactory.get. Later calls, including injects into other
    // activities through the same component, return the cached presenter.
    MailboxesActivityInjector.injectDependency(activity, presenterProvider.get());
  }

  public static final class Builder {
    private MailboxesModule mailboxesModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module is optional and defaults to a new MailboxesModule; the app component is required.
     */
    public MailboxesComponent build() {
      // Creates a default module only when none was set; a module passed earlier is kept.
      if (mailboxesModule == null) {
        this.mailboxesModule = new MailboxesModule();
      }
      // Throws IllegalStateException when userComponent, the setter that stores the AppComponent,
      // was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MailboxComponentBuilder(mailboxesModule, appComponent);
    }

    public Builder mailboxesModule(MailboxesModule mailboxesModule) {
      this.mailboxesModule = Preconditions.checkNotNull(mailboxesModule);
      return this;
    }

    public Builder userComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Runs at most once per component through DoubleCheck. It pulls both dependencies, each already
   * null-checked by its provider, then null-checks the module's result.
   */
  private static final class PresenterFactory implements Factory<MailboxesPresenter> {
    private final MailboxesModule module;

    private final Provider<CityLoader> mailboxesDataSourceProvider;

    private final Provider<SessionHolder> sessionHolderProvider;

    PresenterFactory(MailboxesModule module, Provider<CityLoader> mailboxesDataSourceProvider,
        Provider<SessionHolder> sessionHolderProvider) {
      this.module = module;
      this.mailboxesDataSourceProvider = mailboxesDataSourceProvider;
      this.sessionHolderProvider = sessionHolderProvider;
    }

    @Override
    public MailboxesPresenter get() {
      return Preconditions.checkNotNull(
          module.provideMailboxesPresenter(mailboxesDataSourceProvider.get(), sessionHolderProvider.get()),
          "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Keeps no cache: each get calls the AppComponent again and throws NullPointerException if the
   * result is null.
   */
  private static class MailboxesDataSourceProvider implements Provider<CityLoader> {
    private final AppComponent appComponent;

    MailboxesDataSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CityLoader get() {
      return Preconditions.checkNotNull(appComponent.getMailboxesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Like MailboxesDataSourceProvider, it rereads the session holder on every get and rejects a
   * null one.
   */
  private static class SessionHolderProvider implements Provider<SessionHolder> {
    private final AppComponent appComponent;

    SessionHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionHolder get() {
      return Preconditions.checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
