package com.galtaro.shopandshipmobile.schedulers

/**
 * Creates the scheduler provider used by the app
 */
class SchedulerProviderFactory {
    /**
     * Returns a new AppSchedulers on every call; callers share no instance through this.
     */
    fun createSchedulers() = AppSchedulers()
}
