/*
 * Wires ChangePasswordActivity to a ChangePasswordPresenter: the Builder gathers a
 * ChangePasswordModule and an AppComponent, the private constructor runs initialize, and inject
 * passes the presenter to the activity. initialize wraps the AppComponent's getRepository and
 * getRxSchedulers in two small Provider classes and hands both, with the module, to
 * ChangePasswordFactory. The factory is wrapped in DoubleCheck, so one component instance yields
 * one presenter however many times inject is called. The Provider classes ask the AppComponent for
 * a value only when their get runs, never at construction.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerChangePasswordComponent implements ChangePasswordInjector {
    
    public static final class Builder {
        private ChangePasswordModule changePasswordModule;
        private AppComponent appComponent;
        
        public Builder changePasswordModule(ChangePasswordModule changePasswordModule) {
            // A null argument throws NullPointerException here, so null can never be stored and
            // later swapped for the default module in build.
            this.changePasswordModule = Preconditions.checkNotNull(changePasswordModule);
            return this;
        }
        
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
        
        /**
         * The module is optional and falls back to a new ChangePasswordModule; the AppComponent
         * has no fallback, and checkBuilderRequirement throws IllegalStateException if
         * appComponent was never set.
         */
        public ChangePasswordInjector build() {
            if(changePasswordModule == null) {
                this.changePasswordModule = new ChangePasswordModule();
            }
            
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerChangePasswordComponent(changePasswordModule, appComponent);
        }
        
        /**
         * Private, so a Builder can only come from builder().
         */
        private Builder() {
        
        }
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    private Provider<AccountRepository> profileProvider;
    
    private Provider<AppSchedulers> serviceProvider;
    
    private Provider<ChangePasswordPresenter> presenterProvider;
    
    @SuppressWarnings("unchecked")
    private void initialize(final ChangePasswordModule changePasswordModule, final AppComponent appComponent) {
        // Both Provider fields must be assigned before this factory is created, because create
        // captures their current values; creating it first would pass nulls.
        this.profileProvider = new ProfileProvider(appComponent);
        this.serviceProvider = new ServiceProvider(appComponent);
        // DoubleCheck keeps the first presenter the factory returns and hands back that same
        // object on every later get.
        this.presenterProvider = DoubleCheck.provider(ChangePasswordFactory.create(changePasswordModule, profileProvider, serviceProvider));
    }
    
    @SuppressWarnings("unchecked")
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
        // Fetches the cached presenter and passes it with the activity to
        // ChangePasswordActivityInjector; the activity is returned as given.
        ChangePasswordActivityInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }
    
    @Override
    public void inject(ChangePasswordActivity changePasswordActivity) {
        injectChangePasswordActivity(changePasswordActivity);
    }
    
    private DaggerChangePasswordComponent(ChangePasswordModule changePasswordModule, AppComponent appComponent) {
        initialize(changePasswordModule, appComponent);
    }
    
    private static class ProfileProvider implements Provider<AccountRepository> {
        private final AppComponent component;
        
        ProfileProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public AccountRepository get() {
            // Asks the AppComponent anew on each call rather than keeping the result; a null
            // repository throws NullPointerException with this message.
            return Preconditions.checkNotNull(component.getRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }
    
    private static class ServiceProvider implements Provider<AppSchedulers> {
        private final AppComponent component;
        
        ServiceProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public AppSchedulers get() {
            // Same pattern as ProfileProvider but for getRxSchedulers, so a null schedulers object
            // fails here rather than inside the presenter.
            return Preconditions.checkNotNull(component.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
