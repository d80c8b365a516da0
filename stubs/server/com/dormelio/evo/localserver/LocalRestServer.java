// Local replacement of the app's REST server (part of stubs/server). Serves, over plain HTTP on a
// free loopback port, every endpoint of RetrofitServices the app calls: the base API under
// /core/mobileapi/ (rest/* without a session, auth/* with the session token as Authorization),
// the notification API under /notification/, and web pages (terms, FAQ, privacy, library
// articles) under <base>/pages/.
// All state is kept in memory (ServerState). rest/v1/validateLicense always refuses.
// Start: new LocalRestServer().start(); baseUrl() and notificationUrl() give the URLs to store
// under PreferenceStore.DEFAULT_BASE_URL_KEY / DEFAULT_NOTIFICATION_URL_KEY (the app then asks
// rest/v1/baseUrl for the URLs it keeps).
package com.dormelio.evo.localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Every request enters handle() through the one context that start() registers. handle() turns it
 * into a Call and passes it to route(), which picks a handler by method and path. A handler either
 * returns a Reply or throws a Failure, and handle() writes either one out. Requests run on pool
 * threads, so handlers can read and write the shared state at the same moment. start() must run
 * before rootUrl(), baseUrl() or notificationUrl(), because those read the bound port from server.
 */
public final class LocalRestServer {
    /**
     * Has slashes at both ends. route() cuts it off, so its switch keys read "rest/v1/login".
     * baseUrl() drops the leading slash because rootUrl() already ends in one.
     */
    private static final String BASE_PREFIX = "/core/mobileapi/";
    private static final String NOTIFICATION_PREFIX = "/notification/";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /**
     * Public, so code holding the server can seed or inspect what the handlers store. Requests
     * from the pool threads share this one instance.
     */
    public final ServerState state = new ServerState();
    /**
     * Used only to turn reply bodies, including error bodies, into text.
     */
    private final Gson gson = new Gson();
    /**
     * Null until start() binds it. start() only ever assigns it once.
     */
    private HttpServer server;

    /** A reply: status and JSON (or HTML) body. */
    private static final class Reply {
        final int status;
        final String body;
        /**
         * handle() appends "; charset=utf-8" to this value when it sets the Content-Type header.
         */
        final String contentType;

        Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** Thrown by handlers to answer with an error body as FailureResponseParser reads it. */
    private static final class Failure extends RuntimeException {
        final int status;
        /**
         * Built in the constructor with top-level "code" and "message". field() adds a nested
         * "fields" object keyed by request field name.
         */
        final JsonObject body = new JsonObject();

        /**
         * A RuntimeException, so any handler can throw it from deep inside route(). handle() turns
         * it into this status and body.
         */
        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            body.addProperty("code", code);
            body.addProperty("message", message);
        }

        /**
         * Reuses the "fields" object if one exists, so several calls add up. A second call with
         * the same name replaces that entry. For example, register() can end with
         * {"code":"REG_E_0003", "message":…, "fields":{"emailAddress":{…}, "password":{…}}}. It
         * returns this so it chains onto new Failure(...) in a throw.
         */
        Failure field(String name, String code, String message) {
            JsonObject fields = body.has("fields") ? body.getAsJsonObject("fields") : new JsonObject();
            JsonObject field = new JsonObject();
            field.addProperty("code", code);
            field.addProperty("message", message);
            fields.add(name, field);
            body.add("fields", fields);
            return this;
        }
    }

    /** One request as the handlers see it. */
    private static final class Call {
        String method;
        /**
         * The decoded path without the query string, since handle() takes it from getPath().
         */
        String path;
        /**
         * Decoded query parameters. A repeated key keeps its last value.
         */
        Map<String, String> query = new HashMap<>();
        HttpExchange exchange;
        /**
         * The whole request body, read before routing. json() and array() can therefore parse it
         * as often as they like.
         */
        byte[] raw;

