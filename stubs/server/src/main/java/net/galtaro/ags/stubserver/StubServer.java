// Stand-in for the backends the app cannot reach here: the REST API (https://ws.delivery-service.example/AppApi/,
// SnsApi), the payment host checkout.example (the same /AppApi/ paths, which AuthInterceptor moves there when they end
// in '*'), the what3words autosuggest API (/v3/autosuggest) and PayPal's web approval page (/paypal/approve). One
// HttpServer on 127.0.0.1 serves them all by path; the state lives in memory (Store), seeded from the JSON files
// under src/main/resources/seed/.
package net.galtaro.ags.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import net.galtaro.ags.stubserver.Json.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start in-process with {@code StubServer.start(0)}, read {@link #port()}, inspect {@link #state()}, end with
 * {@link #stop()}. On its own: {@code java net.galtaro.ags.stubserver.StubServer [port]}.
 */
public final class StubServer {
    /** Where the PayPal stand-in sends the browser back; PayPalPaymentActivity intercepts this host. */
    static final String PAYPAL_RETURN_URL = "http://example.com/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean verbose;

    private StubServer(int port) throws IOException {
        AccountApi.register(this);
        PaymentApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a fresh server (fresh seed state) on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port — replaces scheme, host and port of every backend URL the app uses. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The in-memory state. */
    public Store state() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("Stub server listening on " + s.baseUrl()
                + " (REST and payment host: /AppApi/, what3words: /v3/autosuggest, PayPal: /paypal/approve)");
    }

    // ---- routing -----------------------------------------------------------------------------------------

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    /** Adds a route; {name} matches one path segment. The first match wins, so literal routes go first. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A route of the REST API and payment host, both under /AppApi/. */
    void rest(String method, String pattern, Handler handler) {
        route(method, "AppApi/" + pattern, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object result;
        Req req = null;
        try {
            req = new Req(ex, store);
            Route route = null;
            for (Route r : routes) {
                if (r.method.equals(req.method) && req.match(r.parts)) {
                    route = r;
                    break;
                }
            }
            if (route == null) {
                throw ApiError.of(404, null, "No route for " + req.method + " " + ex.getRequestURI().getPath());
            }
            synchronized (store) {
                result = route.handler.handle(req);
            }
        } catch (ApiError e) {
            result = new Res(e.status, "application/json", Json.GSON.toJson(e.body()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = new Res(500, "application/json", Json.GSON.toJson(
                    ApiError.of(500, "internal_server_error", String.valueOf(e)).body()));
        }
        Res res = result instanceof Res ? (Res) result
                : result == null ? new Res(204, null, null)
                : new Res(200, "application/json", Json.GSON.toJson((JsonElement) result));
        if (verbose) {
            System.out.println((req == null ? ex.getRequestMethod() : req.method) + " " + ex.getRequestURI() + " -> "
                    + res.status);
        }
        if (res.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", res.contentType + "; charset=utf-8");
        }
        if (res.location != null) {
            ex.getResponseHeaders().set("Location", res.location);
        }
        byte[] body = res.body == null ? new byte[0] : res.body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(res.status, res.status == 204 || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A response that is not plain JSON (HTML, a redirect, an error). */
    static final class Res {
        final int status;
        final String contentType;
        final String body;
        String location;

        Res(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Res redirect(String location) {
            Res r = new Res(302, "text/html", "<a href=\"" + location + "\">Continue</a>");
            r.location = location;
            return r;
        }
    }

    /** One request: the effective method (X-HTTP-Method-Override wins), decoded path segments, query, body. */
    static final class Req {
        final String method;
        final HttpExchange ex;
        final Store store;
        final String[] segments;
        final Map<String, String> query;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            this.store = store;
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            this.method = (Json.blank(override) ? ex.getRequestMethod() : override.trim()).toUpperCase();
            // A '*' left in the path (AuthInterceptor not active) is dropped, as the interceptor would.
            String path = ex.getRequestURI().getRawPath().replace("*", "").replace("%2A", "").replace("%2a", "");
            List<String> segs = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            this.segments = segs.toArray(new String[0]);
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                this.body = out.toByteArray();
            }
        }

        boolean match(String[] parts) {
            if (parts.length != segments.length) {
                return false;
            }
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    found.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                } else if (!parts[i].equals(segments[i])) {
                    return false;
                }
            }
            params.putAll(found);
            return true;
        }

        String param(String name) {
            return params.get(name);
        }

        long longParam(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw ApiError.bad("'" + params.get(name) + "' is not a number.");
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String contentType() {
            String t = header("Content-Type");
            return t == null ? "" : t;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body as an object; an empty body reads as {}. */
        JsonObject json() {
            String t = text().trim();
            if (t.isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = Json.parse(t);
            if (!e.isJsonObject()) {
                throw ApiError.bad("The request body must be a JSON object.");
            }
            return e.getAsJsonObject();
        }

        Map<String, String> form() {
            return parseForm(text());
        }

        /** Where this client reached the server, for links back to it (PayPal approval, receipts). */
        String origin() {
            String host = header("Host");
            return "http://" + (Json.blank(host) ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        }

        /**
         * The account the Authorization header identifies: 401 when the token is missing, unknown or expired (the
         * app then refreshes and retries); 403 when the path's {user_id} names another account.
         */
        JsonObject account() {
            JsonObject a = store.accountForAuthorization(header("Authorization"));
            if (a == null) {
                ApiError e = ApiError.of(401, "unauthorized", "The access token is missing, unknown or expired.");
                e.oauthError = "invalid_token";
                throw e;
            }
            String userId = params.get("user_id");
            if (userId != null && !userId.equals(Json.str(a, "guid"))) {
                throw ApiError.of(403, "customer_not_found", "The token does not belong to account " + userId + ".");
            }
            return a;
        }

        static Map<String, String> parseForm(String raw) {
            Map<String, String> m = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return m;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }
    }
}
