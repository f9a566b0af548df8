/*
 * Dagger bindings for the session layer: one app-wide SessionHolder and a singleton SessionService
 * backed by LoginSessionManager.
 */
package com.galtaro.shopandshipmobile.session

import android.content.Context
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.pubnub.api.PubNub
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SessionModule {

    @Provides
    @Singleton
    fun createSessionHolder(): SessionHolder {
        return SessionHolder()
    }

    @Provides
    @Singleton
    fun createSessionService(
            context: Context,
            rxSchedulers: AppSchedulers,
            databaseManager: NicknameDataSource,
            preferencesManager: PreferencesManager,
            pubNub: PubNub,
            sessionHolder: SessionHolder
    ): SessionService {
        // Receives the same singleton SessionHolder as other injectors, so a user set by login is
        // visible wherever the holder is injected; the constructor takes preferencesManager before
        // databaseManager.
        return LoginSessionManager(context, rxSchedulers, preferencesManager, databaseManager, pubNub, sessionHolder)
    }
}