        /**
         * An empty body, or a body whose top level is not an object (an array, say), gives an
         * empty object. str() then returns null for every field. Malformed JSON makes the parser
         * throw, and handle() answers that with 400 GEN_E_0001.
         */
        JsonObject json() {
            JsonElement e = array();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /**
         * Parses raw afresh on each call, with no caching. A blank or whitespace-only body gives
         * null rather than an exception.
         */
        JsonElement array() {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? null : new JsonParser().parse(text);
        }

        /**
         * First value of the named header, or null when the request lacks it.
         */
        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /**
     * synchronized, and it does nothing more once server is set, so repeated calls return the same
     * running server. Port 0 lets the system pick a free port on the loopback address. A backlog
     * of 0 leaves the queue length to the system default.
     */
    public synchronized LocalRestServer start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // One catch-all context: all routing happens in route(), not in HttpServer contexts.
            server.createContext("/", this::handle);
            // A cached pool gives each concurrent request its own thread. Daemon threads do not
            // keep the JVM alive once the app's own threads end.
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-rest-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return this;
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Base URL of the API, with the trailing "/" the app stores. */
    public String baseUrl() {
        return rootUrl() + BASE_PREFIX.substring(1);
    }

    /** Notification URL, with the trailing "/" the app stores. */
    public String notificationUrl() {
        return rootUrl() + NOTIFICATION_PREFIX.substring(1);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.exchange = exchange;
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            // The raw query is split on "&" and the first "=" before anything is decoded, so
            // encoded separators inside a value survive. URLDecoder also turns "+" into a space.
            // For example, "a=1&b&c=x%3Dy" gives a→"1", b→"" and c→"x=y".
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    String k = i < 0 ? pair : pair.substring(0, i);
                    String v = i < 0 ? "" : pair.substring(i + 1);
                    call.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            call.raw = readAll(exchange.getRequestBody());
            reply = route(call);
        } catch (Failure f) {
            reply = new Reply(f.status, gson.toJson(f.body), "application/json");
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", "GEN_E_0001");
            body.addProperty("message", "Bad request: " + e.getMessage());
            reply = new Reply(400, gson.toJson(body), "application/json");
        }
        // The length sent is the UTF-8 byte count, not the character count, so non-ASCII text is
        // framed correctly.
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType + "; charset=utf-8");
        // HttpServer takes -1 to mean no body; a positive length becomes Content-Length. Every
        // reply built here has a body, since even ok() sends "{}".
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads in 8 KB chunks until read() reports end of stream. An empty body gives an empty array,
     * which json() turns into {}.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Reply ok(JsonElement body) {
        return new Reply(200, gson.toJson(body), "application/json");
    }

    private Reply ok() {
        return ok(new JsonObject());
    }

    /**
     * Returns null for a missing key and for JSON null. A number comes back as its text. A nested
     * object makes getAsString throw, which handle() answers with 400.
     */
    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /**
     * Null, "" and whitespace-only text all count as empty.
     */
    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The whole Authorization value is the token, compared exactly with no scheme prefix stripped.
     * It must be a key that state.openSession handed out, as returned in sessionToken. A missing
     * or unknown token gives 401 AUTH_E_0002.
     */
    private ServerState.User session(Call call) {
        String token = call.header("Authorization");
        ServerState.User user = token == null ? null : state.sessions.get(token);
        if (user == null) {
            throw new Failure(401, "AUTH_E_0002", "Your session has expired. Please log in again.");
        }
        return user;
    }

