// Part of the stand-in for the app's backends (see StubServer): reference data (countries, cities, offices, plans,
// payment options), prices (discounts, unpaid charges, shipping rates), the payment host checkout.example (wallet,
// payments, PayPal preparation), PayPal's approval page and the what3words autosuggest API.
package net.galtaro.ags.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import net.galtaro.ags.stubserver.Json.ApiError;
import net.galtaro.ags.stubserver.StubServer.Req;
import net.galtaro.ags.stubserver.StubServer.Res;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class PaymentApi {
    private PaymentApi() {
    }

    static void register(StubServer s) {
        s.rest("GET", "v1/countries", PaymentApi::countries);
        s.rest("GET", "v1/countries/{country_code}/cities", PaymentApi::cities);
        s.rest("GET", "v1/countries/{country_code}/subscriptions", PaymentApi::plans);
        s.rest("GET", "v1/countries/{country_code}/paymentoptions", PaymentApi::paymentOptions);
        s.rest("GET", "v1/offices", PaymentApi::offices);
        s.rest("POST", "v1/calculate/shipping", PaymentApi::shippingRates);
        s.rest("POST", "v1/calculate/{user_id}/discount", PaymentApi::discount);
        s.rest("POST", "v1/calculate/{user_id}/subscriptiondiscount", PaymentApi::subscriptionDiscount);
        s.rest("POST", "v1/calculate/{user_id}/unpaidshipmentcharges", PaymentApi::unpaidShipmentCharges);
        s.rest("GET", "v1/accounts/{user_id}/wallet", PaymentApi::wallet);
        s.rest("POST", "v1/accounts/{user_id}/wallet", PaymentApi::addCard);
        s.rest("POST", "v1/accounts/{user_id}/wallet/paypal/prepare", r -> preparePayPal(r, "agreement", null));
        s.rest("POST", "v1/accounts/{user_id}/wallet/paypal", PaymentApi::linkPayPal);
        s.rest("POST", "v1/accounts/{user_id}/wallet/{card_id}/makedefault", PaymentApi::makeCardDefault);
        s.rest("DELETE", "v1/accounts/{user_id}/wallet/{card_id}", PaymentApi::deleteCard);
        s.rest("POST", "v1/accounts/{user_id}/payments/paysubscription", PaymentApi::paySubscription);
        s.rest("POST", "v1/accounts/{user_id}/payments/payshipment", PaymentApi::payShipments);
        s.rest("POST", "v1/accounts/{user_id}/payments/paypalprepareshipment",
                r -> preparePayPal(r, "shipment", r.json()));
        s.rest("POST", "v1/accounts/{user_id}/payments/paypalpreparesubscription",
                r -> preparePayPal(r, "subscription", r.json()));
        s.rest("GET", "v1/accounts/{user_id}/payments", PaymentApi::transactions);
        s.rest("GET", "v1/accounts/{user_id}/payments/{payment_id}/receipt", PaymentApi::receiptUrl);
        s.route("GET", "receipts/{guid}", PaymentApi::receipt);
        s.route("GET", "paypal/approve", PaymentApi::approvePayPal);
        s.route("GET", "v3/autosuggest", PaymentApi::autosuggest);
    }

    // ---- reference data ----------------------------------------------------------------------------------

    private static JsonObject country(Req r) {
        JsonObject c = r.store.country(r.param("country_code"));
        if (c == null) {
            throw ApiError.of(400, "country_invalid", "Unknown country " + r.param("country_code") + ".");
        }
        return c;
    }

    private static Object countries(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store.countries) {
            out.add(Json.pick(c, "name", "code", "pcMask", "snsAvailable", "mailboxAvailable", "w3WAddressAvailable",
                    "lockersAllowed"));
        }
        return Json.of("result", out);
    }

    /** filter: "" (all), name==text or postalCode==text (both match from the start, ignoring case). */
    private static Object cities(Req r) {
        String code = Json.str(country(r), "code");
        Map<String, String> filter = filter(r.query.get("filter"));
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store.cities) {
            boolean keep = code.equals(Json.str(c, "countryCode"));
            for (Map.Entry<String, String> f : filter.entrySet()) {
                keep &= Json.str(c, f.getKey(), "").toLowerCase().startsWith(f.getValue().toLowerCase());
            }
            if (keep) {
                out.add(Json.pick(c, "name", "countryCode", "state", "postalCode"));
            }
        }
        return Json.of("result", out);
    }

    private static Map<String, String> filter(String text) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (String cond : (text == null ? "" : text).split(";")) {
            int eq = cond.indexOf("==");
            if (eq > 0) {
                m.put(cond.substring(0, eq), cond.substring(eq + 2));
            }
        }
        return m;
    }

    /** A top-level array of MembershipPlanResponse. */
    private static Object plans(Req r) {
        String code = Json.str(country(r), "code");
        JsonArray out = new JsonArray();
        for (JsonObject p : r.store.plansOf(code)) {
            JsonObject v = Json.pick(p, "planId", "amount", "duration", "additionalDuration", "currencyCode");
            v.addProperty("countryCode", code);
            out.add(v);
        }
        return out;
    }

    private static Object paymentOptions(Req r) {
        return Json.pick(r.store.paymentOptionsOf(Json.str(country(r), "code")), "autoPayAvailable", "autoPayMandatory",
                "paymentMethodSaveMandatory", "paymentOptions");
    }

    /** filter: countryCode==XX and/or type==Outlet|Locker. */
    private static Object offices(Req r) {
        Map<String, String> filter = filter(r.query.get("filter"));
        JsonArray out = new JsonArray();
        for (JsonObject o : r.store.offices) {
            String cc = filter.get("countryCode");
            String type = filter.get("type");
            if ((cc == null || cc.equalsIgnoreCase(Json.str(o, "countryCode")))
                    && (type == null || Json.strings(o, "types").stream().anyMatch(type::equalsIgnoreCase))) {
                out.add(o);
            }
        }
        return Json.of("result", out);
    }

    // ---- prices ------------------------------------------------------------------------------------------

    /**
     * The promo code's rule from promocodes.json, if it holds today for this kind of purchase ("shipment" or
     * "subscription"), country, payment option and plan; otherwise an error the app shows as it is.
     */
    static JsonObject promo(Store s, String code, String kind, String countryCode, Long paymentOptionId, Long planId) {
        for (JsonObject p : s.promoCodes) {
            if (!Json.str(p, "code").equalsIgnoreCase(code.trim())) {
                continue;
            }
            Date now = new Date();
            Date from = Json.parseIso(Json.str(p, "validFrom"));
            Date until = Json.parseIso(Json.str(p, "validUntil"));
            List<String> countries = Json.strings(p, "countries");
            List<String> options = Json.strings(p, "paymentOptionIds");
            List<String> plans = Json.strings(p, "plans");
            if (from != null && now.before(from) || until != null && now.after(until)) {
                throw ApiError.bad("Promo code " + code + " has expired.");
            }
            if (!Json.strings(p, "appliesTo").contains(kind)
                    || !countries.isEmpty() && !countries.contains(countryCode)
                    || !options.isEmpty() && paymentOptionId != null && paymentOptionId > 0
                    && !options.contains(paymentOptionId.toString())
                    || !plans.isEmpty() && planId != null && !plans.contains(planId.toString())) {
                throw ApiError.bad("Promo code " + code + " cannot be used for this payment.");
            }
            return p;
        }
        throw ApiError.bad("Promo code " + code + " is not valid.");
    }

    /** What a promo takes off an amount: its percent plus its fixed amount, never more than the amount. */
    static double discountOn(JsonObject promo, double amount) {
        if (promo == null) {
            return 0;
        }
        return Math.min(amount, Json.round2(amount * Json.num(promo, "percent") / 100 + Json.num(promo, "amount")));
    }

    private static Object discount(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        String type = Json.str(b, "type", "subscription");
        String cc = Json.str(b, "countryCode", Json.str(a, "countryCode"));
        double amount = Json.num(b, "amount");
        // The body names no plan; a plan-bound promo is checked against the country's plan of that price.
        Long planId = null;
        for (JsonObject p : type.equals("subscription") ? r.store.plansOf(cc) : List.<JsonObject>of()) {
            if (Math.abs(Json.num(p, "amount") - amount) < 0.005) {
                planId = Json.lng(p, "planId");
            }
        }
        JsonObject promo = promo(r.store, Json.str(b, "promoCode", ""), type, cc, Json.lng(b, "paymentOptionId"),
                planId);
        return Json.of("promoCode", Json.str(promo, "code"), "countryCode", cc, "amount", Json.money(amount),
                "amountAfterDiscount", Json.money(amount - discountOn(promo, amount)), "type", type,
                "paymentOptionId", Json.lng(b, "paymentOptionId"));
    }

    private static Object subscriptionDiscount(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        String cc = Json.str(b, "countryCode", Json.str(a, "countryCode"));
        Long planId = Json.lng(b, "subscriptionPlanId");
        JsonObject plan = r.store.plan(cc, planId == null ? 0 : planId);
        JsonObject promo = promo(r.store, Json.str(b, "promoCode", ""), "subscription", cc,
                Json.lng(b, "paymentOptionId"), planId);
        double amount = Json.num(plan, "amount");
        return Json.of("promoCode", Json.str(promo, "code"), "amount", Json.money(amount), "currency",
                Json.str(plan, "currencyCode"), "amountAfterDiscount", Json.money(amount - discountOn(promo, amount)),
                "subscriptionAdditionalDuration", (long) Json.num(promo, "extraMonths"),
                "subscriptionAdditionalDurationType", "month", "countryCode", cc, "type", "subscription",
                "paymentOptionId", Json.lng(b, "paymentOptionId"));
    }

    static JsonObject findShipment(JsonObject a, String number) {
        for (JsonObject s : Json.objects(Json.arr(a, "shipments"))) {
            if (Json.str(s, "shipmentNumber").equals(number)) {
                return s;
            }
        }
        throw ApiError.of(404, null, "Shipment " + number + " is not found.");
    }

    private static List<String> shipmentNumbers(JsonObject b) {
        List<String> numbers = Json.strings(b, "shipmentNumbers");
        if (numbers.isEmpty()) {
            throw ApiError.bad("No shipments were given.");
        }
        return numbers;
    }

    /**
     * The unsettled, online-payable charges of the shipments, each with the promo's discount taken off: "amount"
     * is what is left to pay and "discount" what the promo took. A shipment with nothing left to pay is already_paid.
     */
    static JsonArray unpaidCharges(Store s, JsonObject a, List<String> numbers, String promoCode, Long optionId) {
        JsonObject promo = Json.blank(promoCode) ? null
                : promo(s, promoCode, "shipment", Json.str(a, "countryCode"), optionId, null);
        List<String> types = promo == null ? List.of() : Json.strings(promo, "chargeTypes");
        JsonArray out = new JsonArray();
        for (String n : new java.util.LinkedHashSet<>(numbers)) {
            JsonArray charges = new JsonArray();
            for (JsonObject c : Json.objects(Json.arr(findShipment(a, n), "charges"))) {
                if (Json.bool(c, "settled") || !Json.bool(c, "payableOnline")) {
                    continue;
                }
                JsonObject v = c.deepCopy();
                double gross = Json.num(c, "amount");
                double off = promo != null && (types.isEmpty() || types.contains(Json.str(c, "type")))
                        ? discountOn(promo, gross) : 0;
                v.add("amount", Json.money(gross - off));
                v.add("discount", Json.money(off));
                v.addProperty("promoCode", off > 0 ? Json.str(promo, "code") : null);
                v.addProperty("promoCodeDescription", off > 0 ? Json.str(promo, "description") : null);
                charges.add(v);
            }
            if (charges.size() == 0) {
                throw ApiError.of(400, "already_paid", "Shipment " + n + " has nothing left to pay.");
            }
            out.add(Json.of("shipmentNumber", n, "charges", charges));
        }
        return out;
    }

    private static Object unpaidShipmentCharges(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        return unpaidCharges(r.store, a, shipmentNumbers(b), Json.str(b, "promoCode"), Json.lng(b, "paymentOptionId"));
    }

    /**
     * CalculationResultResponse from rates.json: for every service with a route from origin to destination, a rate
     * per plan = first step price + further steps (of "stepKg", weight converted to kg and rounded up) x next price.
     */
    private static Object shippingRates(Req r) {
        JsonObject b = r.json();
        JsonObject table = r.store.rates;
        String origin = Json.str(b, "originCountryCode", "").toUpperCase();
        String destination = Json.str(b, "destinationCountryCode", "").toUpperCase();
        String unit = Json.str(b, "weightUnit", "kg").toLowerCase();
        double weight = Json.num(b, "weight");
        JsonObject units = Json.obj(table, "weightUnits");
        if (!units.has(unit)) {
            throw ApiError.bad("Unknown weight unit " + unit + ".");
        }
        double kg = weight * Json.num(units, unit);
        if (weight <= 0 || kg > Json.num(table, "maxKg")) {
            throw ApiError.bad("The weight must be above 0 and at most " + Json.num(table, "maxKg") + " kg.");
        }
        long steps = Math.max(1, (long) Math.ceil(kg / Json.num(table, "stepKg") - 1e-9));
        JsonArray services = new JsonArray();
        for (JsonObject service : Json.objects(table.getAsJsonArray("services"))) {
            for (JsonObject route : Json.objects(service.getAsJsonArray("routes"))) {
                if (!Json.strings(route, "origins").contains(origin)
                        || !Json.strings(route, "destinations").contains(destination)) {
                    continue;
                }
                JsonArray rates = new JsonArray();
                for (Map.Entry<String, com.google.gson.JsonElement> p : Json.obj(route, "plans").entrySet()) {
                    JsonObject price = p.getValue().getAsJsonObject();
                    rates.add(Json.of("subscriptionPlanId", Long.parseLong(p.getKey()), "value",
                            Json.money(Json.num(price, "first") + (steps - 1) * Json.num(price, "next")),
                            "currency", Json.str(route, "currency")));
                }
                services.add(Json.of("description", Json.str(service, "description"), "rates", rates,
                        "transitDays", Json.lng(route, "transitDays")));
            }
        }
        if (services.size() == 0) {
            throw ApiError.bad("There is no service from " + origin + " to " + destination + ".");
        }
        return Json.of("originCountryCode", origin, "destinationCountryCode", destination, "weight", weight,
                "weightUnit", unit, "services", services);
    }

    // ---- wallet ------------------------------------------------------------------------------------------

    private static final String[] WALLET_FIELDS = {"cardNumber", "expiryDate", "guid", "paymentOptionId",
            "paymentOptionName", "holderName", "default"};

    static boolean expired(JsonObject method) {
        String mmyy = Json.str(method, "expiryDate", "");
        if (!mmyy.matches("\\d{4}")) {
            return false;
        }
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.clear();
        end.set(2000 + Integer.parseInt(mmyy.substring(2)), Integer.parseInt(mmyy.substring(0, 2)), 1);
        return !new Date().before(end.getTime());
    }

    static List<JsonObject> usableMethods(JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Json.objects(Json.arr(a, "wallet"))) {
            if (!expired(m)) {
                list.add(m);
            }
        }
        return list;
    }

    private static JsonObject findMethod(JsonObject a, String guid) {
        for (JsonObject m : Json.objects(Json.arr(a, "wallet"))) {
            if (Json.str(m, "guid").equals(guid)) {
                return m;
            }
        }
        throw ApiError.of(404, "payment_method_not_found", "Payment method " + guid + " is not found.");
    }

    private static void addToWallet(JsonObject a, JsonObject method, boolean makeDefault) {
        JsonArray wallet = Json.arr(a, "wallet");
        method.addProperty("default", false);
        wallet.add(method);
        if (makeDefault || wallet.size() == 1) {
            Json.objects(wallet).forEach(m -> m.addProperty("default", m == method));
        }
    }

    private static Object wallet(Req r) {
        JsonArray out = new JsonArray();
        Json.objects(Json.arr(r.account(), "wallet")).forEach(m -> out.add(Json.pick(m, WALLET_FIELDS)));
        return Json.of("result", out);
    }

    /** Checks a new card (Luhn, MMyy not past, CVV, an accepted card type) and answers its wallet entry. */
    private static JsonObject newCard(Store s, JsonObject a, JsonObject card) {
        String number = Json.str(card, "cardNumber", "").replaceAll("[\\s-]", "");
        String expiry = Json.str(card, "expiryDate", "").replace("/", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            throw ApiError.of(400, "payment_method_invalid", "The card number is not valid.");
        }
        if (!expiry.matches("(0[1-9]|1[0-2])\\d\\d")) {
            throw ApiError.of(400, "payment_method_invalid", "The expiry date must be MMyy.");
        }
        if (!Json.str(card, "secureCode", "").matches("\\d{3,4}") || Json.blank(Json.str(card, "holderName"))) {
            throw ApiError.of(400, "payment_method_invalid", "The security code or holder name is not valid.");
        }
        JsonObject option = null;
        for (JsonObject o : Json.objects(s.paymentOptionsOf(Json.str(a, "countryCode")).getAsJsonArray(
                "paymentOptions"))) {
            String regex = Json.str(o, "validationRegex");
            if (option == null && !Json.blank(regex) && number.matches(regex)) {
                option = o;
            }
        }
        if (option == null) {
            throw ApiError.of(400, "payment_method_not_allowed", "This card type is not accepted.");
        }
        JsonObject m = Json.of("guid", s.newGuid("card"), "cardNumber",
                number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4),
                "expiryDate", expiry, "paymentOptionId", Json.lng(option, "id"), "paymentOptionName",
                Json.str(option, "name"), "holderName", Json.str(card, "holderName").trim(), "kind", "card");
        if (expired(m)) {
            throw ApiError.of(400, "payment_method_invalid", "The card has expired.");
        }
        if (Json.strings(s.paymentOptions, "declinedCardNumbers").contains(number)) {
            m.addProperty("declined", true);
        }
        return m;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static Object addCard(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        JsonObject m = newCard(r.store, a, b);
        if (m.has("declined")) {
            throw new ApiError(400, "payment_error", "Card declined", "The card was declined by its bank.");
        }
        for (JsonObject x : Json.objects(Json.arr(a, "wallet"))) {
            if (Json.str(x, "cardNumber").equals(Json.str(m, "cardNumber"))
                    && Json.str(x, "expiryDate").equals(Json.str(m, "expiryDate"))) {
                throw ApiError.bad("This card is already saved.");
            }
        }
        addToWallet(a, m, Json.bool(b, "default"));
        return Json.pick(m, WALLET_FIELDS);
    }

    private static Object makeCardDefault(Req r) {
        JsonObject a = r.account();
        JsonObject m = findMethod(a, r.param("card_id"));
        if (expired(m)) {
            throw ApiError.of(400, "payment_method_invalid", "An expired card cannot be the default.");
        }
        Json.objects(Json.arr(a, "wallet")).forEach(x -> x.addProperty("default", x == m));
        return null;
    }

    private static Object deleteCard(Req r) {
        JsonObject a = r.account();
        JsonObject m = findMethod(a, r.param("card_id"));
        JsonArray wallet = Json.arr(a, "wallet");
        wallet.remove(m);
        if (Json.bool(m, "default")) {
            List<JsonObject> left = usableMethods(a);
            if (!left.isEmpty()) {
                left.get(0).addProperty("default", true);
            }
        }
        if (usableMethods(a).isEmpty()) {
            Json.obj(a, "options").addProperty("autoPayEnabled", false);
        }
        return null;
    }

    // ---- PayPal ------------------------------------------------------------------------------------------

    /**
     * Starts a PayPal flow and answers, as a JSON string, the approval page of this server. kind: "agreement" (link
     * PayPal for later payments, token BA-...), "shipment" or "subscription" (one payment, token EC-...).
     */
    private static Object preparePayPal(Req r, String kind, JsonObject b) {
        JsonObject a = r.account();
        String token;
        JsonObject t;
        if (kind.equals("agreement")) {
            token = "BA-" + r.store.nextId();
            t = Json.of("amount", 0, "currency", r.store.currencyOf(a));
        } else {
            token = "EC-" + r.store.randomToken("").substring(0, 17).toUpperCase();
            t = kind.equals("shipment") ? shipmentOrder(r.store, a, b) : subscriptionOrder(r.store, a, b);
            t.addProperty("savePaymentMethod", Json.bool(b, "savePaymentMethod"));
        }
        t.addProperty("token", token);
        t.addProperty("kind", kind);
        t.addProperty("guid", Json.str(a, "guid"));
        t.addProperty("status", "created");
        r.store.payPalTokens.put(token, t);
        return new JsonPrimitive(r.origin() + "/paypal/approve?token=" + URLEncoder.encode(token,
                StandardCharsets.UTF_8));
    }

    /** The stand-in approval page: approves the token (or cancels it with cancel=1) and redirects to example.com. */
    private static Object approvePayPal(Req r) {
        String token = r.query.get("token");
        JsonObject t = token == null ? null : r.store.payPalTokens.get(token);
        if (t == null) {
            return new Res(404, "text/html", "<p>Unknown PayPal token.</p>");
        }
        String back = StubServer.PAYPAL_RETURN_URL + "?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8);
        if ("1".equals(r.query.get("cancel"))) {
            t.addProperty("status", "cancelled");
            return Res.redirect(back);
        }
        // The token is approved as soon as this page is fetched, with no PayPal sign-in or buyer
        // confirmation, unlike PayPal's real approval page. The payer id is derived from the
        // account guid rather than being a PayPal account's own id.
        if (t.get("status").getAsString().equals("created")) {
            t.addProperty("status", "approved");
            t.addProperty("payerId", "PAYER" + Integer.toHexString(Json.str(t, "guid").hashCode()).toUpperCase());
        }
        return Res.redirect(back + "&PayerID=" + Json.str(t, "payerId"));
    }

    private static JsonObject approvedToken(Store s, JsonObject a, String token) {
        JsonObject t = token == null ? null : s.payPalTokens.get(token);
        if (t == null || !Json.str(t, "guid").equals(Json.str(a, "guid"))) {
            throw new ApiError(400, "payment_error", "Unknown PayPal token", "The PayPal payment is not known.");
        }
        if (!"approved".equals(Json.str(t, "status"))) {
            throw new ApiError(400, "payment_error", "PayPal token not approved",
                    "The PayPal payment was not approved (" + Json.str(t, "status") + ").");
        }
        return t;
    }

    private static JsonObject payPalEntry(Store s, JsonObject a, String payerId) {
        Long optionId = null;
        for (JsonObject o : Json.objects(s.paymentOptionsOf(Json.str(a, "countryCode")).getAsJsonArray(
                "paymentOptions"))) {
            if (Json.str(o, "name").equalsIgnoreCase("paypal")) {
                optionId = Json.lng(o, "id");
            }
        }
        if (optionId == null) {
            throw ApiError.of(400, "payment_method_not_allowed", "PayPal is not accepted in this country.");
        }
        return Json.of("guid", s.newGuid("paypal"), "cardNumber", Json.str(a, "email"), "expiryDate", "",
                "paymentOptionId", optionId, "paymentOptionName", "PayPal", "holderName",
                Json.str(a, "firstName") + " " + Json.str(a, "lastName"), "kind", "paypal", "payerId", payerId);
    }

    /** LinkAccountRequest {token, default}: saves the approved PayPal account in the wallet. */
    private static Object linkPayPal(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        JsonObject t = approvedToken(r.store, a, Json.str(b, "token"));
        if (Json.str(t, "kind").equals("agreement")) {
            t.addProperty("status", "used");
        }
        JsonObject entry = null;
        for (JsonObject m : Json.objects(Json.arr(a, "wallet"))) {
            if ("paypal".equals(Json.str(m, "kind"))) {
                entry = m;
            }
        }
        if (entry == null) {
            addToWallet(a, payPalEntry(r.store, a, Json.str(t, "payerId")), Json.bool(b, "default"));
        } else if (Json.bool(b, "default")) {
            JsonObject e = entry;
            Json.objects(Json.arr(a, "wallet")).forEach(x -> x.addProperty("default", x == e));
        }
        return Json.of("amount", 0, "currency", r.store.currencyOf(a), "confirmationNumber", Json.str(t, "token"),
                "expiryDate", null);
    }

    // ---- payments ----------------------------------------------------------------------------------------

    /**
     * The payment method a body names: paymentCard {cardNumber...} (new card), paymentCard {guid} (saved card),
     * payPal {guid} (saved PayPal), payPal {payerId, token} (approved PayPal payment of this kind); null if none.
     */
    private static JsonObject method(Store s, JsonObject a, JsonObject b, String kind) {
        JsonObject card = Json.obj(b, "paymentCard");
        JsonObject payPal = Json.obj(b, "payPal");
        if (card != null && !Json.blank(Json.str(card, "cardNumber"))) {
            JsonObject m = newCard(s, a, card);
            m.addProperty("new", true);
            return m;
        }
        String guid = Json.str(card != null ? card : payPal, "guid");
        if (guid != null) {
            JsonObject m = findMethod(a, guid);
            if (expired(m)) {
                throw ApiError.of(400, "payment_method_invalid", "The saved card has expired.");
            }
            return m;
        }
        if (payPal != null) {
            JsonObject t = approvedToken(s, a, Json.str(payPal, "token"));
            if (!Json.str(t, "kind").equals(kind) || !Json.str(t, "payerId").equals(Json.str(payPal, "payerId"))) {
                throw new ApiError(400, "payment_error", "PayPal token mismatch",
                        "The PayPal approval does not match this payment.");
            }
            JsonObject m = payPalEntry(s, a, Json.str(t, "payerId"));
            m.addProperty("new", true);
            m.add("payPalToken", t);
            return m;
        }
        return null;
    }

    /** Charges a method: refuses declined cards, uses up a PayPal approval, saves a new method when asked. */
    private static void charge(JsonObject a, JsonObject m, double amount, JsonObject order, boolean save) {
        if (m.has("declined") && amount > 0) {
            throw new ApiError(400, "payment_error", "Card declined", "The card was declined by its bank.");
        }
        JsonObject t = Json.obj(m, "payPalToken");
        if (t != null) {
            if (Math.abs(Json.num(t, "amount") - amount) > 0.001 || !Json.strings(t, "shipmentNumbers").equals(
                    Json.strings(order, "shipmentNumbers")) || Json.num(t, "planId") != Json.num(order, "planId")) {
                throw new ApiError(400, "payment_error", "PayPal order mismatch",
                        "The PayPal approval was for another order.");
            }
            t.addProperty("status", "used");
        }
        if (save && Json.bool(m, "new")) {
            JsonObject saved = m.deepCopy();
            for (String k : new String[]{"new", "payPalToken", "declined"}) {
                saved.remove(k);
            }
            addToWallet(a, saved, false);
        }
    }

    private static JsonObject shipmentOrder(Store s, JsonObject a, JsonObject b) {
        List<String> numbers = shipmentNumbers(b);
        double total = 0;
        String currency = s.currencyOf(a);
        for (JsonObject u : Json.objects(unpaidCharges(s, a, numbers, Json.str(b, "promoCode"), null))) {
            for (JsonObject c : Json.objects(u.getAsJsonArray("charges"))) {
                total += Json.num(c, "amount");
                currency = Json.str(c, "currency");
            }
        }
        JsonArray list = new JsonArray();
        new java.util.LinkedHashSet<>(numbers).forEach(list::add);
        return Json.of("shipmentNumbers", list, "promoCode", Json.str(b, "promoCode"), "amount", Json.money(total),
                "currency", currency);
    }

    private static Object payShipments(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        JsonObject m = method(r.store, a, b, "shipment");
        if (m == null) {
            throw ApiError.of(400, "payment_method_not_found", "No payment method was given.");
        }
        List<String> numbers = shipmentNumbers(b);
        JsonArray unpaid = unpaidCharges(r.store, a, numbers, Json.str(b, "promoCode"), Json.lng(m, "paymentOptionId"));
        JsonObject order = shipmentOrder(r.store, a, b);
        double total = 0;
        for (JsonObject u : Json.objects(unpaid)) {
            for (JsonObject c : Json.objects(u.getAsJsonArray("charges"))) {
                total += Json.num(c, "amount");
            }
        }
        total = Json.round2(total);
        charge(a, m, total, order, Json.bool(b, "savePaymentMethod"));
        Date now = new Date();
        for (JsonObject u : Json.objects(unpaid)) {
            JsonObject shipment = findShipment(a, Json.str(u, "shipmentNumber"));
            List<JsonObject> paid = Json.objects(u.getAsJsonArray("charges"));
            int i = 0;
            for (JsonObject c : Json.objects(Json.arr(shipment, "charges"))) {
                if (!Json.bool(c, "settled") && Json.bool(c, "payableOnline")) {
                    JsonObject p = paid.get(i++);
                    for (String k : new String[]{"amount", "discount", "promoCode", "promoCodeDescription"}) {
                        c.add(k, p.get(k));
                    }
                    c.addProperty("settled", true);
                }
            }
            Json.arr(shipment, "history").add(Json.of("actionDate", Json.packageDate(now), "updateLocation",
                    Json.str(shipment, "destinationCity", ""), "customerDescription", "Payment received",
                    "highlightedStatus", "Paid"));
        }
        JsonObject tx = transaction(r.store, a, m, total, Json.str(order, "currency"), "Shipments "
                + String.join(", ", Json.strings(order, "shipmentNumbers")));
        return Json.pick(tx, "amount", "currency", "confirmationNumber");
    }

    private static JsonObject subscriptionOrder(Store s, JsonObject a, JsonObject b) {
        Long planId = Json.lng(b, "subscriptionPlanId");
        JsonObject plan = s.plan(Json.str(a, "countryCode"), planId == null ? 0 : planId);
        String code = Json.str(b, "promoCode");
        JsonObject promo = Json.blank(code) ? null
                : promo(s, code, "subscription", Json.str(a, "countryCode"), null, planId);
        double amount = Json.num(plan, "amount");
        return Json.of("planId", planId, "promoCode", code, "amount", Json.money(amount - discountOn(promo, amount)),
                "currency", Json.str(plan, "currencyCode"), "months", Json.num(plan, "duration") < 1 ? null
                        : (long) (Json.num(plan, "duration") + Json.num(plan, "additionalDuration")
                        + (promo == null ? 0 : Json.num(promo, "extraMonths"))));
    }

    /**
     * One of four bodies (new card, saved card, new PayPal, or none: a free plan or the default saved method). The
     * plan runs from now, or from the end of the same plan still running, for its months.
     */
    private static Object paySubscription(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        JsonObject order = subscriptionOrder(r.store, a, b);
        double amount = Json.num(order, "amount");
        JsonObject m = method(r.store, a, b, "subscription");
        if (m == null && amount > 0) {
            m = usableMethods(a).stream().filter(x -> Json.bool(x, "default")).findFirst()
                    .orElse(usableMethods(a).isEmpty() ? null : usableMethods(a).get(0));
            if (m == null) {
                throw ApiError.of(400, "payment_method_not_found", "This plan needs a payment method.");
            }
        }
        if (m != null) {
            charge(a, m, amount, order, Json.bool(b, "savePaymentMethod"));
        }
        long planId = Json.lng(order, "planId");
        JsonObject running = AccountApi.activeSubscription(a);
        Calendar from = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (running != null && Json.lng(running, "planId") == planId && Json.str(running, "expiryDate") != null) {
            from.setTime(Json.parseIso(Json.str(running, "expiryDate")));
        }
        Json.objects(Json.arr(a, "subscriptions")).forEach(x -> x.addProperty("active", false));
        Date expiry = null;
        if (Json.lng(order, "months") != null) {
            from.add(Calendar.MONTH, Json.lng(order, "months").intValue());
            expiry = from.getTime();
        }
        boolean autoRenew = Json.bool(b, "enableAutoRenew");
        Json.arr(a, "subscriptions").add(Json.of("planId", planId, "startDate", Json.iso(new Date()), "expiryDate",
                Json.iso(expiry), "autoRenewal", autoRenew, "active", true));
        a.addProperty("subscriptionPlanId", planId);
        a.addProperty("subscriptionExpiryDate", Json.iso(expiry));
        JsonObject options = Json.obj(a, "options");
        options.addProperty("autoRenewEnabled", autoRenew && expiry != null);
        if (Json.bool(b, "enableAutoPay") && !usableMethods(a).isEmpty()) {
            options.addProperty("autoPayEnabled", true);
        }
        String confirmation;
        if (m != null && amount > 0) {
            confirmation = Json.str(transaction(r.store, a, m, amount, Json.str(order, "currency"),
                    "Membership plan " + planId), "confirmationNumber");
        } else {
            confirmation = confirmationNumber(Json.str(order, "currency"), r.store.nextId());
        }
        AccountApi.completeSignUp(r.store, a);
        return Json.of("amount", Json.money(amount), "currency", Json.str(order, "currency"), "confirmationNumber",
                confirmation, "expiryDate", Json.planExpiry(expiry));
    }

    private static String confirmationNumber(String currency, long number) {
        return "SNS-" + currency + "-" + (2000000000L + number);
    }

    /** Records a payment in the account's history and leaves a message about it. */
    private static JsonObject transaction(Store s, JsonObject a, JsonObject m, double amount, String currency,
                                          String description) {
        long number = s.nextId();
        JsonObject tx = Json.of("guid", s.newGuid("payment"), "number", number, "amount", Json.money(amount),
                "currency", currency, "status", "Approved", "confirmationNumber", confirmationNumber(currency, number),
                "payerName", Json.str(m, "holderName"), "paymentMethodName", Json.str(m, "paymentOptionName"),
                "paymentMethodNumber", Json.str(m, "cardNumber"), "paymentMethodExpiryDate",
                Json.str(m, "expiryDate", ""), "ts", Json.iso(new Date()), "description", description);
        Json.arr(a, "transactions").add(tx);
        AccountApi.addMessage(s, a, "payment", Map.of("amount", String.format(Locale.US, "%.2f", amount),
                "currency", currency, "confirmationNumber", Json.str(tx, "confirmationNumber"), "description",
                description));
        return tx;
    }

    private static Object transactions(Req r) {
        List<JsonObject> list = Json.objects(Json.arr(r.account(), "transactions"));
        list.sort(Comparator.comparing((JsonObject t) -> Json.str(t, "ts")).reversed());
        JsonArray out = new JsonArray();
        list.forEach(t -> out.add(Json.pick(t, "guid", "amount", "currency", "status", "confirmationNumber",
                "payerName", "paymentMethodName", "paymentMethodNumber", "paymentMethodExpiryDate", "ts")));
        return Json.of("result", out);
    }

    /** For SnsRepositoryImpl.getReceiptUrl (not in SnsApi): a JSON string, the URL of the payment's receipt page. */
    private static Object receiptUrl(Req r) {
        JsonObject a = r.account();
        String id = r.param("payment_id");
        for (JsonObject t : Json.objects(Json.arr(a, "transactions"))) {
            if (id.equals(Json.str(t, "guid")) || id.equals(Json.str(t, "number"))
                    || id.equals(Json.str(t, "confirmationNumber"))) {
                return new JsonPrimitive(r.origin() + "/receipts/" + Json.str(t, "guid"));
            }
        }
        throw ApiError.of(404, null, "Payment " + id + " is not found.");
    }

    private static Object receipt(Req r) {
        for (JsonObject a : r.store.accounts()) {
            for (JsonObject t : Json.objects(Json.arr(a, "transactions"))) {
                if (Json.str(t, "guid").equals(r.param("guid"))) {
                    return new Res(200, "text/html", "<html><body><h1>Receipt " + Json.str(t, "confirmationNumber")
                            + "</h1><p>" + Json.str(t, "description") + "</p><p>" + String.format(Locale.US, "%.2f",
                            Json.num(t, "amount")) + " " + Json.str(t, "currency") + " paid with "
                            + Json.str(t, "paymentMethodName") + " " + Json.str(t, "paymentMethodNumber") + " on "
                            + Json.str(t, "ts") + " UTC.</p></body></html>");
                }
            }
        }
        return new Res(404, "text/html", "<p>No such receipt.</p>");
    }

    // ---- what3words --------------------------------------------------------------------------------------

    /**
     * GET /v3/autosuggest?key&input&clip-to-country: the seeded 3-word addresses (w3w.json) that start with the
     * typed text, within the given countries, best first, at most three.
     */
    private static Object autosuggest(Req r) {
        if (Json.blank(r.query.get("key"))) {
            return new Res(401, "application/json",
                    "{\"error\":{\"code\":\"MissingKey\",\"message\":\"Authentication failed; missing key\"}}");
        }
        String input = r.query.getOrDefault("input", "").trim().toLowerCase().replaceFirst("^/+", "");
        HashSet<String> clip = new HashSet<>();
        for (String c : r.query.getOrDefault("clip-to-country", "").split(",")) {
            if (!c.isBlank()) {
                clip.add(c.trim().toUpperCase());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        // Only the seeded entries whose words start with the typed text can match here, unlike the
        // what3words autosuggest API, which suggests addresses from its whole grid and also copes
        // with mistyped words.
        for (JsonObject w : r.store.w3w) {
            if (!input.isEmpty() && Json.str(w, "words").startsWith(input)
                    && (clip.isEmpty() || clip.contains(Json.str(w, "country")))) {
                found.add(w);
            }
        }
        found.sort(Comparator.comparing((JsonObject w) -> Json.num(w, "popularity")).reversed()
                .thenComparing(w -> Json.str(w, "words")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(3, found.size()); i++) {
            JsonObject v = Json.pick(found.get(i), "country", "nearestPlace", "words", "language");
            v.addProperty("rank", i + 1);
            out.add(v);
        }
        return Json.of("suggestions", out);
    }
}
