// Part of the stand-in for the app's REST backend (see StubServer): OAuth, accounts and the account's own resources
// (options, notifications, shipments, addresses, messages, mailboxes, support requests, documents, subscriptions),
// as SnsApi.kt calls them.
package net.galtaro.ags.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import net.galtaro.ags.stubserver.Json.ApiError;
import net.galtaro.ags.stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountApi {
    /** Statuses after which a shipment's journey is over (PackageResponse.hasFinalStatus). */
    private static final Set<String> FINAL = Set.of("Delivered", "ReturnedToShipper", "Terminated",
            "ConfiscatedByCustoms");
    /** How far along the tracking bar a status puts a shipment (PackageResponse.trackingProgress, 0-100). */
    private static final Map<String, Integer> PROGRESS = Map.ofEntries(Map.entry("Created", 10),
            Map.entry("ReceivedAtOriginFacility", 25), Map.entry("InTransit", 50), Map.entry("OnHold", 50),
            Map.entry("Paid", 60), Map.entry("OutForDelivery", 85), Map.entry("AttemptedDelivery", 85),
            Map.entry("PartiallyDelivered", 90), Map.entry("Delivered", 100), Map.entry("ReturnedToShipper", 100),
            Map.entry("Terminated", 100), Map.entry("ConfiscatedByCustoms", 100));
    private static final List<String> DOCUMENT_TYPES = Arrays.asList("image/jpeg", "image/png", "image/gif",
            "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    private static final int MAX_DOCUMENT_BYTES = 4 * 1024 * 1024;

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.rest("POST", "oauth", AccountApi::oauth);
        s.rest("POST", "v1/accounts", AccountApi::createAccount);
        s.rest("POST", "v1/accounts/subscribe", AccountApi::notifyMe);
        s.rest("POST", "v1/accounts/confirmAgreement", AccountApi::confirmAgreement);
        s.rest("GET", "v1/accounts/{user_id}", r -> profile(r.store, r.account()));
        s.rest("PUT", "v1/accounts/{user_id}", AccountApi::updateAccount);
        s.rest("POST", "v1/accounts/{email}/sendActivationEmail", r -> recordForEmail(r, "sendActivationEmail"));
        s.rest("POST", "v1/accounts/{email}/resetpassword", r -> recordForEmail(r, "resetPassword"));
        s.rest("POST", "v1/accounts/{user_id}/updatepassword", AccountApi::updatePassword);
        s.rest("POST", "v1/accounts/{user_id}/updateemail", AccountApi::updateEmail);
        s.rest("GET", "v1/accounts/{user_id}/options", r -> Json.obj(r.account(), "options").deepCopy());
        s.rest("POST", "v1/accounts/{user_id}/options/{option}/{action}", AccountApi::setOption);
        s.rest("GET", "v1/accounts/{user_id}/notifications",
                r -> new JsonPrimitive(Json.arr(r.account(), "devices").size() > 0));
        s.rest("POST", "v1/accounts/{user_id}/notifications/{device_id}/{action}", AccountApi::setNotifications);
        s.rest("GET", "v1/accounts/{user_id}/shipments/active", r -> shipments(r.account(), false));
        s.rest("GET", "v1/accounts/{user_id}/shipments/history", r -> shipments(r.account(), true));
        s.rest("GET", "v1/accounts/{user_id}/addresses", r -> Json.of("result", Json.arr(r.account(), "addresses")));
        s.rest("POST", "v1/accounts/{user_id}/addresses", AccountApi::addAddress);
        s.rest("PUT", "v1/accounts/{user_id}/addresses/{address_id}", AccountApi::editAddress);
        s.rest("DELETE", "v1/accounts/{user_id}/addresses/{address_id}", AccountApi::deleteAddress);
        s.rest("POST", "v1/accounts/{user_id}/addresses/{address_id}/makedefault", AccountApi::makeDefaultAddress);
        s.rest("GET", "v1/accounts/{user_id}/messages", AccountApi::messages);
        s.rest("GET", "v1/accounts/{user_id}/messages/unreadcount", AccountApi::unreadCount);
        s.rest("GET", "v1/accounts/{user_id}/messages/{message_id}", AccountApi::readMessage);
        s.rest("DELETE", "v1/accounts/{user_id}/messages/{message_id}", AccountApi::deleteMessage);
        s.rest("GET", "v1/accounts/{user_id}/mailboxes", AccountApi::mailboxes);
        s.rest("POST", "v1/accounts/{user_id}/mailboxes/{mailbox_id}/services/{service_code}/{action}",
                AccountApi::setMailboxService);
        s.rest("GET", "v1/accounts/{user_id}/requests", AccountApi::requests);
        s.rest("POST", "v1/accounts/{user_id}/requests", AccountApi::submitRequest);
        s.rest("POST", "v1/accounts/{user_id}/documents", AccountApi::uploadDocument);
        s.rest("GET", "v1/accounts/{user_id}/subscriptions", AccountApi::subscriptions);
    }

    // ---- OAuth -------------------------------------------------------------------------------------------

    /**
     * Password and refresh_token grants. SnsApi binds its arguments to client_id/client_secret/username/password
     * in a way that may swap them, so the login is found by username or client_id and the password may come in
     * password or client_secret.
     */
    private static Object oauth(Req r) {
        Map<String, String> f = r.form();
        String grant = f.getOrDefault("grant_type", "");
        JsonObject a;
        if (grant.equals("password")) {
            a = r.store.find(f.get("username"));
            if (a == null) {
                a = r.store.find(f.get("client_id"));
            }
            String password = a == null ? null : Json.str(a, "password");
            if (password == null || !(password.equals(f.get("password")) || password.equals(f.get("client_secret")))) {
                throw oauthError(null, "The user name or password is incorrect.");
            }
        } else if (grant.equals("refresh_token")) {
            a = r.store.accountForRefreshToken(f.get("refresh_token"));
            if (a == null) {
                throw oauthError(null, "The refresh token is unknown.");
            }
        } else {
            ApiError e = ApiError.of(400, null, "Unsupported grant_type '" + grant + "'.");
            e.oauthError = "unsupported_grant_type";
            throw e;
        }
        // A deactivated mailbox account still signs in (answering active false); an inactive one does not.
        if (!Json.bool(a, "active") && !Json.bool(a, "deactivated")) {
            throw oauthError("Account_is_inactive", "Account is inactive");
        }
        if (f.get("device_id") != null) {
            a.addProperty("lastDeviceId", f.get("device_id"));
        }
        String[] tokens = r.store.issueTokens(a);
        JsonObject o = Json.of("access_token", tokens[0], "token_type", "Bearer", "expires_in", Store.TOKEN_SECONDS,
                "refresh_token", tokens[1]);
        for (String k : new String[]{"email", "guid", "status", "mobilePhone", "firstName", "lastName",
                "countryCode", "active", "identificationDocumentRequired", "subscriptionPlanId",
                "subscriptionExpiryDate"}) {
            o.add(k, Json.pick(a, k).get(k));
        }
        return o;
    }

    private static ApiError oauthError(String reasonId, String description) {
        ApiError e = ApiError.of(400, reasonId, description);
        e.oauthError = "invalid_grant";
        return e;
    }

    // ---- accounts ----------------------------------------------------------------------------------------

    /** ProfileResponse: the account plus what its country allows. */
    static JsonObject profile(Store s, JsonObject a) {
        JsonObject o = Json.pick(a, "guid", "countryCode", "firstName", "lastName", "email", "mobilePhone", "status",
                "branchId", "addressId", "serviceType", "active", "identificationDocumentRequired",
                "subscriptionPlanId", "subscriptionExpiryDate", "confirmedAgreement");
        JsonObject c = s.country(Json.str(a, "countryCode"));
        for (String k : new String[]{"w3WAddressAvailable", "lockersAllowed", "deliveryAllowed", "pickupAllowed"}) {
            o.addProperty(k, Json.bool(c, k));
        }
        return o;
    }

    private static Object createAccount(Req r) {
        JsonObject b = r.json();
        String email = checkEmail(r.store, Json.str(b, "email"), null);
        String phone = checkPhone(r.store, Json.str(b, "mobilePhone"), null);
        String countryCode = checkServedCountry(r.store, Json.str(b, "countryCode"));
        if (Json.blank(Json.str(b, "password"))) {
            throw ApiError.of(400, "password_required", "A password is required.");
        }
        if (Json.blank(Json.str(b, "firstName")) || Json.blank(Json.str(b, "lastName"))) {
            throw ApiError.bad("First and last name are required.");
        }
        long number = r.store.nextId();
        JsonObject a = Json.of("guid", r.store.newGuid("account"), "customerNumber", Long.toString(100000 + number),
                "email", email, "password", Json.str(b, "password"), "firstName", Json.str(b, "firstName").trim(),
                "lastName", Json.str(b, "lastName").trim(), "mobilePhone", phone, "countryCode", countryCode,
                "status", "draft", "active", true, "identificationDocumentRequired", false,
                "confirmedAgreement", true, "subscriptionPlanId", null, "subscriptionExpiryDate", null,
                "serviceType", "Delivery", "addressId", 0, "branchId", 0,
                "options", Json.of("autoPayEnabled", false, "autoRenewEnabled", false),
                "createdAt", Json.iso(new Date()));
        for (String list : new String[]{"devices", "addresses", "wallet", "subscriptions", "shipments",
                "transactions", "messages", "requests", "documents"}) {
            a.add(list, new JsonArray());
        }
        r.store.addAccount(a);
        return profile(r.store, a);
    }

    /** UpdateAccountRequest (POST with X-HTTP-Method-Override: PUT): names, phone, email, agreement, service. */
    private static Object updateAccount(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        String guid = Json.str(b, "guid");
        if (guid != null && !guid.equals(Json.str(a, "guid"))) {
            throw ApiError.bad("The body's guid is not this account's.");
        }
        if (!Json.blank(Json.str(b, "email"))) {
            a.addProperty("email", checkEmail(r.store, Json.str(b, "email"), a));
        }
        if (!Json.blank(Json.str(b, "mobilePhone"))) {
            a.addProperty("mobilePhone", checkPhone(r.store, Json.str(b, "mobilePhone"), a));
        }
        for (String k : new String[]{"firstName", "lastName"}) {
            if (!Json.blank(Json.str(b, k))) {
                a.addProperty(k, Json.str(b, k).trim());
            }
        }
        if (!Json.blank(Json.str(b, "countryCode"))) {
            a.addProperty("countryCode", checkServedCountry(r.store, Json.str(b, "countryCode")));
        }
        if (b.has("confirmedAgreement") && !b.get("confirmedAgreement").isJsonNull()) {
            a.addProperty("confirmedAgreement", Json.bool(b, "confirmedAgreement"));
        }
        String service = Json.str(b, "ServiceType");
        if (!Json.blank(service)) {
            Long branch = Json.lng(b, "BranchID");
            setService(r.store, a, service, branch == null ? 0 : branch);
        }
        return null;
    }

    /** Sets the account's delivery option: "Delivery" (to its addresses), "Pick up" (an outlet) or "Locker". */
    static void setService(Store s, JsonObject a, String serviceType, long branchId) {
        JsonObject c = s.country(Json.str(a, "countryCode"));
        switch (serviceType) {
            case "Delivery":
                if (!Json.bool(c, "deliveryAllowed")) {
                    throw ApiError.bad("Delivery is not available in this country.");
                }
                break;
            case "Pick up":
            case "Locker":
                boolean locker = serviceType.equals("Locker");
                if (!Json.bool(c, locker ? "lockersAllowed" : "pickupAllowed")) {
                    throw ApiError.bad(serviceType + " is not available in this country.");
                }
                JsonObject office = s.office(branchId);
                if (office == null || !Json.strings(office, "types").contains(locker ? "Locker" : "Outlet")
                        || !Json.str(office, "countryCode").equals(Json.str(a, "countryCode"))) {
                    throw ApiError.bad("There is no " + (locker ? "locker" : "outlet") + " " + branchId
                            + " in this country.");
                }
                a.addProperty("branchId", branchId);
                break;
            default:
                throw ApiError.bad("Unknown service type '" + serviceType + "'.");
        }
        a.addProperty("serviceType", serviceType);
    }

    private static Object recordForEmail(Req r, String kind) {
        JsonObject a = r.store.find(r.param("email"));
        if (a == null) {
            throw ApiError.of(404, "customer_not_found", "No account has the email " + r.param("email") + ".");
        }
        JsonObject e = Json.of("email", Json.str(a, "email"), "guid", Json.str(a, "guid"), "active",
                Json.bool(a, "active"));
        if (kind.equals("resetPassword")) {
            e.addProperty("resetToken", r.store.randomToken("reset-"));
        }
        r.store.record(kind, e);
        return null;
    }

    private static Object notifyMe(Req r) {
        JsonObject b = r.json();
        String email = Json.str(b, "email");
        if (Json.blank(email) || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.bad("A valid email address is required.");
        }
        JsonObject c = r.store.country(Json.str(b, "countryCode"));
        if (c == null) {
            throw ApiError.of(400, "country_invalid", "Unknown country.");
        }
        JsonObject e = b.deepCopy();
        e.addProperty("countryName", Json.str(c, "name"));
        e.addProperty("countryServed", Json.bool(c, "snsAvailable"));
        r.store.record("subscribe", e);
        return null;
    }

    private static Object confirmAgreement(Req r) {
        JsonObject a = r.account();
        a.addProperty("confirmedAgreement", true);
        a.addProperty("agreementConfirmedAt", Json.iso(new Date()));
        return null;
    }

    private static Object updatePassword(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        if (!Json.str(a, "password").equals(Json.str(b, "currentPassword"))) {
            throw ApiError.bad("The current password is incorrect.");
        }
        if (Json.blank(Json.str(b, "newPassword"))) {
            throw ApiError.of(400, "password_required", "A new password is required.");
        }
        a.addProperty("password", Json.str(b, "newPassword"));
        return null;
    }

    private static Object updateEmail(Req r) {
        JsonObject a = r.account();
        a.addProperty("email", checkEmail(r.store, Json.str(r.json(), "email"), a));
        return null;
    }

    private static String checkEmail(Store s, String email, JsonObject self) {
        if (Json.blank(email) || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.bad("The email address is not valid.");
        }
        JsonObject other = s.find(email.trim());
        if (other != null && other != self) {
            throw ApiError.of(400, "email_already_exists", "An account with this email already exists.");
        }
        return email.trim();
    }

    private static String checkPhone(Store s, String phone, JsonObject self) {
        String p = phone == null ? "" : phone.replaceAll("[\\s\\-()]", "");
        if (!p.matches("\\+?[0-9]{7,15}")) {
            throw ApiError.of(400, "mobile_phone_invalid", "The mobile phone number is not valid.");
        }
        String digits = p.replace("+", "");
        for (JsonObject other : s.accounts()) {
            if (other != self && Json.str(other, "mobilePhone", "").replaceAll("[^0-9]", "").equals(digits)) {
                throw ApiError.of(400, "mobile_phone_already_exists", "This mobile phone number is already used.");
            }
        }
        return p;
    }

    private static String checkServedCountry(Store s, String code) {
        JsonObject c = s.country(code);
        if (c == null || !Json.bool(c, "snsAvailable")) {
            throw ApiError.of(400, "country_invalid", "The service is not available in '" + code + "'.");
        }
        return Json.str(c, "code");
    }

    /**
     * The account becomes complete after its first paid (or free) membership: it gets its mailboxes, a welcome
     * message, and must upload an ID document where its country asks for one.
     */
    static void completeSignUp(Store s, JsonObject a) {
        if ("complete".equals(Json.str(a, "status"))) {
            return;
        }
        a.addProperty("status", "complete");
        JsonObject c = s.country(Json.str(a, "countryCode"));
        a.addProperty("identificationDocumentRequired",
                Json.bool(c, "documentRequired") && Json.arr(a, "documents").size() == 0);
        if (!a.has("mailboxes")) {
            openMailboxes(s, a);
        }
        addMessage(s, a, "welcome", Map.of());
    }

    static void openMailboxes(Store s, JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject t : s.mailboxTemplates) {
            JsonObject m = t.deepCopy();
            m.addProperty("mailBoxCustomerNumber", Json.str(a, "customerNumber"));
            m.addProperty("active", true);
            list.add(m);
        }
        a.add("mailboxes", list);
    }

    /** Adds a message from a messages.json template; {firstName}, {customerNumber} and the given values fill in. */
    static void addMessage(Store s, JsonObject a, String template, Map<String, String> values) {
        JsonObject t = Json.obj(s.messageTemplates, template);
        String subject = Json.str(t, "subject");
        String body = Json.str(t, "body");
        for (Map.Entry<String, String> v : values.entrySet()) {
            subject = subject.replace("{" + v.getKey() + "}", v.getValue());
            body = body.replace("{" + v.getKey() + "}", v.getValue());
        }
        for (String k : new String[]{"firstName", "customerNumber"}) {
            subject = subject.replace("{" + k + "}", Json.str(a, k, ""));
            body = body.replace("{" + k + "}", Json.str(a, k, ""));
        }
        Json.arr(a, "messages").add(Json.of("guid", s.newGuid("message"), "subject", subject, "body", body,
                "markedRead", false, "ts", Json.iso(new Date())));
    }

    // ---- options and notifications ---------------------------------------------------------------------------

    private static Object setOption(Req r) {
        JsonObject a = r.account();
        boolean enable = switch (r.param("action")) {
            case "enable" -> true;
            case "disable" -> false;
            default -> throw ApiError.of(404, null, "Unknown action " + r.param("action"));
        };
        JsonObject options = Json.obj(a, "options");
        switch (r.param("option")) {
            case "autopay" -> {
                if (enable) {
                    if (!Json.bool(r.store.paymentOptionsOf(Json.str(a, "countryCode")), "autoPayAvailable")) {
                        throw ApiError.of(400, "payment_not_allowed", "Auto pay is not available in this country.");
                    }
                    if (PaymentApi.usableMethods(a).isEmpty()) {
                        throw ApiError.of(400, "payment_method_not_found", "Auto pay needs a saved payment method.");
                    }
                }
                options.addProperty("autoPayEnabled", enable);
            }
            case "autorenew" -> {
                JsonObject sub = activeSubscription(a);
                if (enable && (sub == null || Json.str(sub, "expiryDate") == null)) {
                    throw ApiError.of(404, "subscription_not_found", "There is no paid membership to renew.");
                }
                if (sub != null) {
                    sub.addProperty("autoRenewal", enable);
                }
                options.addProperty("autoRenewEnabled", enable);
            }
            default -> throw ApiError.of(404, null, "Unknown option " + r.param("option"));
        }
        return null;
    }

    private static Object setNotifications(Req r) {
        JsonArray devices = Json.arr(r.account(), "devices");
        JsonPrimitive device = new JsonPrimitive(r.param("device_id"));
        switch (r.param("action")) {
            case "subscribe" -> {
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            }
            case "unsubscribe" -> devices.remove(device);
            default -> throw ApiError.of(404, null, "Unknown action " + r.param("action"));
        }
        return null;
    }

    // ---- shipments and subscriptions ---------------------------------------------------------------------

    /** PackagesResponse: active shipments (journey not over) or history (journey over). */
    private static Object shipments(JsonObject a, boolean history) {
        JsonArray list = new JsonArray();
        for (JsonObject s : Json.objects(Json.arr(a, "shipments"))) {
            JsonObject v = shipmentView(s);
            if (Json.bool(v, "hasFinalStatus") == history) {
                list.add(v);
            }
        }
        return Json.of("result", list);
    }

    /** A stored shipment with currentStatus, hasFinalStatus and trackingProgress worked out from its history. */
    static JsonObject shipmentView(JsonObject s) {
        JsonObject v = s.deepCopy();
        List<JsonObject> history = Json.objects(Json.arr(v, "history"));
        boolean done = false;
        int progress = 0;
        for (JsonObject h : history) {
            String status = Json.str(h, "highlightedStatus", "");
            done |= FINAL.contains(status);
            progress = Math.max(progress, PROGRESS.getOrDefault(status, 0));
        }
        v.addProperty("currentStatus", history.isEmpty() ? null
                : Json.str(history.get(history.size() - 1), "customerDescription"));
        v.addProperty("hasFinalStatus", done);
        v.addProperty("trackingProgress", progress);
        return v;
    }

    static JsonObject activeSubscription(JsonObject a) {
        for (JsonObject sub : Json.objects(Json.arr(a, "subscriptions"))) {
            if (subscriptionActive(sub)) {
                return sub;
            }
        }
        return null;
    }

    private static boolean subscriptionActive(JsonObject sub) {
        Date expiry = Json.parseIso(Json.str(sub, "expiryDate"));
        return Json.bool(sub, "active") && (expiry == null || expiry.after(new Date()));
    }

    private static Object subscriptions(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject sub : Json.objects(Json.arr(r.account(), "subscriptions"))) {
            JsonObject v = Json.pick(sub, "planId", "startDate", "expiryDate", "autoRenewal");
            v.addProperty("active", subscriptionActive(sub));
            list.add(v);
        }
        return Json.of("result", list);
    }

    // ---- addresses ---------------------------------------------------------------------------------------

    private static final String[] ADDRESS_FIELDS = {"alias", "description", "apartment", "buildingName",
            "buildingNumber", "city", "countryCode", "floor", "latitude", "longitude", "postalCode", "state", "street"};

    private static JsonObject findAddress(JsonObject a, long id) {
        for (JsonObject x : Json.objects(Json.arr(a, "addresses"))) {
            if (Json.lng(x, "id") == id) {
                return x;
            }
        }
        throw ApiError.of(404, "address_not_found", "Address is not found.");
    }

    /** Checks an address body against the rules of the account's country (cities, postal code mask, state). */
    private static void checkAddress(Store s, JsonObject a, JsonObject b) {
        String cc = Json.str(b, "countryCode");
        JsonObject c = s.country(cc);
        if (c == null || !Json.str(c, "code").equals(Json.str(a, "countryCode"))) {
            throw ApiError.of(400, "country_invalid", "Addresses must be in the account's country.");
        }
        String city = Json.str(b, "city");
        boolean known = false;
        boolean any = false;
        for (JsonObject x : s.cities) {
            if (Json.str(x, "countryCode").equals(Json.str(c, "code"))) {
                any = true;
                known |= Json.str(x, "name").equalsIgnoreCase(city == null ? "" : city.trim());
            }
        }
        if (Json.blank(city) || (any && !known)) {
            throw ApiError.of(400, "city_invalid", "The city is not valid.");
        }
        String mask = Json.str(c, "pcMask", "");
        if (!mask.isEmpty() && !matchesMask(Json.str(b, "postalCode", "").trim(), mask)) {
            throw ApiError.of(400, "postal_code_invalid", "The postal code must look like " + mask + ".");
        }
        if (Json.bool(c, "stateRequired") && Json.blank(Json.str(b, "state"))) {
            throw ApiError.of(400, "state_invalid", "The state is required.");
        }
        if (Json.blank(Json.str(b, "description"))) {
            throw ApiError.of(400, "address_line_invalid", "The address line is required.");
        }
    }

    /** pcMask: '9' is a digit, 'A' a letter, anything else itself. */
    private static boolean matchesMask(String value, String mask) {
        if (value.length() != mask.length()) {
            return false;
        }
        for (int i = 0; i < mask.length(); i++) {
            char m = mask.charAt(i);
            char v = value.charAt(i);
            boolean ok = m == '9' ? Character.isDigit(v) : m == 'A' ? Character.isLetter(v)
                    : Character.toUpperCase(m) == Character.toUpperCase(v);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static void applyAddress(JsonObject a, JsonObject address, JsonObject b) {
        for (String k : ADDRESS_FIELDS) {
            JsonElement e = b.get(k);
            address.add(k, e == null ? JsonNull.INSTANCE : e.deepCopy());
        }
        boolean first = Json.arr(a, "addresses").size() == 0
                || (Json.arr(a, "addresses").size() == 1 && Json.arr(a, "addresses").get(0) == address);
        if (Json.bool(b, "primary") || first) {
            makePrimary(a, address);
        } else if (!address.has("primary")) {
            address.addProperty("primary", false);
        }
    }

    private static void makePrimary(JsonObject a, JsonObject address) {
        for (JsonObject x : Json.objects(Json.arr(a, "addresses"))) {
            x.addProperty("primary", x == address);
        }
        a.add("addressId", address.get("id"));
    }

    private static Object addAddress(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        checkAddress(r.store, a, b);
        JsonObject address = Json.of("id", r.store.nextId());
        Json.arr(a, "addresses").add(address);
        applyAddress(a, address, b);
        if ("draft".equals(Json.str(a, "status"))) {
            a.addProperty("status", "incomplete");
        }
        return address;
    }

    /** UpdateAddressRequest (POST with X-HTTP-Method-Override: PUT); also what replaceAddress sends. */
    private static Object editAddress(Req r) {
        JsonObject a = r.account();
        JsonObject address = findAddress(a, r.longParam("address_id"));
        JsonObject b = r.json();
        checkAddress(r.store, a, b);
        applyAddress(a, address, b);
        return address;
    }

    /** The primary address (the one deliveries go to) cannot be deleted. Answers a JSON string. */
    private static Object deleteAddress(Req r) {
        JsonObject a = r.account();
        JsonObject address = findAddress(a, r.longParam("address_id"));
        if (Json.bool(address, "primary") || Json.lng(address, "id").equals(Json.lng(a, "addressId"))) {
            throw ApiError.bad("Primary address cannot be deleted.");
        }
        Json.arr(a, "addresses").remove(address);
        return new JsonPrimitive("Address " + Json.lng(address, "id") + " deleted.");
    }

    /** Form field deliveryOption: delivery (an address id), pickup (an outlet id) or locker (a locker id). */
    private static Object makeDefaultAddress(Req r) {
        JsonObject a = r.account();
        long id = r.longParam("address_id");
        String option = r.form().getOrDefault("deliveryOption", "");
        switch (option) {
            case "delivery" -> {
                JsonObject address = findAddress(a, id);
                setService(r.store, a, "Delivery", Json.lng(a, "branchId") == null ? 0 : Json.lng(a, "branchId"));
                makePrimary(a, address);
            }
            case "pickup" -> setService(r.store, a, "Pick up", id);
            case "locker" -> setService(r.store, a, "Locker", id);
            default -> throw ApiError.bad("deliveryOption must be delivery, pickup or locker.");
        }
        return new JsonPrimitive(Json.str(a, "serviceType"));
    }

    // ---- messages and mailboxes --------------------------------------------------------------------------

    private static JsonObject findMessage(JsonObject a, String guid) {
        for (JsonObject m : Json.objects(Json.arr(a, "messages"))) {
            if (Json.str(m, "guid").equals(guid)) {
                return m;
            }
        }
        throw ApiError.of(404, null, "Message " + guid + " is not found.");
    }

    private static Object messages(Req r) {
        List<JsonObject> list = Json.objects(Json.arr(r.account(), "messages"));
        list.sort(Comparator.comparing((JsonObject m) -> Json.str(m, "ts")).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return Json.of("result", out);
    }

    private static Object unreadCount(Req r) {
        long n = Json.objects(Json.arr(r.account(), "messages")).stream().filter(m -> !Json.bool(m, "markedRead"))
                .count();
        return new JsonPrimitive(n);
    }

    /** Reading a message marks it read. */
    private static Object readMessage(Req r) {
        JsonObject m = findMessage(r.account(), r.param("message_id"));
        m.addProperty("markedRead", true);
        return m;
    }

    private static Object deleteMessage(Req r) {
        JsonObject a = r.account();
        Json.arr(a, "messages").remove(findMessage(a, r.param("message_id")));
        return null;
    }

    /** MailboxList {"result": [MailboxResponse]}; a mailbox is usable only once the account's ID check is done. */
    private static Object mailboxes(Req r) {
        JsonObject a = r.account();
        JsonArray out = new JsonArray();
        if (a.has("mailboxes")) {
            for (JsonObject m : Json.objects(a.getAsJsonArray("mailboxes"))) {
                JsonObject v = Json.pick(m, "mailboxId", "country", "countryCode", "city", "address", "state",
                        "zipCode", "telephone", "mailBoxCustomerEntity", "mailBoxCustomerNumber", "availableServices");
                v.addProperty("active", Json.bool(m, "active") && Json.bool(a, "active")
                        && !Json.bool(a, "identificationDocumentRequired"));
                out.add(v);
            }
        }
        return Json.of("result", out);
    }

    private static Object setMailboxService(Req r) {
        JsonObject a = r.account();
        long id = r.longParam("mailbox_id");
        boolean enable = switch (r.param("action")) {
            case "enable" -> true;
            case "disable" -> false;
            default -> throw ApiError.of(404, null, "Unknown action " + r.param("action"));
        };
        for (JsonObject m : Json.objects(a.has("mailboxes") ? a.getAsJsonArray("mailboxes") : new JsonArray())) {
            if (Json.lng(m, "mailboxId") == id) {
                for (JsonObject service : Json.objects(Json.arr(m, "availableServices"))) {
                    if (Json.str(service, "code").equals(r.param("service_code"))) {
                        service.addProperty("selected", enable);
                        return null;
                    }
                }
                throw ApiError.bad("Mailbox " + id + " has no service " + r.param("service_code") + ".");
            }
        }
        throw ApiError.of(404, null, "Mailbox " + id + " is not found.");
    }

    // ---- support requests --------------------------------------------------------------------------------

    /** SubmitRequestsResponse, narrowed by filter=key==value;key==value (an empty value matches a missing one). */
    private static Object requests(Req r) {
        JsonObject a = r.account();
        JsonArray out = new JsonArray();
        String filter = r.query.getOrDefault("filter", "");
        for (JsonObject q : Json.objects(Json.arr(a, "requests"))) {
            boolean keep = true;
            for (String cond : filter.split(";")) {
                int eq = cond.indexOf("==");
                if (eq > 0) {
                    JsonElement e = q.get(cond.substring(0, eq));
                    String have = e == null || e.isJsonNull() ? "" : e.getAsString();
                    keep &= have.equalsIgnoreCase(cond.substring(eq + 2));
                }
            }
            if (keep) {
                out.add(q);
            }
        }
        return Json.of("result", out);
    }

    /** A new case; a second open case of the same kind for the same shipment is refused. */
    private static Object submitRequest(Req r) {
        JsonObject a = r.account();
        JsonObject b = r.json();
        if (Json.blank(Json.str(b, "subject")) || Json.blank(Json.str(b, "description"))) {
            throw ApiError.bad("Subject and description are required.");
        }
        Long sub = Json.lng(b, "subcategoryId");
        String subName = sub == null ? null : Json.str(Json.obj(r.store.support, "subcategories"), sub.toString());
        if (subName == null) {
            throw ApiError.bad("Unknown subcategory " + sub + ".");
        }
        JsonObject parameters = Json.obj(b, "parameters");
        String shipment = Json.str(parameters, "shipmentNumber");
        if (shipment != null) {
            PaymentApi.findShipment(a, shipment);
            for (JsonObject q : Json.objects(Json.arr(a, "requests"))) {
                if (Json.lng(q, "subcategoryId").equals(sub) && Json.str(q, "closedDate") == null
                        && shipment.equals(Json.str(Json.obj(q, "parameters"), "shipmentNumber"))) {
                    String m = "A request for this shipment is already open.";
                    throw new ApiError(409, "invalid_or_missing_content", m, m);
                }
            }
        }
        long id = r.store.nextId();
        JsonObject q = Json.of("id", id, "caseReference", String.format("CAS-%08d", id), "subject",
                Json.str(b, "subject"), "description", Json.str(b, "description"), "subcategory", subName,
                "subcategoryId", sub, "paymentMethodsHolder", "Open", "status", "Open", "createdDate",
                Json.iso(new Date()), "closedDate", null, "parameters",
                parameters == null ? JsonNull.INSTANCE : parameters.deepCopy());
        Json.arr(a, "requests").add(q);
        return q;
    }

    // ---- documents ---------------------------------------------------------------------------------------

    /**
     * Multipart upload of an ID document (one part, with or without a name). The part's type, or failing that its
     * first bytes, must be jpeg/png/gif/pdf/doc/docx, and it must be at most 4 MB. Clears the document-required flag.
     */
    private static Object uploadDocument(Req r) {
        JsonObject a = r.account();
        String ct = r.contentType();
        int at = ct.indexOf("boundary=");
        if (!ct.toLowerCase().startsWith("multipart/") || at < 0) {
            throw ApiError.bad("Expected a multipart body.");
        }
        String boundary = ct.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = r.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        int stored = 0;
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) {
                throw ApiError.bad("The multipart body is malformed.");
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            storeDocument(r.store, a, headers, content);
            stored++;
            start = next + 2;
        }
        if (stored == 0) {
            throw ApiError.bad("No document was sent.");
        }
        a.addProperty("identificationDocumentRequired", false);
        return null;
    }

    private static void storeDocument(Store s, JsonObject a, String headers, byte[] content) {
        String type = null;
        String fileName = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-type:")) {
                type = line.substring(13).split(";")[0].trim().toLowerCase();
            } else if (lower.startsWith("content-disposition:") && lower.contains("filename=")) {
                fileName = line.substring(lower.indexOf("filename=") + 9).split(";")[0].replace("\"", "").trim();
            }
        }
        if (type == null || type.equals("application/octet-stream")) {
            type = sniff(content);
        }
        if (!DOCUMENT_TYPES.contains(type)) {
            throw ApiError.of(415, "unsupported_media_type", "The file type " + type + " is not supported.");
        }
        if (content.length > MAX_DOCUMENT_BYTES) {
            throw ApiError.bad("The file is larger than 4 MB.");
        }
        Json.arr(a, "documents").add(Json.of("id", s.nextId(), "fileName", fileName, "contentType", type, "size",
                content.length, "sha256", sha256(content), "ts", Json.iso(new Date())));
    }

    private static String sniff(byte[] b) {
        String head = new String(b, 0, Math.min(8, b.length), StandardCharsets.ISO_8859_1);
        if (head.startsWith("%PDF")) {
            return "application/pdf";
        } else if (head.startsWith("\u00ff\u00d8\u00ff")) {
            return "image/jpeg";
        } else if (head.startsWith("\u0089PNG")) {
            return "image/png";
        } else if (head.startsWith("GIF8")) {
            return "image/gif";
        } else if (head.startsWith("\u00d0\u00cf\u0011\u00e0")) {
            return "application/msword";
        } else if (head.startsWith("PK\u0003\u0004")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha256(byte[] content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(content)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
