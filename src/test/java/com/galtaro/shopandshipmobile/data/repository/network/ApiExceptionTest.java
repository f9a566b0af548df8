/*
 * Sends a login through StubBackend's repository to three kinds of server and checks the
 * ApiException that comes out. The stub server answers a rejected login with 400 and its own
 * description, which becomes the message. A bare HttpServer answering 500 with a reasonId shows
 * that the message then comes from the app's string for that reason instead. A port with nothing
 * listening gives a network error with code 0.
 */
package com.galtaro.shopandshipmobile.data.repository.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.galtaro.shopandshipmobile.mock.StubBackend;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import net.galtaro.ags.R;
import net.galtaro.ags.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Failed calls reach the caller as ApiException of the right kind, code and message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiExceptionTest {

    private StubServer stub;
    private HttpServer failing;

    /**
     * Stops whichever server the test started and clears the StubBackend setting, so nothing
     * carries over into the next test.
     */
    @After
    public void tearDown() {
        if (stub != null) stub.stop();
        if (failing != null) failing.stop(0);
        StubBackend.clearSetting();
    }

    /**
     * blockingGet throws the failure unchecked; if it is not an ApiException, the cast fails the
     * test with a ClassCastException.
     */
    private static ApiException loginError(StubBackend backend, String login, String password) {
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> backend.repository.logIn(login, password).blockingGet());
        return (ApiException) error;
    }

    @Test
    public void wrongPasswordShowsTheServersDescription() {
        stub = StubServer.start(0);
        ApiException error = loginError(new StubBackend(stub.baseUrl()), "amira@sns.test", "Wrong123!");

        assertEquals(ApiException.ErrorType.HTTP, error.getKind());
        assertEquals(400, error.getCode());
        assertEquals("The user name or password is incorrect.", error.getMessage());
    }

    @Test
    public void inactiveAccountShowsTheServersDescription() {
        stub = StubServer.start(0);
        ApiException error = loginError(new StubBackend(stub.baseUrl()), "inactive@sns.test", "Inactive123!");

        assertEquals(ApiException.ErrorType.HTTP, error.getKind());
        assertEquals(400, error.getCode());
        assertEquals("Account is inactive", error.getMessage());
    }

    @Test
    public void serverErrorShowsTheMessageForItsReasonId() throws Exception {
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context matches every path, so whatever URL the login uses gets this 500
        // answer.
        failing.createContext("/", exchange -> {
            byte[] body = "{\"reasonId\":\"internal_server_error\",\"error_description\":\"boom\",\"errorData\":null}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given matches the body, so the client reads the whole JSON.
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        failing.start();
        StubBackend backend = new StubBackend("http://127.0.0.1:" + failing.getAddress().getPort());

        ApiException error = loginError(backend, "amira@sns.test", "Member123!");

        assertEquals(ApiException.ErrorType.HTTP, error.getKind());
        assertEquals(500, error.getCode());
        // The expected message is the app's resource for the reasonId, not the body's
        // error_description.
        assertEquals(backend.context.getString(R.string.api_error_internal_server_error), error.getMessage());
    }

    @Test
    public void noConnectionIsANetworkError() throws Exception {
        int closedPort;
        // Binding to port 0 picks a free port; closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        ApiException error = loginError(new StubBackend("http://127.0.0.1:" + closedPort), "amira@sns.test", "Member123!");

        assertEquals(ApiException.ErrorType.NETWORK, error.getKind());
        assertEquals(0, error.getCode());
        assertEquals("No Internet connection.", error.getMessage());
    }
}