    /**
     * Checks run in a fixed order. Notification paths come first and always need a session.
     * Anything outside BASE_PREFIX is 404. Pages are served next, with any method and no session.
     * Finally a key of method and relative path is switched on: POST /core/mobileapi/rest/v1/login
     * becomes "POST rest/v1/login".
     */
    private Reply route(Call call) {
        String p = call.path;
        String m = call.method;
        if (p.startsWith(NOTIFICATION_PREFIX)) {
            return notification(call, p.substring(NOTIFICATION_PREFIX.length()));
        }
        if (!p.startsWith(BASE_PREFIX)) {
            throw new Failure(404, "GEN_E_0404", "No such resource: " + p);
        }
        if (p.startsWith(BASE_PREFIX + "pages/")) {
            return page(p.substring(BASE_PREFIX.length() + "pages/".length()));
        }
        String r = m + " " + p.substring(BASE_PREFIX.length());
        // Session-free endpoints. A known path with the wrong method, such as "GET rest/v1/login",
        // falls through and ends as 404.
        switch (r) {
            case "GET rest/v1/latestVersion": return latestVersion(call);
            case "GET rest/v1/baseUrl": return baseUrls();
            case "POST rest/v2/emailExists": return emailExists(call);
            case "POST rest/v1/register": return register(call);
            case "POST rest/v1/login": return login(call);
            case "POST rest/v1/validateLicense": return validateLicense(call);
            case "POST rest/v1/device/change/requestAccessCode": return requestAccessCode(call);
            case "POST rest/v1/device/change": return changeDevice(call);
            case "POST rest/v1/forgotPassword": return forgotPassword(call);
            case "POST rest/v1/checkPasswordCode": return checkPasswordCode(call);
            default:
        }
        // Unknown non-auth paths get 404 before any session check. Every auth/ path, known or not,
        // needs a valid session first, so an unknown auth path without one gets 401 rather than
        // 404.
        if (!r.contains(" auth/")) {
            throw new Failure(404, "GEN_E_0404", "No such resource: " + p);
        }
        ServerState.User user = session(call);
        switch (r) {
            case "POST auth/v1/resetNewPassword": return resetPassword(call, user);
            case "POST auth/v1/changePassword": return changePassword(call, user);
            case "GET auth/v1/tnc": return tnc(user);
            // A missing tncAccepted makes get() return null and the call throw, so handle()
            // answers 400.
            case "PUT auth/v1/tnc/accept": user.tncAccepted = call.json().get("tncAccepted").getAsBoolean(); return ok();
            // Stores the whole body as the device, replacing any earlier one.
            case "POST auth/v1/device": user.device = call.json(); return ok();
            case "POST auth/v1/uploadLogs": return uploadLogs(call);
            case "GET auth/v1/archetypeQuestions": return archetypeQuestions();
            case "POST auth/v1/archetypeAnswers": return archetypeAnswers(call, user);
            case "GET auth/v1/profileData": return profile(user);
            case "POST auth/v1/profileData": return setProfile(call, user);
            case "POST auth/v1/saveUserFeedback": return feedback(call, user);
            case "GET auth/v1/goalTopic": return goalTopic(user);
            case "POST auth/v1/goalTopic": user.goalTopic = call.json(); return ok();
            case "GET auth/v1/userPreference": return preferences(user);
            case "POST auth/v1/userPreference": user.preferences = call.json(); return ok();
            case "GET auth/v1/provisionedDataSource": return ok(user.dataSources);
            case "POST auth/v1/provisionedDataSource": return setDataSources(call, user);
            case "POST auth/v1/addData": return addData(call, user);
            case "GET auth/v1/userPlan": return ok(state.plan(user));
            case "POST auth/v1/userPlan": state.updatePlan(user, call.json()); return ok();
            default:
        }
        // The dates are checked before the path is matched, so any GET under auth/v2/ without both
        // dates gets 400, even an unknown one. The date strings go to WellnessData exactly as
        // sent.
        if (m.equals("GET") && r.contains(" auth/v2/")) {
            String start = call.query.get("startDate");
            String end = call.query.get("endDate");
            if (empty(start) || empty(end)) {
                throw new Failure(400, "GEN_E_0002", "startDate and endDate are required");
            }
            WellnessData data = new WellnessData(state, user, start, end);
            switch (r) {
                case "GET auth/v2/wellnessRing": return ok(data.wellnessRing());
                case "GET auth/v2/step": return ok(data.steps());
                case "GET auth/v2/exercise": return ok(data.exercise());
                case "GET auth/v2/sleep": return ok(data.sleep());
                case "GET auth/v2/stress": return ok(data.stress());
                default:
            }
        }
        // Reached by unknown auth paths and by non-GET calls under auth/v2/, always after the
        // session has passed.
        throw new Failure(404, "GEN_E_0404", "No such resource: " + p);
    }

    // ---------------------------------------------------------------- rest/* (no session)

    private Reply latestVersion(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("version", state.latestVersion);
        // Echoes the deviceType query parameter back, null when the request has none.
        o.addProperty("deviceType", call.query.get("deviceType"));
        o.addProperty("forceUpgrade", state.forceUpgrade);
        return ok(o);
    }

    private Reply baseUrls() {
        JsonObject o = new JsonObject();
        String base = baseUrl();
        String notification = notificationUrl();
        o.addProperty("baseURL", base.substring(0, base.length() - 1));
        o.addProperty("notificationURL", notification.substring(0, notification.length() - 1));
        return ok(o);
    }

    /**
     * Three outcomes. A bad format gives 400 with a field error. An existing account gives 422
     * with exist=true and its code and message at the top level, with no "fields". A free address
     * gives 200 with exist=false.
     */
    private Reply emailExists(Call call) {
        String email = str(call.json(), "emailAddress");
        if (empty(email) || !EMAIL.matcher(email.trim()).matches()) {
            throw new Failure(400, "REG_E_0002", "Please enter a valid email address.")
                    .field("emailAddress", "REG_E_0002", "Please enter a valid email address.");
        }
        JsonObject o = new JsonObject();
        if (state.findUser(email) != null) {
            o.addProperty("exist", true);
            o.addProperty("code", "REG_E_0001");
            o.addProperty("message", "An account with this email already exists.");
            return new Reply(422, gson.toJson(o), "application/json");
        }
        o.addProperty("exist", false);
        return ok(o);
    }

