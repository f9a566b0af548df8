/*
 * Gives EditNameActivity an EditNamePresenter. The Builder gathers an optional EditNameModule and
 * a required AppComponent, and build hands them to the private constructor, whose initialize sets
 * the two Provider fields. UserProfileProvider reads getSessionHolder from the AppComponent when
 * asked, EditNameFactory combines it with the module, and DoubleCheck keeps the resulting
 * presenter. inject then gives that one presenter to each activity passed in.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNameActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNameActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNamePresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerEditNameComponent implements EditNameInjector {
    
    public static final class Builder {
        private EditNameModule editNameModule;
        private AppComponent appComponent;
        
        public Builder editNameModule(EditNameModule editNameModule) {
            // A null module is refused here with NullPointerException rather than being replaced
            // later.
            this.editNameModule = Preconditions.checkNotNull(editNameModule);
            return this;
        }
        
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
        
        /**
         * Supplies a new EditNameModule when none was set; an unset AppComponent makes
         * checkBuilderRequirement throw IllegalStateException.
         */
        public EditNameInjector build() {
            if(editNameModule == null) {
                this.editNameModule = new EditNameModule();
            }
            
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerEditNameComponent(editNameModule, appComponent);
        }
        
        private Builder() {
        
        }
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    private Provider<SessionHolder> profileProvider;
    
    private Provider<EditNamePresenter> presenterProvider;
    
    @SuppressWarnings("unchecked")
    private void initialize(final EditNameModule editNameModule, final AppComponent appComponent) {
        // Created before the factory because EditNameFactory.create captures this provider.
        this.profileProvider = new UserProfileProvider(appComponent);
        // Through DoubleCheck, the factory runs once and later gets return that same presenter.
        this.presenterProvider = DoubleCheck.provider(EditNameFactory.create(editNameModule, profileProvider));
    }
    
    @SuppressWarnings("unchecked")
    private EditNameActivity injectEditNameActivity(EditNameActivity instance) {
        // Hands the cached presenter to EditNameActivityInjector together with the activity.
        EditNameActivityInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }
    
    @Override
    public void inject(EditNameActivity editNameActivity) {
        injectEditNameActivity(editNameActivity);
    }
    
    private DaggerEditNameComponent(EditNameModule editNameModule, AppComponent appComponent) {
        initialize(editNameModule, appComponent);
    }
    
    private static class UserProfileProvider implements Provider<SessionHolder> {
        private final AppComponent component;
        
        UserProfileProvider(AppComponent component) {
            this.component = component;
        }
        
        @Override
        public SessionHolder get() {
            // No caching here: each get asks the AppComponent again, and a null SessionHolder
            // throws NullPointerException.
            return Preconditions.checkNotNull(component.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
