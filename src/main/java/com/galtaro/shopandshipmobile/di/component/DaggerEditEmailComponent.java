/*
 * Gives EditEmailActivity an EditEmailPresenter built from an EditEmailModule and the
 * AppComponent's SessionHolder. The Builder collects both, build defaults the module and demands
 * the AppComponent, and the constructor calls initialize to set up the providers.
 * UserProfileProvider reads getSessionHolder lazily, EditEmailFactory builds the presenter from
 * the module and that provider, and DoubleCheck caches it. inject takes the cached presenter and
 * passes it to EditEmailActivityInjector.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerEditEmailComponent implements EditEmailInjector {
    
    public static final class Builder {
        private EditEmailModule editEmailModule;
        private AppComponent appComponent;
        
        public Builder editEmailModule(EditEmailModule editEmailModule) {
            this.editEmailModule = Preconditions.checkNotNull(editEmailModule);
            return this;
        }
        
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
        
        /**
         * Without a module a new EditEmailModule is used; without an AppComponent
         * checkBuilderRequirement throws IllegalStateException before any component exists.
         */
        public EditEmailInjector build() {
            if(editEmailModule == null) {
                this.editEmailModule = new EditEmailModule();
            }
            
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerEditEmailComponent(editEmailModule, appComponent);
        }
        
        private Builder() {
        
        }
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    private Provider<SessionHolder> profileProvider;
    
    private Provider<EditEmailPresenter> presenterProvider;
    
    @SuppressWarnings("unchecked")
    private void initialize(final EditEmailModule editEmailModule, final AppComponent appComponent) {
        // Assigned first because EditEmailFactory.create on the next line takes this provider.
        this.profileProvider = new UserProfileProvider(appComponent);
        // DoubleCheck holds the first presenter made, so repeated inject calls share it.
        this.presenterProvider = DoubleCheck.provider(EditEmailFactory.create(editEmailModule, profileProvider));
    }
    
    @SuppressWarnings("unchecked")
    private EditEmailActivity injectEditEmailActivity(EditEmailActivity instance) {
        // The activity receives the presenter through EditEmailActivityInjector and is returned
        // unchanged.
        EditEmailActivityInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }
    
    @Override
    public void inject(EditEmailActivity editEmailActivity) {
        injectEditEmailActivity(editEmailActivity);
    }
    
    private DaggerEditEmailComponent(EditEmailModule editEmailModule, AppComponent appComponent) {
        initialize(editEmailModule, appComponent);
    }
    
    private static class UserProfileProvider implements Provider<SessionHolder> {
        private final AppComponent component;
        
        UserProfileProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public SessionHolder get() {
            // Re-reads the SessionHolder from the AppComponent on each call; null makes this throw
            // NullPointerException.
            return Preconditions.checkNotNull(component.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
