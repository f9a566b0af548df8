// Part of the stand-in for the app's backends (see StubServer): JSON helpers, the backend's error body and the
// date formats the app reads.
package net.galtaro.ags.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Json {
    /** serializeNulls like the app's own Gson, so absent optional values go out as explicit nulls. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw ApiError.bad("The request body is not valid JSON.");
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static Long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> list.add(x.getAsString()));
        }
        return list;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonPrimitive money(double value) {
        return new JsonPrimitive(round2(value));
    }

    static double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A copy of {@code source} holding only {@code keys}; absent keys become null. */
    static JsonObject pick(JsonObject source, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            JsonElement e = source.get(k);
            out.add(k, e == null ? JsonNull.INSTANCE : e.deepCopy());
        }
        return out;
    }

    static JsonObject of(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---- dates -------------------------------------------------------------------------------------------

    /** Date fields the app's GsonUTCDateAdapter reads (LoginResponse, MessageResponse, TransactionsResponse), plus the
     *  subscription and request dates it parses with the same pattern. UTC. */
    static String iso(Date d) {
        return d == null ? null : format("yyyy-MM-dd'T'HH:mm:ss", "UTC", d);
    }

    static Date parseIso(String s) {
        if (blank(s)) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("Not a yyyy-MM-dd'T'HH:mm:ss date: " + s);
        }
    }

    /** Package history action dates: MM/dd/yyyy hh:mm:ss a, read by the app as GMT+2 wall time. */
    static String packageDate(Date d) {
        return format("MM/dd/yyyy hh:mm:ss a", "GMT+2", d);
    }

    /** PlanPaymentResponse.expiryDate as SessionHolder.applyPaymentResult parses it. */
    static String planExpiry(Date d) {
        return d == null ? null : format("dd/MM/yyyy HH:mm:ss a", "UTC", d);
    }

    private static String format(String pattern, String zone, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(d);
    }

    /**
     * The backend's error, answered as {"reasonId", "error_description", "errorData"}: the body the app's
     * ApiException.fromResponse reads.
     */
    static final class ApiError extends RuntimeException {
        final int status;
        final String reasonId;
        final String errorData;
        /** OAuth's "error" code, sent beside the backend's fields on oauth failures. */
        String oauthError;

        ApiError(int status, String reasonId, String description, String errorData) {
            super(description);
            this.status = status;
            this.reasonId = reasonId;
            this.errorData = errorData;
        }

        /** A 400 whose text the app shows as it is (reasonId invalid_or_missing_content with errorData). */
        static ApiError bad(String message) {
            return new ApiError(400, "invalid_or_missing_content", message, message);
        }

        static ApiError of(int status, String reasonId, String description) {
            return new ApiError(status, reasonId, description, null);
        }

        JsonObject body() {
            JsonObject o = new JsonObject();
            if (oauthError != null) {
                o.addProperty("error", oauthError);
            }
            o.addProperty("reasonId", reasonId);
            o.addProperty("error_description", getMessage());
            o.addProperty("errorData", errorData);
            return o;
        }
    }
}
