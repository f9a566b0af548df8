/*
 * Creates TermsConditionComponent instances that hold one memoized presenter provider. The
 * constructor only builds that provider. The lambda inside it calls TermsConditionModule with five
 * AppComponent values the first time inject runs, and inject assigns the result straight to the
 * activity's presenter field. The Builder falls back to a new module and requires an AppComponent.
 */
package com.galtaro.shopandshipmobile.di.termsconditions;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.termsconditions.TermsConditionActivity;
import com.galtaro.shopandshipmobile.ui.termsconditions.TermsConditionPresenter;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Injects TermsConditionActivity with a TermsConditionPresenter built once per component from the
 * AppComponent's bindings.
 */
public final class DaggerTermsConditionComponent implements TermsConditionComponent {

    /**
     * Set once in initialize. Because the lambda captures module and appComponent, the component
     * needs no other fields.
     */
    private Provider<TermsConditionPresenter> presenterProvider;

    private DaggerTermsConditionComponent(TermsConditionModule module, AppComponent appComponent) {
        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final TermsConditionModule module, final AppComponent appComponent) {
        // Only the module's return value goes through checkNotNull. The five AppComponent values
        // reach the module as returned, read in argument order on the first get.
        this.presenterProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(
                module.provideTermsConditionPresenter(appComponent.getRepository(),
                        appComponent.getRxSchedulers(), appComponent.getSessionHolder(),
                        appComponent.getSessionManager(), appComponent.getNotificationsDataSource()),
                "Cannot return null from a non-@Nullable @Provides method"));
    }

    @Override
    public void inject(TermsConditionActivity activity) {
        // Writes the field directly rather than through an injector class, so the activity's
        // presenter member must be visible to this class.
        activity.presenter = presenterProvider.get();
    }

    public static final class Builder {
        private TermsConditionModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The module defaults to a new instance; appComponent must be set.
         */
        public TermsConditionComponent build() {
            // Creates a default module only when none was set; one passed through
            // termsConditionModule is kept.
            if (module == null) {
                this.module = new TermsConditionModule();
            }
            // Throws IllegalStateException when appComponent was never set.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerTermsConditionComponent(module, appComponent);
        }

        public Builder termsConditionModule(TermsConditionModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
