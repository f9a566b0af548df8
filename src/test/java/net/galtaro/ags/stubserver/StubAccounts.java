package net.galtaro.ags.stubserver;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

/** Changes what the backend holds for an account before a test starts, as another seed would. */
public final class StubAccounts {

    private StubAccounts() {
    }

    public static void edit(StubServer server, String email, Consumer<JsonObject> change) {
        Store store = server.state();
        synchronized (store) {
            change.accept(store.find(email));
        }
    }
}
