/*
 * Holds the main screen's display state so it outlives the view: package load status, unread flag,
 * stored nicknames and the push preference. Each setter stores its value first and only then
 * pushes it to a view, if one is attached. onViewAttached calls refreshView, which replays the
 * package, unread, nickname and preference state.
 */
package com.galtaro.shopandshipmobile.ui.main

import com.galtaro.shopandshipmobile.charges.PackagesHolder
import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.session.SessionHolder
import mvp.ViewBoundPresenter
import mvp.preference.Preference

class MainViewState(
    private val sessionHolder: SessionHolder
) : ViewBoundPresenter<MainView>() {

    var packagesHolder: PackagesHolder = PackagesHolder.InProgress
        set(value) {
            field = value
            view?.showPackage(value)
        }

    private val pushPreference = Preference<Boolean>("push_notifications_id")

    var pushEnabled = false
        set(value) {
            field = value
            // The plan id is null when the session has no user.
            view?.showUserSession(value, sessionHolder.user?.subscriptionPlanId)
        }

    private var hasUnreadItems = false

    private var nicknames: List<Nickname> = emptyList()
    fun setNicknames(nicknames: List<Nickname>) {
        this.nicknames = nicknames
        view?.showStoredAddresses(nicknames)
    }

    fun onLoadingChanged(showing: Boolean) {
        // Only false triggers navigation; true is ignored.
        when (showing) {
            false -> view?.navigateToTermsConditions()
            true -> Unit
        }
    }

    fun updateBadgeVisibility(count: Int) {
        // Any count above zero sets the flag: 3 gives true, while 0 or a negative count gives
        // false.
        hasUnreadItems = count > 0
        view?.showSnsProtectState(hasUnreadItems)
    }

    fun savePushPreference(newValue: Boolean) {
        // After each preference change the preference is bound to the attached view again, so the
        // view shows the new value; publishError and clearPushPreference follow the same pattern.
        pushPreference.set(newValue).also {
            view?.let { v -> pushPreference.bind(v) }
        }
    }

    fun publishError(error: Throwable) {
        pushPreference.setError(error).also {
            view?.let { v -> pushPreference.bind(v) }
        }
    }

    fun sendPackagesToView() {
        // Only Loaded carries unpaid packages; other states send nothing.
        when (val holder = packagesHolder) {
            is PackagesHolder.Loaded -> view?.navigateToUnpaidPackages(holder.unpaidPackages.toList())
            else -> Unit
        }
    }

    fun refreshView() {
        view?.run {
            showPackage(packagesHolder)
            showSnsProtectState(hasUnreadItems)
            showStoredAddresses(nicknames)
            pushPreference.bind(this)
        }
    }

    fun clearPushPreference() {
        pushPreference.clear().also {
            view?.let { v -> pushPreference.bind(v) }
        }
    }

    override fun onViewAttached() {
        refreshView()
    }

    override fun onViewDetached() {

    }

}
