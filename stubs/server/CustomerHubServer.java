// Replacement for the customer-hub (account) API that com.valredex.xprconnect calls (CHService, base
// "<host>/api/"), which can't be reached here: an HTTP server on 127.0.0.1 that keeps accounts in
// memory for the run. It creates accounts (user/register), signs in with the right password and
// refuses a wrong one (login, token/refresh), answers the profile (user/me, user/profile/update),
// the e-mail checks (user/isValidEmail, user/passwordRetrieval) and the trial period
// (mobile/device/<id>), and records the purchase sync posts (mobile|user subscribe/unsubscribe,
// attachments). It cannot check a purchase with the store, so it grants no premium state.
// Each request is logged as "== customer hub: METHOD path body -> code".
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every request under /api/ goes through handle, which reads the body as a JSON object (blank or
 * non-JSON text becomes an empty object), appends it to requests before routing, and takes the
 * token after a "Bearer " prefix. route runs while holding the server's lock and returns a pair of
 * HTTP status and JSON answer, built by ok, error or violation; that status is also the HTTP
 * response code. Accounts are keyed by e-mail, and each login or refresh issues a fresh pair of
 * random tokens that map back to that e-mail and are never removed while the server runs.
 */
public final class CustomerHubServer {

    /** A request as the server received it (path without the "/api/" prefix). */
    public static final class Request {
        public final String method;
        public final String path;
        public final JsonObject body;

