/*
 * Produces TutorialComponent instances backed by a DoubleCheck provider. The first inject call
 * runs the lambda, which passes AppComponent.getSessionHolder to TutorialModule and null-checks
 * the module's result. Later inject calls on the same component hand that same presenter to
 * TutorialActivityInjector. The Builder falls back to a new TutorialModule and requires an
 * AppComponent before build.
 */
package com.galtaro.shopandshipmobile.di.tutorial;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialActivity;
import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialActivityInjector;
import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialPresenter;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Injects TutorialActivity with a TutorialPresenter built once per component from the session
 * holder.
 */
public final class DaggerTutorialComponent implements TutorialComponent {

    /**
     * Assigned once in initialize and never replaced, which is what ties one presenter to one
     * component.
     */
    private Provider<TutorialPresenter> presenterProvider;

    private DaggerTutorialComponent(TutorialModule module, AppComponent appComponent) {
        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final TutorialModule module, final AppComponent appComponent) {
        // The session holder reaches the module unchecked. Only the returned presenter is checked,
        // and a null one throws NullPointerException on the first inject.
        this.presenterProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(
                module.provideTutorialPresenter(appComponent.getSessionHolder()),
                "Cannot return null from a non-@Nullable @Provides method"));
    }

    @Override
    public void inject(TutorialActivity activity) {
        TutorialActivityInjector.injectDependency(activity, presenterProvider.get());
    }

    public static final class Builder {
        private TutorialModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The module defaults to a new instance; the AppComponent must be set.
         */
        public TutorialComponent build() {
            // Creates a default module only when none was set; one passed through tutorialModule
            // is kept.
            if (module == null) {
                this.module = new TutorialModule();
            }
            // Throws IllegalStateException when userComponent, the setter for the AppComponent,
            // was never called.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerTutorialComponent(module, appComponent);
        }

        public Builder tutorialModule(TutorialModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Takes the AppComponent, which holds the session holder the presenter needs.
         */
        public Builder userComponent(AppComponent appComponent) {
            // A null argument throws NullPointerException here, before build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
