// Part of the stand-in for the app's backends (see StubServer): the in-memory state. It starts from the seed data
// files in src/main/resources/seed/ (countries.json, cities.json, offices.json, plans.json, paymentoptions.json,
// promocodes.json, rates.json, w3w.json, mailboxes.json, messages.json, support.json, accounts.json), which stand in
// for the backend's database, and changes only as requests arrive.
package net.galtaro.ags.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.galtaro.ags.stubserver.Json.ApiError;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server knows. Tests read it through {@link #account(String)}, {@link #events(String)} and
 * {@link #snapshot()}, which hand out copies. Request handlers hold this object's lock while they run.
 */
public final class Store {
    static final long TOKEN_SECONDS = 24 * 3600;

    final List<JsonObject> countries;
    final List<JsonObject> cities;
    final List<JsonObject> offices;
    final JsonObject plans;
    final JsonObject paymentOptions;
    final List<JsonObject> promoCodes;
    final JsonObject rates;
    final List<JsonObject> w3w;
    final List<JsonObject> mailboxTemplates;
    final JsonObject messageTemplates;
    final JsonObject support;

    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> accessTokens = new HashMap<>();   // token -> {guid, expiry millis}
    private final Map<String, String> refreshTokens = new HashMap<>();    // token -> guid
    final Map<String, JsonObject> payPalTokens = new LinkedHashMap<>();
    private final JsonObject events = new JsonObject();
    private final SecureRandom random = new SecureRandom();
    private long sequence = 10000;

    Store() {
        countries = Json.objects(load("countries").getAsJsonArray());
        cities = Json.objects(load("cities").getAsJsonArray());
        offices = Json.objects(load("offices").getAsJsonArray());
        plans = load("plans").getAsJsonObject();
        paymentOptions = load("paymentoptions").getAsJsonObject();
        promoCodes = Json.objects(load("promocodes").getAsJsonArray());
        rates = load("rates").getAsJsonObject();
        w3w = Json.objects(load("w3w").getAsJsonArray());
        mailboxTemplates = Json.objects(load("mailboxes").getAsJsonArray());
        messageTemplates = load("messages").getAsJsonObject();
        support = load("support").getAsJsonObject();
        for (JsonObject a : Json.objects(relativeDates(load("accounts")).getAsJsonArray())) {
            for (String list : new String[]{"devices", "addresses", "wallet", "subscriptions", "shipments",
                    "transactions", "messages", "requests", "documents"}) {
                Json.arr(a, list);
            }
            if ("complete".equals(Json.str(a, "status")) && !a.has("mailboxes")) {
                AccountApi.openMailboxes(this, a);
            }
            accounts.put(Json.str(a, "guid"), a);
        }
    }

    private static JsonElement load(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/seed/" + name + ".json")) {
            if (in == null) {
                throw new IllegalStateException("Missing seed file seed/" + name + ".json");
            }
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * accounts.json gives dates relative to the server's start so the seed never goes stale: "@iso:-9d" (the app's
     * yyyy-MM-dd'T'HH:mm:ss, UTC), "@pkg:-9d" (package dates, MM/dd/yyyy hh:mm:ss a) and "@mmyy:+30" (a card
     * expiry, in months).
     */
    private static JsonElement relativeDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new java.util.ArrayList<>(o.keySet())) {
                o.add(k, relativeDates(o.get(k)));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, relativeDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("@(iso|pkg|mmyy):([+-]\\d+)d?")
                    .matcher(e.getAsString());
            if (m.matches()) {
                int n = Integer.parseInt(m.group(2).replace("+", ""));
                java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
                c.add(m.group(1).equals("mmyy") ? java.util.Calendar.MONTH : java.util.Calendar.DATE, n);
                Date d = c.getTime();
                return new com.google.gson.JsonPrimitive(m.group(1).equals("iso") ? Json.iso(d)
                        : m.group(1).equals("pkg") ? Json.packageDate(d)
                        : String.format("%02d%02d", c.get(java.util.Calendar.MONTH) + 1,
                        c.get(java.util.Calendar.YEAR) % 100));
            }
        }
        return e;
    }

    // ---- what tests read ---------------------------------------------------------------------------------

    /** A copy of the account (profile, addresses, wallet, shipments, messages, requests, documents...) by email or
     *  guid, or null. */
    public synchronized JsonObject account(String emailOrGuid) {
        JsonObject a = find(emailOrGuid);
        return a == null ? null : a.deepCopy();
    }

    /** A copy of what the server recorded without an account to hang it on: "subscribe" (notify-me emails),
     *  "sendActivationEmail", "resetPassword". */
    public synchronized JsonArray events(String kind) {
        JsonElement e = events.get(kind);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    /** A copy of the whole state: accounts, events and pending PayPal tokens. */
    public synchronized JsonObject snapshot() {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        accounts.values().forEach(a -> list.add(a.deepCopy()));
        o.add("accounts", list);
        o.add("events", events.deepCopy());
        o.add("payPalTokens", Json.GSON.toJsonTree(payPalTokens));
        return o;
    }

    /** Makes every access token issued so far expired, so the next call answers 401 and the app refreshes. */
    public synchronized void expireAccessTokens() {
        accessTokens.values().forEach(t -> t[1] = "0");
    }

    // ---- used by the handlers ----------------------------------------------------------------------------

    JsonObject find(String emailOrGuid) {
        if (emailOrGuid == null) {
            return null;
        }
        JsonObject a = accounts.get(emailOrGuid);
        if (a != null) {
            return a;
        }
        for (JsonObject x : accounts.values()) {
            if (emailOrGuid.equalsIgnoreCase(Json.str(x, "email"))) {
                return x;
            }
        }
        return null;
    }

    Iterable<JsonObject> accounts() {
        return accounts.values();
    }

    void addAccount(JsonObject a) {
        accounts.put(Json.str(a, "guid"), a);
    }

    void record(String kind, JsonObject event) {
        event.addProperty("ts", Json.iso(new Date()));
        Json.arr(events, kind).add(event);
    }

    long nextId() {
        return ++sequence;
    }

    String newGuid(String kind) {
        return UUID.nameUUIDFromBytes((kind + ":" + nextId()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    String randomToken(String prefix) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Issues an access and a refresh token for the account; answers the pair. */
    String[] issueTokens(JsonObject a) {
        String access = randomToken("at-");
        String refresh = randomToken("rt-");
        String guid = Json.str(a, "guid");
        accessTokens.put(access, new String[]{guid, Long.toString(System.currentTimeMillis() + TOKEN_SECONDS * 1000)});
        refreshTokens.put(refresh, guid);
        return new String[]{access, refresh};
    }

    JsonObject accountForRefreshToken(String refresh) {
        String guid = refresh == null ? null : refreshTokens.get(refresh);
        return guid == null ? null : accounts.get(guid);
    }

    /** The account of an "Authorization: Bearer <token>" header (or a bare token); null if missing, unknown or
     *  expired. */
    JsonObject accountForAuthorization(String header) {
        if (Json.blank(header)) {
            return null;
        }
        String token = header.trim();
        int space = token.indexOf(' ');
        if (space > 0) {
            token = token.substring(space + 1).trim();
        }
        String[] t = accessTokens.get(token);
        if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis()) {
            return null;
        }
        return accounts.get(t[0]);
    }

    JsonObject country(String code) {
        for (JsonObject c : countries) {
            if (Json.str(c, "code").equalsIgnoreCase(code == null ? "" : code)) {
                return c;
            }
        }
        return null;
    }

    JsonObject office(long id) {
        for (JsonObject o : offices) {
            if (Json.lng(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    /** The membership plans of a country: its own list in plans.json, or the "default" list. */
    List<JsonObject> plansOf(String countryCode) {
        JsonElement e = plans.get(countryCode == null ? "" : countryCode.toUpperCase());
        return Json.objects((e == null ? plans.get("default") : e).getAsJsonArray());
    }

    JsonObject plan(String countryCode, long planId) {
        for (JsonObject p : plansOf(countryCode)) {
            if (Json.lng(p, "planId") == planId) {
                return p;
            }
        }
        throw ApiError.of(404, "subscription_not_found", "There is no plan " + planId + " in " + countryCode + ".");
    }

    /** paymentoptions.json: a country's own entry, or "default". */
    JsonObject paymentOptionsOf(String countryCode) {
        JsonObject byCountry = Json.obj(paymentOptions, "byCountry");
        JsonObject o = Json.obj(byCountry, countryCode == null ? "" : countryCode.toUpperCase());
        return o == null ? Json.obj(paymentOptions, "default") : o;
    }

    String currencyOf(JsonObject account) {
        JsonObject c = country(Json.str(account, "countryCode"));
        return Json.str(c, "currency", "USD");
    }
}