        Request(String method, String path, JsonObject body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private static final class Account {
        final JsonObject profile;
        final String password;

        Account(JsonObject profile, String password) {
            this.profile = profile;
            this.password = password;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();      // by e-mail
    private final Map<String, String> tokens = new ConcurrentHashMap<>();         // token -> e-mail
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();  // refresh token -> e-mail
    private final Map<String, Date> installations = new ConcurrentHashMap<>();    // device id -> first seen
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private CustomerHubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1:port, the port of the app's setting (manifest meta-data com.valredex.xprconnect.CH_BASE_URL). */
    public static CustomerHubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CustomerHubServer hub = new CustomerHubServer(http);
        http.createContext("/api/", hub::handle);
        http.start();
        return hub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The posts received on a route, e.g. "mobile/subscribe". */
    public List<Request> received(String path) {
        List<Request> list = new CopyOnWriteArrayList<>();
        for (Request r : requests) if (r.path.equals(path)) list.add(r);
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        try {
            if (!text.isBlank()) body = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: handled as an empty body
        }
        Request request = new Request(exchange.getRequestMethod(), path, body);
        requests.add(request);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;

        int code;
        JsonObject answer;
        synchronized (this) {
            Object[] result = route(path, body, bearer);
            code = (Integer) result[0];
            answer = (JsonObject) result[1];
        }
        System.out.println("== customer hub: " + request + " -> " + code);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] route(String path, JsonObject body, String bearer) {
        switch (path) {
            case "user/register": return register(body);
            case "login": return login(str(body, "username"), str(body, "password"));
            case "token/refresh": {
                String email = refreshTokens.get(str(body, "refresh_token"));
                return email == null ? error(401, "Invalid JWT Refresh Token") : ok(newTokens(email));
            }
            case "user/me": {
                String email = bearer == null ? null : tokens.get(bearer);
                return email == null ? error(401, "Invalid JWT Token") : ok(accounts.get(email).profile);
            }
            case "user/profile/update": {
                String email = bearer == null ? null : tokens.get(bearer);
                if (email == null) return error(401, "Invalid JWT Token");
                JsonObject profile = accounts.get(email).profile;
                for (String key : body.keySet()) if (!key.equals("email")) profile.add(key, body.get(key));
                return ok(profile);
            }
            case "user/isValidEmail": {
                String email = str(body, "email");
                return accounts.containsKey(email) ? ok(simple(409, "Cette adresse e-mail est déjà utilisée"))
                        : ok(simple(200, "ok"));
            }
            case "user/passwordRetrieval": {
                String email = str(body, "email");
                return accounts.containsKey(email) ? ok(simple(200, "Un e-mail vous a été envoyé"))
                        : ok(simple(404, "Adresse e-mail inconnue"));
            }
            case "mobile/subscribe":
            case "mobile/unsubscribe":
            case "mobile/subscription/attachment":
            case "user/subscribe":
            case "user/unsubscribe":
                return ok(syncAnswer(body));
            case "user/attachment":
                // no paper subscribers are known to this replacement
                return error(404, "Abonné introuvable");
            default:
                if (path.startsWith("mobile/device/")) return ok(trialPeriod(path.substring("mobile/device/".length())));
                return error(404, "No route found for " + path);
        }
    }

    private Object[] register(JsonObject body) {
        String email = str(body, "email");
        String password = str(body, "rawPassword");
        if (email == null || email.isEmpty()) return violation("email", "Cette valeur ne doit pas être vide.");
        if (password == null || password.isEmpty()) return violation("rawPassword", "Cette valeur ne doit pas être vide.");
        if (accounts.containsKey(email)) return violation("email", "Cette adresse e-mail est déjà utilisée.");
        JsonObject profile = new JsonObject();
        profile.addProperty("gender", str(body, "gender"));
        profile.addProperty("firstName", str(body, "firstName"));
        profile.addProperty("lastName", str(body, "lastName"));
        profile.addProperty("email", email);
        profile.addProperty("emailHash", Integer.toHexString(email.hashCode()));
        profile.addProperty("country", "FR");
        profile.addProperty("customerId", "C" + (100000 + accounts.size() + 1));
        profile.addProperty("optInPart", body.has("optinPart") && body.get("optinPart").getAsBoolean());
        profile.addProperty("optInAutoPromo", body.has("optinAutoPromo") && body.get("optinAutoPromo").getAsBoolean());
        profile.addProperty("premium", false);
        accounts.put(email, new Account(profile, password));
        return new Object[]{201, profile};
    }

    private Object[] login(String email, String password) {
        Account account = email == null ? null : accounts.get(email);
        if (account == null || !account.password.equals(password)) return error(401, "Invalid credentials.");
        return ok(newTokens(email));
    }

    private JsonObject newTokens(String email) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, email);
        refreshTokens.put(refresh, email);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("refresh_token", refresh);
        return answer;
    }

    /** The sync posts are recorded; the answer names the customer, with no premium state. */
    private JsonObject syncAnswer(JsonObject body) {
        String customerId = str(body, "customerId") != null ? str(body, "customerId") : str(body, "mobileCustomerId");
        JsonObject answer = new JsonObject();
        answer.addProperty("customerId", customerId);
        answer.addProperty("premium", false);
        return answer;
    }

    private JsonObject trialPeriod(String deviceId) {
        Date installed = installations.computeIfAbsent(deviceId, id -> new Date());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject answer = new JsonObject();
        answer.addProperty("installationDate", iso.format(installed));
        answer.addProperty("serverDate", iso.format(new Date()));
        answer.addProperty("isEnded", false);
        return answer;
    }

    private static String str(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonPrimitive() ? body.get(name).getAsString() : null;
    }

    private static JsonObject simple(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static Object[] ok(JsonObject answer) {
        return new Object[]{200, answer};
    }

    private static Object[] error(int code, String message) {
        return new Object[]{code, simple(code, message)};
    }

    private static Object[] violation(String property, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "https://tools.ietf.org/html/rfc2616#section-10");
        answer.addProperty("title", "An error occurred");
        answer.addProperty("detail", property + ": " + message);
        com.google.gson.JsonArray violations = new com.google.gson.JsonArray();
        JsonObject v = new JsonObject();
        v.addProperty("propertyPath", property);
        v.addProperty("message", message);
        violations.add(v);
        answer.add("violations", violations);
        return new Object[]{400, answer};
    }
}
