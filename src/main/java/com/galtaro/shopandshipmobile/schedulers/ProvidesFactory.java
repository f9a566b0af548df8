/*
 * Supplies AppSchedulers to Dagger: get() and the static provideInstance both call the module's
 * createSchedulers() anew, with no caching.
 */
package com.galtaro.shopandshipmobile.schedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesFactory implements Factory<AppSchedulers> {
    private final SchedulerProviderFactory module;

    public ProvidesFactory(SchedulerProviderFactory module) {
        this.module = module;
    }

    public static ProvidesFactory create(SchedulerProviderFactory module) {
        return new ProvidesFactory(module);
    }

    public static AppSchedulers provideInstance(SchedulerProviderFactory module) {
        // checkNotNull throws NullPointerException with this message when createSchedulers()
        // returns null.
        return Preconditions.checkNotNull(module.createSchedulers(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppSchedulers get() {
        return provideInstance(module);
    }
}
