/*
 * Supplies the graph's platform objects from the Context passed at construction: the context
 * itself, the system clipboard service and one PubNub client.
 */
package com.galtaro.shopandshipmobile.di

import android.content.ClipboardManager
import android.content.Context
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val context: Context) {

    @Provides
    fun getContext() = context

    /**
     * Unscoped, so each request looks the service up again; the non-null cast throws instead of
     * returning null if the lookup finds nothing.
     */
    @Provides
    fun getClipboardManager() = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * One client for the app: the listener App adds hears the channels LoginSessionManager subscribes.
     */
    @Provides
    @Singleton
    fun providePubNub() = PubNub(PNConfiguration().apply {
        setPublishKey("PUBNUB_PUBLISH_KEY")
        setSubscribeKey("PUBNUB_SUBSCRIBE_KEY")
    })
}
