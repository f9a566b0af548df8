/*
 * Builds an EditPhonePresenter for EditPhoneNumberActivity from three AppComponent values: the
 * SessionHolder, the AccountRepository and the AppSchedulers. The Builder takes an optional
 * EditPhoneModule and a required AppComponent, and the private constructor runs initialize.
 * initialize creates one Provider per value, passes them with the module to EditPhoneFactory, and
 * caches the result with DoubleCheck. inject then passes that single presenter to
 * EditPhoneNumberActivityInjector for each activity.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhoneNumberActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhoneNumberActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhonePresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerEditPhoneNumberComponent implements EditPhoneInjector {
    
    public static final class Builder {
        private EditPhoneModule editPhoneModule;
        private AppComponent appComponent;
        
        /**
         * The parameter name differs from the field it fills; a null value throws
         * NullPointerException here.
         */
        public Builder editPhoneModule(EditPhoneModule editPhoneNumberModule) {
            this.editPhoneModule = Preconditions.checkNotNull(editPhoneNumberModule);
            return this;
        }
        
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
        
        /**
         * A missing module becomes a new EditPhoneModule. A missing appComponent makes build
         * throw IllegalStateException.
         */
        public EditPhoneInjector build() {
            if(editPhoneModule == null) {
                this.editPhoneModule = new EditPhoneModule();
            }
            
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerEditPhoneNumberComponent(editPhoneModule, appComponent);
        }
        
        private Builder() {
        
        }
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * Filled by UserProfileProvider, not by ProfileProvider; field names here do not follow the
     * class names, so match them by type.
     */
    private Provider<SessionHolder> profileProvider;
    
    /**
     * Holds the AccountRepository provider built from ProfileProvider.
     */
    private Provider<AccountRepository> userProvider;
    
    private Provider<AppSchedulers> serviceProvider;
    
    private Provider<EditPhonePresenter> presenterProvider;
    
    @SuppressWarnings("unchecked")
    private void initialize(final EditPhoneModule editPhoneModule, final AppComponent appComponent) {
        // All three providers must exist before the factory line, because EditPhoneFactory.create
        // takes their current values.
        this.profileProvider = new UserProfileProvider(appComponent);
        this.userProvider = new ProfileProvider(appComponent);
        this.serviceProvider = new ServiceProvider(appComponent);
        // Argument order is session holder, repository, then schedulers; swapping the two
        // differently named fields would break this call only if their types also changed, so
        // check types when editing.
        this.presenterProvider = DoubleCheck.provider(EditPhoneFactory.create(editPhoneModule, profileProvider,
                userProvider, serviceProvider));
    }
    
    @SuppressWarnings("unchecked")
    private EditPhoneNumberActivity injectEditPhoneNumberActivity(EditPhoneNumberActivity instance) {
        // Gives the activity the presenter that DoubleCheck cached on the first get.
        EditPhoneNumberActivityInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }
    
    @Override
    public void inject(EditPhoneNumberActivity editPhoneNumberActivity) {
        injectEditPhoneNumberActivity(editPhoneNumberActivity);
    }
    
    private DaggerEditPhoneNumberComponent(EditPhoneModule editPhoneModule, AppComponent appComponent) {
        initialize(editPhoneModule, appComponent);
    }
    
    private static class ProfileProvider implements Provider<AccountRepository> {
        private final AppComponent component;
        
        ProfileProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public AccountRepository get() {
            // Reads getRepository on every call; a null repository throws NullPointerException
            // with this message.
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
            // Reads getRxSchedulers on every call and rejects a null result with
            // NullPointerException.
            return Preconditions.checkNotNull(component.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
        }
    }
    
    private static class UserProfileProvider implements Provider<SessionHolder> {
        private final AppComponent component;
        
        UserProfileProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public SessionHolder get() {
            // Reads getSessionHolder on every call; null throws NullPointerException rather than
            // reaching the presenter.
            return Preconditions.checkNotNull(component.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
