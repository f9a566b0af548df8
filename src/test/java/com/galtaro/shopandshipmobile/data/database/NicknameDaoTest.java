/*
 * Builds the nickname store through the same Dagger factory the app component uses. Each write
 * runs off the main thread and blocks until it is done, then the store is read back through its
 * Flowable queries. The tests check that reads see stored values, that a second setNickname for
 * the same shipment replaces the first, that clearAll leaves no rows, and that an open query emits
 * again after a later write.
 */
package com.galtaro.shopandshipmobile.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The nickname store as the app component gets it (DatabaseModule_ProvideDatabaseFactory over NicknameProvider):
 * Room's generated DAO and database classes write, read and clear the nicknames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NicknameDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The factory takes the module and a provider of the context, which is how the generated
     * component passes them.
     */
    private final NicknameDataSource nicknames =
            DatabaseModule_ProvideDatabaseFactory.create(new NicknameProvider(), () -> context).get();

    /** Room refuses writes on the main thread, as the app does them off it. */
    private void offMainThread(Runnable write) {
        // blockingAwait returns false on timeout, and the assert turns that into a failure; an
        // error thrown by the write is rethrown here.
        assertTrue(Completable.fromAction(write::run).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS));
    }

    @Test
    public void storesAndReadsNicknames() {
        offMainThread(() -> nicknames.setNickname("AWB100", "Shoes"));
        offMainThread(() -> nicknames.setNickname("AWB200", "Books"));

        // timeout turns a query that never emits into a failure after ten seconds instead of a
        // test that hangs.
        Nickname one = nicknames.getNickname("AWB100").timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertEquals("AWB100", one.getShipmentNumber());
        assertEquals("Shoes", one.getNickName());

        List<Nickname> all = nicknames.getAllNicknames().timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertEquals(2, all.size());
    }

    @Test
    public void replacesTheNicknameOfTheSameShipment() {
        offMainThread(() -> nicknames.setNickname("AWB100", "Shoes"));
        offMainThread(() -> nicknames.setNickname("AWB100", "Boots"));

        List<Nickname> all = nicknames.getAllNicknames().timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertEquals(1, all.size());
        assertEquals("Boots", all.get(0).getNickName());
    }

    @Test
    public void clearAllEmptiesTheStore() {
        offMainThread(() -> nicknames.setNickname("AWB100", "Shoes"));
        offMainThread(nicknames::clearAll);

        assertTrue(nicknames.getAllNicknames().timeout(10, TimeUnit.SECONDS).blockingFirst().isEmpty());
        // No row: the single-nickname query emits nothing.
        assertTrue(nicknames.getNickname("AWB100").take(200, TimeUnit.MILLISECONDS).toList().blockingGet().isEmpty());
    }

    @Test
    public void aListenerSeesLaterChanges() {
        TestSubscriber<List<Nickname>> updates = nicknames.getAllNicknames().test();
        // Waits for the first emission before writing, so the second counted emission is the one
        // the write causes.
        updates.awaitCount(1);
        offMainThread(() -> nicknames.setNickname("AWB300", "Phone"));
        updates.awaitCount(2);
        // Takes the last list received, which is the state after the write.
        List<Nickname> latest = updates.values().get(updates.values().size() - 1);
        assertEquals(1, latest.size());
        assertEquals("Phone", latest.get(0).getNickName());
        updates.dispose();
    }
}