    /**
     * Collects every field problem into one 422 REG_E_0003 before creating anything. The email can
     * fail on format or as a duplicate, and the password only when blank. For example,
     * {"emailAddress":"x","password":""} gets both the emailAddress REG_E_0002 and the password
     * REG_E_0004 entries.
     */
    private Reply register(Call call) {
        JsonObject b = call.json();
        String email = str(b, "emailAddress");
        String password = str(b, "password");
        Failure invalid = new Failure(422, "REG_E_0003", "Please check the highlighted fields.");
        if (empty(email) || !EMAIL.matcher(email.trim()).matches()) {
            invalid.field("emailAddress", "REG_E_0002", "Please enter a valid email address.");
        } else if (state.findUser(email) != null) {
            invalid.field("emailAddress", "REG_E_0001", "An account with this email already exists.");
        }
        if (empty(password)) {
            invalid.field("password", "REG_E_0004", "Please enter a password.");
        }
        if (invalid.body.has("fields")) {
            throw invalid;
        }
        ServerState.User user = state.addUser(email, password, str(b, "uniqueDeviceIdentifier"));
        // Kept as sent; register() does not check the code.
        user.registrationCode = str(b, "registrationCode");
        copy(b, user.profile, "firstName", "lastName");
        // has() is true even for a JSON null, so a null userName is stored as a null displayName.
        if (b.has("userName")) {
            user.profile.add("displayName", b.get("userName"));
        }
        if (b.has("device") && b.get("device").isJsonObject()) {
            user.device = b.getAsJsonObject("device");
            copy(user.device, user.profile, "timeZone");
        }
        // Registration ends as a login does, so the new user gets a sessionToken straight away.
        return ok(loginResponse(user));
    }

