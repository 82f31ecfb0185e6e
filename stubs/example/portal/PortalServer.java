/*
 * Stand-in for the club portal's servers, which can't be had here. The app's https hosts
 * (www.sample-service.example, portal.example, api.service.example, www.photo-portal.example,
 * api.circle-service.example, www.app-host.example) are pointed at 127.0.0.1 by the test JVM's
 * hosts file (-Djdk.net.hosts.file), and this server answers them on 127.0.0.1:443 with the
 * build-time keystore (system properties test.tls.keystore / test.tls.storepass, JKS).
 * It serves only the endpoints the app calls: OAuth 1.0a (request token, sign-in form, access
 * token) and the /oauth/api/ JSON calls, doing their work on its own data (accounts.tsv,
 * albums.tsv and the placeholder images under dat/ beside this file). What the app posts is kept
 * in memory, for tests to read. OAuth signatures are not verified.
 */
package example.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {
    /** A posted tweet; image is null when the tweet was sent form-encoded. */
    public record Tweet(String account, String comment, byte[] image) {}

    /** A photo uploaded into an album (photo group). */
    public record Photo(String account, String photoGroupId, String title, byte[] bytes) {}

    private record Account(String account, String password, String personId, String personName, String circleId,
                           String circleName, String personUrl, String disabledFunctions, List<String> memberLabels) {}

    private record Album(String circleId, String id, String title) {}

    private static final class RequestToken {
        final String callback;
        String account, verifier;
        RequestToken(String callback) { this.callback = callback; }
    }

    private static final String KEEPER = "example.portal.PortalServer keeper";
    private static PortalServer instance;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Album> albums = new ArrayList<>();
    private final Map<String, String> iwpass = new ConcurrentHashMap<>();
    private final Map<String, RequestToken> requestTokens = new HashMap<>(); // guarded by this
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final List<Tweet> tweets = new CopyOnWriteArrayList<>();
    private final List<Photo> photos = new CopyOnWriteArrayList<>();
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> refused = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "portal-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final SSLContext ssl;
    private Thread keeper;

    /**
     * Starts the server once (later calls return the same instance). Robolectric may load this class
     * again in another sandbox; that copy takes port 443 over from the other one (and back again).
     */
    public static synchronized PortalServer start() {
        try {
            if (instance == null) instance = new PortalServer();
            instance.serve();
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("portal stand-in failed to start", e);
        }
    }

    private PortalServer() throws Exception {
        for (String[] f : table("accounts.tsv", 10)) {
            List<String> labels = f[8].isEmpty() ? null : Arrays.asList(f[8].split(","));
            List<String> disabled = new ArrayList<>();
            for (String n : f[7].split(",")) if (!n.isBlank()) disabled.add(String.valueOf(Integer.parseInt(n.trim())));
            accounts.put(f[0], new Account(f[0], f[1], f[2], f[3], f[4], f[5], f[6], String.join(", ", disabled), labels));
            if (!f[9].isEmpty()) iwpass.put(f[0], f[9]);
        }
        for (String[] f : table("albums.tsv", 3)) albums.add(new Album(f[0], f[1], f[2]));
        char[] pass = System.getProperty("test.tls.storepass").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
    }

    private void serve() throws Exception {
        if (keeper != null && keeper.isAlive()) return;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (KEEPER.equals(t.getName())) { t.interrupt(); t.join(5000); }
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        keeper = new Thread(() -> {
            try { new CountDownLatch(1).await(); } catch (InterruptedException e) { server.stop(0); }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
    }

    // ---- what tests read and set ----

    public List<Tweet> tweets() { return Collections.unmodifiableList(new ArrayList<>(tweets)); }

    public List<Photo> photos() { return Collections.unmodifiableList(new ArrayList<>(photos)); }

    /** Device token last sent by each account ("" = notifications turned off). */
    public Map<String, String> deviceTokens() { return Collections.unmodifiableMap(new HashMap<>(deviceTokens)); }

    /** The account's current iwpass, or "" when none is issued. */
    public String iwpass(String account) { return iwpass.getOrDefault(account, ""); }

    /**
     * Makes requests to this path (e.g. "/oauth/api/album/list.json") answer status until accept(path):
     * a JSON error below 500, a server's HTML error page from 500 on.
     */
    public void refuse(String path, int status) { refused.put(path, status); }

    public void accept(String path) { refused.remove(path); }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Integer refusal = refused.get(path);
            if (refusal != null && refusal >= 500) { html(ex, refusal, "Server Error", "refused by the test"); return; }
            if (refusal != null) { json(ex, refusal, error("refused by the test")); return; }
            if (path.startsWith("/oauth/api/")) { api(ex, path, method); return; }
            switch (method + " " + path) {
                case "POST /oauth/request_token" -> requestToken(ex);
                case "GET /oauth/authorize" -> {
                    String token = query(ex).getOrDefault("oauth_token", "");
                    if (pending(token) == null) html(ex, 401, "Unknown request token", "<p>Unknown or used request token.</p>");
                    else signInForm(ex, 200, token, "", "");
                }
                case "POST /oauth/authorize" -> authorize(ex);
                case "POST /oauth/access_token" -> accessToken(ex);
                default -> {
                    if (!method.equals("GET")) html(ex, 404, "Not found", "");
                    else if (path.startsWith("/oauth/")) image(ex, path.substring("/oauth/".length()));
                    else html(ex, 200, path, "<h1>" + esc(path) + "</h1>");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { json(ex, 500, error(String.valueOf(e))); } catch (IOException ignored) { /* headers already sent */ }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String method) throws IOException {
        Account a = accounts.get(accessTokens.getOrDefault(oauth(ex).getOrDefault("oauth_token", ""), ""));
        if (a == null) { json(ex, 401, error("missing or unknown oauth_token")); return; }
        String ok = "{\"data\": {\"result\": 1}}";
        switch (method + " " + path) {
            case "GET /oauth/api/user/self.json" -> json(ex, 200, "{\"data\": {\"person_id\": " + q(a.personId)
                    + ", \"person_name\": " + q(a.personName) + ", \"account\": " + q(a.account)
                    + ", \"circle_id\": " + q(a.circleId) + ", \"circle_name\": " + q(a.circleName)
                    + ", \"iwpass_data\": {\"iwpass\": " + q(iwpass(a.account)) + "}, \"person_url\": " + q(a.personUrl)
                    + ", \"disabled_functions\": [" + a.disabledFunctions + "], \"member_label_list\": "
                    + (a.memberLabels == null ? "null" : "[" + String.join(", ", a.memberLabels.stream().map(PortalServer::q).toList()) + "]")
                    + "}}");
            // A person without an iwpass gets a data object without the key.
            case "GET /oauth/api/user/iwpass.json" -> json(ex, 200, iwpass(a.account).isEmpty() ? "{\"data\": {}}"
                    : "{\"data\": {\"iwpass\": " + q(iwpass(a.account)) + "}}");
            case "POST /oauth/api/user/enable_iwpass.json" -> {
                iwpass.put(a.account, "iw-" + a.personId + "-" + randomHex(6));
                json(ex, 200, ok);
            }
            case "GET /oauth/api/album/list.json" -> {
                List<String> items = new ArrayList<>();
                for (Album al : albums) {
                    if (al.circleId.equals(a.circleId)) items.add("{\"photo_group_id\": " + q(al.id) + ", \"photo_group_title\": " + q(al.title) + "}");
                }
                json(ex, 200, "{\"data\": [" + String.join(", ", items) + "]}");
            }
            case "POST /oauth/api/photo/upload.json" -> {
                Map<String, byte[]> parts = multipart(ex);
                String groupId = text(parts.get("photo_group_id")), title = text(parts.get("photo_title"));
                byte[] photo = parts.get("photo_directory");
                boolean ownAlbum = albums.stream().anyMatch(al -> al.id.equals(groupId) && al.circleId.equals(a.circleId));
                if (!ownAlbum) json(ex, 400, error("no such album in this circle"));
                else if (photo == null || photo.length == 0) json(ex, 400, error("photo_directory is missing"));
                else { photos.add(new Photo(a.account, groupId, title, photo)); json(ex, 200, ok); }
            }
            case "POST /oauth/api/tweet/insert.json" -> {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String comment;
                byte[] image = null;
                if (type != null && type.startsWith("multipart/")) {
                    Map<String, byte[]> parts = multipart(ex);
                    comment = text(parts.get("tweet_comment"));
                    image = parts.get("tweet_image");
                } else {
                    comment = form(ex).getOrDefault("tweet_comment", "");
                }
                if (comment.isEmpty()) json(ex, 400, error("tweet_comment is empty"));
                else { tweets.add(new Tweet(a.account, comment, image)); json(ex, 200, ok); }
            }
            case "POST /oauth/api/user/update_token.json" -> {
                String token = form(ex).get("device_token");
                if (token == null) json(ex, 400, error("device_token is missing"));
                else { deviceTokens.put(a.account, token); json(ex, 200, ok); }
            }
            default -> json(ex, 404, error("no such API: " + method + " " + path));
        }
    }

    // ---- OAuth 1.0a ----

    private synchronized RequestToken pending(String token) {
        RequestToken t = requestTokens.get(token);
        return t != null && t.account == null ? t : null;
    }

    private void requestToken(HttpExchange ex) throws IOException {
        Map<String, String> p = oauth(ex);
        String callback = p.get("oauth_callback");
        // Only the presence of oauth_consumer_key is checked; any value is accepted.
        if (p.get("oauth_consumer_key") == null || callback == null) {
            text(ex, 400, "oauth_problem=parameter_absent");
            return;
        }
        // The secret is handed out but never kept, so nothing here can check a signature made with
        // it, unlike an OAuth 1.0a provider.
        String token = randomHex(16), secret = randomHex(16);
        synchronized (this) { requestTokens.put(token, new RequestToken(callback)); }
        text(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
    }

    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String token = f.getOrDefault("oauth_token", ""), name = f.getOrDefault("account", "");
        Account a = accounts.get(name);
        RequestToken t;
        String verifier = randomHex(12);
        boolean signedIn = false;
        synchronized (this) {
            t = pending(token);
            if (t != null && a != null && a.password.equals(f.get("password"))) {
                t.account = name;
                t.verifier = verifier;
                signedIn = true;
            }
        }
        if (t == null) html(ex, 401, "Unknown request token", "<p>Unknown or used request token.</p>");
        else if (!signedIn) signInForm(ex, 200, token, name, "The account or password is wrong.");
        else if (t.callback.equals("oob")) html(ex, 200, "Verifier", "<p id=\"oauth_verifier\">" + verifier + "</p>");
        else {
            String sep = t.callback.contains("?") ? "&" : "?";
            ex.getResponseHeaders().set("Location", t.callback + sep + "oauth_token=" + token + "&oauth_verifier=" + verifier);
            ex.sendResponseHeaders(302, -1);
        }
    }

    private void accessToken(HttpExchange ex) throws IOException {
        Map<String, String> p = oauth(ex);
        String account = null, token = p.getOrDefault("oauth_token", "");
        synchronized (this) {
            RequestToken t = requestTokens.get(token);
            if (t != null && t.account != null && t.verifier.equals(p.get("oauth_verifier"))) {
                requestTokens.remove(token);
                account = t.account;
            }
        }
        if (account == null) { text(ex, 401, "oauth_problem=token_rejected"); return; }
        String access = randomHex(16);
        accessTokens.put(access, account);
        text(ex, 200, "oauth_token=" + access + "&oauth_token_secret=" + randomHex(16));
    }

    private void signInForm(HttpExchange ex, int status, String token, String account, String message) throws IOException {
        html(ex, status, "Sign in", (message.isEmpty() ? "" : "<p class=\"error\">" + esc(message) + "</p>")
                + "<form method=\"post\" action=\"/oauth/authorize\">"
                + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + esc(token) + "\">"
                + "<label>Account <input type=\"text\" name=\"account\" value=\"" + esc(account) + "\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\"></label>"
                + "<input type=\"submit\" value=\"Sign in\"></form>");
    }

    private void image(HttpExchange ex, String path) throws IOException {
        boolean known = accounts.values().stream().anyMatch(a -> a.personUrl.equals(path) && !a.personUrl.matches("\\d+"));
        InputStream in = known ? PortalServer.class.getResourceAsStream(path) : null;
        if (in == null) { html(ex, 404, "Not found", ""); return; }
        try (in) { send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", in.readAllBytes()); }
    }

    // ---- parsing ----

    /** The oauth_* parameters of the "Authorization: OAuth k="v", ..." header, decoded. */
    private static Map<String, String> oauth(HttpExchange ex) {
        Map<String, String> m = new HashMap<>();
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "OAuth ", 0, 6)) return m;
        Matcher k = Pattern.compile("([\\w.~%-]+)=\"([^\"]*)\"").matcher(h.substring(6));
        while (k.find()) m.put(dec(k.group(1)), dec(k.group(2)));
        return m;
    }

    private static Map<String, String> query(HttpExchange ex) { return pairs(ex.getRequestURI().getRawQuery()); }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return pairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> pairs(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    /** multipart/form-data parts by name, split on the boundary named in the Content-Type header. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!bm.find()) return parts;
        byte[] raw = ex.getRequestBody().readAllBytes(), body = new byte[raw.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(raw, 0, body, 2, raw.length);
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        int at = indexOf(body, delim, 0);
        while (at >= 0 && at + delim.length + 2 <= body.length && body[at + delim.length] != '-') {
            int start = at + delim.length + 2, next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            Matcher n = name.matcher(new String(body, start, head - start, StandardCharsets.UTF_8));
            if (n.find()) parts.put(n.group(1), Arrays.copyOfRange(body, head + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- data and output ----

    private static List<String[]> table(String resource, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        InputStream in = PortalServer.class.getResourceAsStream(resource);
        if (in == null) throw new IOException(resource + " is not on the classpath beside PortalServer");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = Arrays.copyOf(line.split("\t", -1), columns);
                for (int i = 0; i < columns; i++) f[i] = f[i] == null ? "" : f[i].trim();
                rows.add(f);
            }
        }
        return rows;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String text(byte[] b) { return b == null ? "" : new String(b, StandardCharsets.UTF_8); }

    private static String error(String message) { return "{\"error\": " + q(message) + "}"; }

    /** A JSON string literal (or null). */
    private static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
