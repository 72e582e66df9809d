/*
 * One HttpHandler serves every path, records each request path for requestCount, and sends
 * version.js, the portal probe page, stream bodies and token replies directly. Any other path must
 * match /api/v3/users/{id}, carry a known, unexpired access token and name that token's own
 * account id. The request is then answered by PortalApi while holding that account's lock, and the
 * reply is deep-copied and wrapped as {"data": ...} unless it is already a paged envelope. A Fail
 * becomes its status plus an error/error_description body, and any other RuntimeException becomes
 * 500. Refresh tokens are removed when used, so each one works once, while access tokens last an
 * hour or until expireTokens runs.
 */
package com.mimetec.portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the IPTV middleware portal that the app signs in to and reads its TV, video and
 * radio data from: its token endpoint, version.js, the portal URL probe and the REST API v3 under
 * /users/{id}. Such a portal can't be had here. This one serves the same paths on 127.0.0.1 (any
 * free port) from portal-data.json beside it, computes each answer from the request (EPG window,
 * filters, sorting, search, paging) and keeps favourites, watched status and parent passwords per
 * user for the run. Stream URLs point back at it (/streams/<kind>/<id>.mp4).
 */
public final class PortalStub implements HttpHandler {
    private static final Pattern API = Pattern.compile(".*/api/v3/users/(\\d+)(/.*)?");
    private static final Pattern TOKEN_ID = Pattern.compile("id=\"([^\"]*)\"|^Bearer ([^\\s=]+)$");
    private static final long TOKEN_LIFETIME_MS = 3600_000L;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "portal-stub");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private static final class Token {
        final String login;
        volatile long expires;
        Token(String login, long expires) { this.login = login; this.expires = expires; }
    }

    /** An answer other than 200: HTTP status plus the error body the app reads. */
    static final class Fail extends Exception {
        final int status;
        final String error;
        Fail(int status, String error, String message) { super(message); this.status = status; this.error = error; }
    }

    private PortalStub() throws IOException {
        InputStream in = PortalStub.class.getResourceAsStream("portal-data.json");
        if (in == null) in = new FileInputStream("stubs/portal/com/mimetec/portal/portal-data.json");
        try {
            data = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.put(str(a, "login"), a);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
    }

    /** Starts a stand-in with fresh data on a free port of 127.0.0.1. */
    public static PortalStub start() {
        try {
            PortalStub stub = new PortalStub();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The portal address a user types in. */
    public String portalUrl() {
        return baseUrl() + "/stalker_portal";
    }

    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String parentPassword(String login) {
        return str(accounts.get(login), "parent_password");
    }

    /** kind: "movies", "tv-channels" or "radio-channels". */
    public boolean isFavorite(String login, String kind, int id) {
        return accounts.get(login).getAsJsonArray("favorites").contains(new JsonPrimitive(kind + ":" + id));
    }

    public String watchedStatus(String login, int movieId) {
        JsonObject p = accounts.get(login).getAsJsonObject("progress").getAsJsonObject(String.valueOf(movieId));
        return p == null || !p.has("watched_status") ? null : str(p, "watched_status");
    }

    /** How many requests had a path (query left out) ending with pathSuffix. */
    public int requestCount(String pathSuffix) {
        synchronized (requests) {
            int n = 0;
            for (String path : requests) if (path.endsWith(pathSuffix)) n++;
            return n;
        }
    }

    /** Makes every access token issued so far expired, so the next API call answers 401. */
    public void expireTokens() {
        for (Token t : accessTokens.values()) t.expires = 0;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        requests.add(path);
        String type = "application/json; charset=utf-8", body;
        int status = 200;
        try {
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            Matcher m = API.matcher(path);
            if (path.endsWith("/c/version.js")) {
                type = "application/javascript";
                body = "var ver = '" + str(data, "version") + "';\n";
            } else if (path.matches("/(stalker_portal/?)?")) {
                type = "text/html";
                body = "<html><body>portal</body></html>";
            } else if (path.startsWith("/streams/")) {
                // media bytes are never decoded here; a subtitle file names the file it belongs to
                type = path.endsWith(".srt") ? "text/plain" : "video/mp4";
                body = path.endsWith(".srt") ? "1\n00:00:01,000 --> 00:00:04,000\n" + path.substring(9) + "\n" : "";
            } else if (path.endsWith("/auth/token") && "POST".equals(method)) {
                body = token(form).toString();
            } else if (!m.matches()) {
                throw new Fail(404, "not_found", "Not found");
            } else {
                String login = authorize(ex.getRequestHeaders().getFirst("Authorization"));
                if (accounts.get(login).get("id").getAsInt() != Integer.parseInt(m.group(1))) {
                    throw new Fail(403, "access_denied", "Access denied");
                }
                String rest = m.group(2) == null ? "" : m.group(2).substring(1);
                JsonElement reply;
                synchronized (accounts.get(login)) {
                    reply = PortalApi.answer(this, accounts.get(login), method, rest.split("/"), q, form).deepCopy();
                }
                JsonObject o = reply.isJsonObject() && reply.getAsJsonObject().has("maximumLimit") ? reply.getAsJsonObject() : new JsonObject();
                if (o != reply) o.add("data", reply);
                body = o.toString();
            }
        } catch (Fail f) {
            status = f.status;
            JsonObject o = new JsonObject();
            o.addProperty("error", f.error);
            o.addProperty("error_description", f.getMessage());
            body = o.toString();
        } catch (RuntimeException e) {
            status = 500;
            body = "{\"error\":\"server_error\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject token(Map<String, String> form) throws Fail {
        String login;
        if ("refresh_token".equals(form.get("grant_type"))) {
            login = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (login == null) throw new Fail(401, "invalid_grant", "request_token not valid");
        } else if ("password".equals(form.get("grant_type"))) {
            login = form.get("username");
            JsonObject a = login == null ? null : accounts.get(login);
            if (a == null || !str(a, "password").equals(form.get("password"))) {
                throw new Fail(401, "invalid_grant", "Username or password is incorrect");
            }
        } else {
            throw new Fail(400, "unsupported_grant_type", "Unsupported grant type");
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new Token(login, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        refreshTokens.put(refresh, login);
        JsonObject v3 = new JsonObject();
        v3.addProperty("token_type", "MAC");
        v3.addProperty("mac_algorithm", "hmac-sha-256");
        v3.addProperty("mac_key", UUID.randomUUID().toString().replace("-", ""));
        JsonObject api = new JsonObject();
        api.add("v3", v3);
        JsonObject r = new JsonObject();
        r.addProperty("access_token", access);
        r.addProperty("refresh_token", refresh);
        r.addProperty("user_id", accounts.get(login).get("id").getAsInt());
        r.addProperty("expires_in", TOKEN_LIFETIME_MS / 1000);
        r.add("api", api);
        return r;
    }

    private String authorize(String header) throws Fail {
        Matcher m = TOKEN_ID.matcher(header == null ? "" : header.trim());
        Token t = m.find() ? accessTokens.get(m.group(1) != null ? m.group(1) : m.group(2)) : null;
        if (t == null || t.expires < System.currentTimeMillis()) {
            throw new Fail(401, "invalid_token", "Access token is unknown or expired");
        }
        return t.login;
    }

    JsonObject data() { return data; }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                map.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