    /**
     * Copies only fields that exist and are not JSON null, so a missing field leaves the target's
     * value untouched.
     */
    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name) && !from.get(name).isJsonNull()) {
                to.add(name, from.get(name));
            }
        }
    }

    /**
     * A blank email or password gives 400. An unknown email and a wrong password both give the
     * same 401 text. The password is compared exactly.
     */
    private ServerState.User checkCredentials(String email, String password) {
        if (empty(email) || empty(password)) {
            throw new Failure(400, "LOGIN_E_0002", "Please enter your email and password.");
        }
        ServerState.User user = state.findUser(email);
        if (user == null || !user.password.equals(password)) {
            throw new Failure(401, "LOGIN_E_0001", "The email or password is incorrect.");
        }
        return user;
    }

    /**
     * Each call opens a new session, so earlier tokens for the user stay valid. "token" is a
     * random UUID that nothing here stores. tncAccepted goes out as "Y"/"N" here but as a boolean
     * from tnc().
     */
    private JsonObject loginResponse(ServerState.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("sessionToken", state.openSession(user));
        o.addProperty("token", UUID.randomUUID().toString());
        o.addProperty("tncHtmlLink", baseUrl() + "pages/tnc.html");
        o.addProperty("tncAccepted", user.tncAccepted ? "Y" : "N");
        o.addProperty("macAddressChanged", false);
        return o;
    }

    private Reply login(Call call) {
        JsonObject b = call.json();
        ServerState.User user = checkCredentials(str(b, "emailAddress"), str(b, "password"));
        String deviceId = str(b, "uniqueDeviceIdentifier");
        // The login is refused only when both the stored and the sent ids exist and differ. A user
        // with no stored id, or a request with none, passes.
        if (user.deviceId != null && deviceId != null && !user.deviceId.equals(deviceId)) {
            // The account lives on another device: no session until the device change is confirmed.
            JsonObject o = new JsonObject();
            o.addProperty("tncAccepted", user.tncAccepted ? "Y" : "N");
            o.addProperty("macAddressChanged", true);
            return ok(o);
        }
        // Takes whatever id was sent, so a request without one clears the stored id.
        user.deviceId = deviceId;
        if (b.has("device") && b.get("device").isJsonObject()) {
            user.device = b.getAsJsonObject("device");
        }
        return ok(loginResponse(user));
    }

    private Reply validateLicense(Call call) {
        // The licence check stays in force: no registration code is ever accepted here.
        state.licenceCodesTried.add(str(call.json(), "registrationCode"));
        throw new Failure(422, "LIC_E_0001", "This registration code is not valid.")
                .field("registrationCode", "LIC_E_0001", "This registration code is not valid.");
    }

    /**
     * Checks the credentials again. pto is a random UUID that the client must send back as the PTO
     * header of rest/v1/device/change. Each request adds a new pending entry, and earlier ones
     * stay valid until used.
     */
    private Reply requestAccessCode(Call call) {
        JsonObject b = call.json();
        ServerState.User user = checkCredentials(str(b, "emailAddress"), str(b, "password"));
        String pto = UUID.randomUUID().toString();
        String code = state.emailCode(user.email, "device change", 5);
        state.pendingDeviceChanges.put(pto, new ServerState.EmailedCode(user.email, code));
        JsonObject o = new JsonObject();
        o.addProperty("pto", pto);
        return ok(o);
    }

    /**
     * Needs the PTO header to name a pending entry and otp to equal its code. A wrong otp leaves
     * the entry, so the client can retry.
     */
    private Reply changeDevice(Call call) {
        String pto = call.header("PTO");
        ServerState.EmailedCode pending = pto == null ? null : state.pendingDeviceChanges.get(pto);
        JsonObject b = call.json();
        if (pending == null || !pending.code.equals(str(b, "otp"))) {
            throw new Failure(400, "DEV_E_0001", "The access code is not valid.")
                    .field("otp", "DEV_E_0001", "The access code is not valid.");
        }
        // Removed on success, so each access code works only once.
        state.pendingDeviceChanges.remove(pto);
        ServerState.User user = state.findUser(pending.email);
        user.deviceId = str(b, "uniqueDeviceIdentifier");
        // Sessions on the old device end with the move.
        state.sessions.values().removeIf(u -> u == user);
        return ok(loginResponse(user));
    }

    /**
     * A missing or unknown email gives 404 with a field error. The code is kept under the
     * account's lowercased email, and a second request replaces the first code.
     */
    private Reply forgotPassword(Call call) {
        String email = str(call.json(), "emailAddress");
        ServerState.User user = email == null ? null : state.findUser(email);
        if (user == null) {
            throw new Failure(404, "PWD_E_0001", "There is no account with this email address.")
                    .field("emailAddress", "PWD_E_0001", "There is no account with this email address.");
        }
        state.resetCodes.put(user.email.toLowerCase(), state.emailCode(user.email, "password reset", 6));
        return ok();
    }

    /**
     * Looks the code up by the trimmed, lowercased email and compares it exactly. A match is
     * removed, so the code works once. The reply carries only a sessionToken, and the client uses
     * that session for auth/v1/resetNewPassword.
     */
    private Reply checkPasswordCode(Call call) {
        JsonObject b = call.json();
        String email = str(b, "emailAddress");
        String code = email == null ? null : state.resetCodes.get(email.trim().toLowerCase());
        if (code == null || !code.equals(str(b, "code"))) {
            throw new Failure(400, "PWD_E_0002", "The code is not valid.")
                    .field("code", "PWD_E_0002", "The code is not valid.");
        }
        state.resetCodes.remove(email.trim().toLowerCase());
        JsonObject o = new JsonObject();
        o.addProperty("sessionToken", state.openSession(state.findUser(email)));
        return ok(o);
    }

    // ---------------------------------------------------------------- auth/* (session required)

    private Reply resetPassword(Call call, ServerState.User user) {
        String password = str(call.json(), "newPassword");
        if (empty(password)) {
            throw new Failure(400, "PWD_E_0003", "Please enter a new password.")
                    .field("newPassword", "PWD_E_0003", "Please enter a new password.");
        }
        user.password = password;
        return ok();
    }

    /**
     * A missing oldPassword gives null, which never equals the stored password, so it also gets
     * the 400. On a match, resetPassword() parses the same body again and reads newPassword.
     */
    private Reply changePassword(Call call, ServerState.User user) {
        JsonObject b = call.json();
        if (!user.password.equals(str(b, "oldPassword"))) {
            throw new Failure(400, "PWD_E_0004", "Please check the highlighted fields.")
                    .field("oldPassword", "PWD_E_0004", "The current password is incorrect.");
        }
        return resetPassword(call, user);
    }

    /**
     * tncAccepted is a boolean here, unlike the "Y"/"N" of loginResponse().
     */
    private Reply tnc(ServerState.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("htmlLink", baseUrl() + "pages/tnc.html");
        o.addProperty("tncAccepted", user.tncAccepted);
        return ok(o);
    }

    /**
     * Handles multipart bodies by hand. The boundary comes from the Content-Type with all quotes
     * removed. The body is decoded as ISO-8859-1 so every byte maps to one char and back, which
     * keeps binary log content unchanged. Parts without a filename in their headers are skipped,
     * such as the preamble and the closing "--".
     */
    private Reply uploadLogs(Call call) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Failure(400, "LOG_E_0001", "A multipart file is required.");
        }
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        int stored = 0;
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (headersEnd < 0 || name < 0 || name > headersEnd) {
                continue;
            }
            // 10 is the length of filename=", so the name runs from there to the next quote. A
            // later part with the same file name replaces the earlier one.
            String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
            // Content starts after the blank line and drops the last two chars, the CRLF before
            // the next delimiter. For example, "…filename=\"a.log\"\r\n\r\nhello\r\n" stores
            // "hello" under "a.log".
            String content = part.substring(headersEnd + 4, part.length() - 2);
            state.uploadedLogs.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            stored++;
        }
        if (stored == 0) {
            throw new Failure(400, "LOG_E_0001", "A multipart file is required.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("description", "Logs uploaded");
        return ok(o);
    }

    /** The personality questionnaire: category, question key and text, answers. */
    private static final String[][] QUESTIONS = {
        {"MOTIVATION", "1", "What keeps you going on a busy day?", "1", "Reaching a goal I set", "2", "Doing things with others", "3", "Feeling good in my body"},
        {"ROUTINE", "2", "How do you like to plan your week?", "1", "Every day is planned", "2", "A rough plan is enough", "3", "I take it as it comes"},
        {"SOCIAL", "3", "How do you prefer to be active?", "1", "On my own", "2", "With a friend", "3", "In a group"},
    };

    private Reply archetypeQuestions() {
        JsonArray questions = new JsonArray();
        for (String[] q : QUESTIONS) {
            JsonObject question = new JsonObject();
            question.addProperty("categoryType", q[0]);
            question.addProperty("queKey", q[1]);
            question.addProperty("queText", q[2]);
            JsonArray answers = new JsonArray();
            // Takes pairs while both halves exist, so a trailing odd entry would be ignored. The
            // 9-entry rows give the answers (3,4), (5,6) and (7,8).
            for (int i = 3; i + 1 < q.length; i += 2) {
                JsonObject answer = new JsonObject();
                answer.addProperty("ansKey", q[i]);
                answer.addProperty("ansText", q[i + 1]);
                answers.add(answer);
            }
            question.add("answers", answers);
            questions.add(question);
        }
        JsonObject o = new JsonObject();
        o.add("questions", questions);
        return ok(o);
    }

    /**
     * The body must be a non-empty JSON array, and each element must be an object whose queKey
     * names a question. Answer keys are not checked. Validation finishes before anything is
     * stored, so a bad key leaves the earlier answers in place. An element that is not an object,
     * or has no queKey, throws and comes back as 400 GEN_E_0001.
     */
    private Reply archetypeAnswers(Call call, ServerState.User user) {
        JsonElement answers = call.array();
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
            throw new Failure(400, "ARC_E_0001", "Please answer the questions.");
        }
        for (JsonElement a : answers.getAsJsonArray()) {
            String key = a.getAsJsonObject().get("queKey").getAsString();
            if (Arrays.stream(QUESTIONS).noneMatch(q -> q[1].equals(key))) {
                throw new Failure(400, "ARC_E_0002", "Unknown question " + key);
            }
        }
        user.archetypeAnswers = answers.getAsJsonArray();
        return ok();
    }

    private Reply profile(ServerState.User user) {
        // Works on a deep copy, so the email, userId, default language and link added here are
        // never saved into the stored profile.
        JsonObject o = user.profile.deepCopy();
        o.addProperty("emailAddress", user.email);
        o.addProperty("userId", user.userId);
        if (!o.has("language")) {
            o.addProperty("language", "en");
        }
        o.addProperty("leaderBoardLink", baseUrl() + "pages/leaderboard.html");
        return ok(o);
    }

    /**
     * Each top-level key replaces the whole stored value, with no merging inside nested objects.
     * welcomeNotification is never stored. The welcome message reads displayName after the merge,
     * so a name sent in the same request is used: {"displayName":"X","welcomeNotification":true}
     * gives the title "Welcome, X!".
     */
    private Reply setProfile(Call call, ServerState.User user) {
        JsonObject b = call.json();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getKey().equals("welcomeNotification")) {
                user.profile.add(e.getKey(), e.getValue());
            }
        }
        if (b.has("welcomeNotification") && b.get("welcomeNotification").getAsBoolean()) {
            String name = str(user.profile, "displayName");
            state.addMessage(user, "MESSAGE_CENTER", "Welcome" + (empty(name) ? "" : ", " + name) + "!",
                    "Your profile is ready. Your coach will send you tips here.", "WELCOME_NOTIFICATION");
        }
        return ok();
    }

    private Reply feedback(Call call, ServerState.User user) {
        JsonObject b = call.json();
        // Overwrites any userId the client sent with the session's user.
        b.addProperty("userId", user.userId);
        state.feedback.add(b);
        return ok();
    }

    /**
     * The stored topic wins. Otherwise a default is built from the plan's focusArea, marked as not
     * selected.
     */
    private Reply goalTopic(ServerState.User user) {
        if (user.goalTopic != null) {
            return ok(user.goalTopic);
        }
        JsonObject o = new JsonObject();
        o.addProperty("topicKey", state.plan(user).get("focusArea").getAsString());
        o.addProperty("selected", false);
        o.addProperty("description", "Your focus area");
        return ok(o);
    }

    /**
     * Until the user posts preferences, these fixed defaults are returned, and they are not
     * stored.
     */
    private Reply preferences(ServerState.User user) {
        if (user.preferences != null) {
            return ok(user.preferences);
        }
        JsonObject o = new JsonObject();
        o.addProperty("appAlerts", true);
        o.addProperty("goalNotification", true);
        o.addProperty("sound", false);
        return ok(o);
    }

    /**
     * Any JSON array is accepted, including an empty one. It replaces the whole list.
     */
    private Reply setDataSources(Call call, ServerState.User user) {
        JsonElement list = call.array();
        if (list == null || !list.isJsonArray()) {
            throw new Failure(400, "SRC_E_0001", "A list of data sources is required.");
        }
        user.dataSources = list.getAsJsonArray();
        return ok();
    }

    /**
     * dataBlob must be a JSON object. The whole body is appended with isHistorical added, so
     * repeated posts keep duplicates. The IsHistorical header counts as true only when it is
     * "true" in any case; absent or other values give false.
     */
    private Reply addData(Call call, ServerState.User user) {
        JsonObject b = call.json();
        if (!b.has("dataBlob") || !b.get("dataBlob").isJsonObject()) {
            throw new Failure(400, "DATA_E_0001", "dataBlob is required.")
                    .field("dataBlob", "DATA_E_0001", "dataBlob is required.");
        }
        b.addProperty("isHistorical", "true".equalsIgnoreCase(call.header("IsHistorical")));
        user.addData.add(b);
        return ok();
    }

    // ---------------------------------------------------------------- notification service

    private Reply notification(Call call, String path) {
        ServerState.User user = session(call);
        if (path.equals("client/notification/device") && call.method.equals("POST")) {
            JsonObject device = call.json();
            // The whole body is stored as the device, but only after checking it carries a
            // non-blank registration token.
            if (empty(str(device, "pnRegistrationToken"))) {
                throw new Failure(400, "PN_E_0001", "pnRegistrationToken is required.");
            }
            // Drops earlier entries with the same deviceId before adding the new one. When the new
            // body has no deviceId, the comparison is with null and nothing is removed, so such
            // registrations accumulate.
            user.pushDevices.removeIf(d -> String.valueOf(str(d, "deviceId")).equals(str(device, "deviceId")));
            user.pushDevices.add(device);
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.addProperty("description", "Device registered");
            return ok(o);
        }
        if (path.equals("client/notification") && call.method.equals("GET")) {
            String storageType = call.query.get("storageType");
            // Defaults are 30 per page and page 1, which is the first page. A non-numeric value
            // throws and comes back as 400.
            int pageLimit = Integer.parseInt(call.query.getOrDefault("pageLimit", "30"));
            int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
            String filter = call.query.getOrDefault("filter", "");
            List<JsonObject> list = new ArrayList<>();
            // The list is read while holding its lock. Matches are sorted and paged afterwards,
            // outside the lock.
            synchronized (user.messages) {
                for (JsonObject msg : user.messages) {
                    boolean deleted = "DELETE".equals(str(msg, "messageStatus"));
                    boolean typeOk = empty(storageType) || storageType.equals(str(msg, "storageType"));
                    // A case-insensitive substring search over the title and the message joined by
                    // a space. For example, "tip" matches "Your coach will send you tips here."
                    boolean filterOk = filter.isEmpty() || (str(msg, "notificationTitle") + " " + str(msg, "notificationMessage"))
                            .toLowerCase().contains(filter.toLowerCase());
                    if (!deleted && typeOk && filterOk) {
                        list.add(msg);
                    }
                }
            }
            // Newest first. Every message needs a numeric dateTime: dateTimes 100, 300 and 200
            // come out as 300, 200, 100.
            list.sort(Comparator.comparingLong((JsonObject o) -> o.get("dateTime").getAsLong()).reversed());
            JsonArray out = new JsonArray();
            // Pages start at 1. Page 2 with pageLimit 30 covers indices 30 to 59 and stops early
            // at the end of the list.
            for (int i = (page - 1) * pageLimit; i < list.size() && i < page * pageLimit; i++) {
                out.add(list.get(i));
            }
            return ok(out);
        }
        if (path.startsWith("client/notification/") && call.method.equals("PATCH")) {
            // The message id is the rest of the path. Only the caller's own messages are searched.
            String id = path.substring("client/notification/".length());
            JsonObject msg = null;
            synchronized (user.messages) {
                for (JsonObject candidate : user.messages) {
                    // There is no break, so if ids repeat the last match is used.
                    if (id.equals(str(candidate, "messageId"))) {
                        msg = candidate;
                    }
                }
            }
            if (msg == null) {
                throw new Failure(404, "MSG_E_0001", "No such message: " + id);
            }
            JsonObject b = call.json();
            String status = str(b, "messageStatus");
            // The status is stored as sent. "READ" also sets read=true, and "DELETE" hides the
            // message from the GET list. The message object is changed in place, so the reply and
            // later listings show the update.
            if (status != null) {
                msg.addProperty("messageStatus", status);
                if (status.equals("READ")) {
                    msg.addProperty("read", true);
                }
            }
            if (str(b, "deliveryStatus") != null) {
                msg.addProperty("deliveryStatus", str(b, "deliveryStatus"));
            }
            return ok(msg);
        }
        throw new Failure(404, "GEN_E_0404", "No such resource: " + call.path);
    }

    // ---------------------------------------------------------------- pages

    private Reply page(String name) {
        // Fixed pages are chosen by name, and any other name is tried as a library article. Title
        // and text go into the HTML exactly as they are.
        String title;
        String text;
        switch (name) {
            case "tnc.html":
                title = "Terms and Conditions";
                text = "By using Evo you agree to use it for personal wellness only. Your data is kept to "
                        + "compute your rings and plans and is deleted when you close your account.";
                break;
            case "faq.html":
                title = "Frequently asked questions";
                text = "How are my rings computed? From the steps, exercise, sleep and stress data your "
                        + "phone and trackers send, against the goals of your plan.";
                break;
            case "privacy.html":
                title = "Privacy policy";
                text = "Evo stores your profile and wellness data to show your progress. It is not sold "
                        + "or shared with third parties.";
                break;
            case "device-faq.html":
                title = "Trackers";
                text = "Evo reads steps, exercise and sleep from your phone, Google Fit, Fitbit or Garmin. "
                        + "Connect one in the tracker settings; data from the last days is sent at once.";
                break;
            case "device-faq-stress.html":
                title = "Stress trackers";
                text = "Evo reads your stress from the heart rate your Fitbit or Garmin tracker measures, "
                        + "or from a heart-rate reading you take with the phone's camera.";
                break;
            case "device-faq-sleep.html":
                title = "Sleep trackers";
                text = "Evo reads your sleep from Google Fit, Fitbit or Garmin, or from your phone's motion "
                        + "sensor at night.";
                break;
            case "device-faq-exercise.html":
                title = "Exercise trackers";
                text = "Evo reads your exercise minutes from your phone, Google Fit, Fitbit or Garmin; "
                        + "you can also log them yourself.";
                break;
            case "leaderboard.html":
                title = "Leaderboard";
                // Counts every account at the moment of the request.
                text = "Users: " + state.usersByEmail.size();
                break;
            default:
                JsonObject article = libraryArticle(name);
                if (article == null) {
                    throw new Failure(404, "GEN_E_0404", "No such page: " + name);
                }
                title = str(article, "notificationTitle");
                text = str(article, "notificationMessage");
        }
        return new Reply(200, "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>", "text/html");
    }

    /** The library message whose article is pages/library/<messageId>.html, or null. */
    private JsonObject libraryArticle(String name) {
        // "library/abc.html" gives id "abc". The messages of every user are searched and the first
        // match is returned. Status is not checked, so a deleted message still serves its article.
        if (!name.startsWith("library/") || !name.endsWith(".html")) {
            return null;
        }
        String id = name.substring("library/".length(), name.length() - ".html".length());
        for (ServerState.User user : state.usersByEmail.values()) {
            synchronized (user.messages) {
                for (JsonObject msg : user.messages) {
                    if (id.equals(str(msg, "messageId"))) {
                        return msg;
                    }
                }
            }
        }
        return null;
    }
}
