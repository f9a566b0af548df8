/*
 * Builds a MailboxComponent that answers inject by passing four app-wide objects from AppComponent
 * into MailboxModule and handing the resulting presenter to MailboxActivityInjector. Both Builder
 * setters must be called before build. The component then holds the module and AppComponent and
 * fetches the four dependencies again on each inject call.
 */
package com.galtaro.shopandshipmobile.di.mailbox;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.mailbox.mailbox.MailboxActivity;
import com.galtaro.shopandshipmobile.ui.mailbox.mailbox.MailboxActivityInjector;
import com.galtaro.shopandshipmobile.ui.mailbox.mailbox.MailboxPresenter;
import dagger.internal.Preconditions;

/**
 * Injects MailboxActivity with a MailboxPresenter for the mailbox its MailboxModule carries; the
 * session holder, clipboard, repository and schedulers come from the app component. Unscoped: every
 * inject builds a new presenter.
 */
public final class DaggerMailboxComponent implements MailboxComponent {
  private final MailboxModule mailboxModule;

  private final AppComponent appComponent;

  /**
   * Only build calls this, after both requirement checks, so neither field is null.
   */
  private DaggerMailboxComponent(MailboxModule mailboxModuleParam, AppComponent appComponentParam) {
    this.mailboxModule = mailboxModuleParam;
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Arguments are evaluated left to right, so a null session holder throws NullPointerException
   * before the clipboard, repository or schedulers are fetched. The module's own result is checked
   * last.
   */
  private MailboxPresenter getMailboxPresenter() {
    return Preconditions.checkNotNull(
        mailboxModule.provideMailboxPresenter(
            Preconditions.checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getClipboardManager(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public void inject(MailboxActivity activity) {
    // The presenter is built for this call alone and the component keeps no reference to it.
    MailboxActivityInjector.injectDependency(activity, getMailboxPresenter());
  }

  public static final class Builder {
    private MailboxModule mailboxModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both are required: the module carries the mailbox shown.
     */
    public MailboxComponent build() {
      // Throws IllegalStateException when mailboxModule was never set. Unlike the builders that
      // default their module, this one never creates a module of its own.
      Preconditions.checkBuilderRequirement(mailboxModule, MailboxModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMailboxComponent(mailboxModule, appComponent);
    }

    public Builder mailboxModule(MailboxModule mailboxModule) {
      // A null argument is rejected at once with NullPointerException rather than at build.
      this.mailboxModule = Preconditions.checkNotNull(mailboxModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
