/*
 * Stand-in server for the outside services this project talks to, none of which can be reached
 * on this machine:
 *  - the site's front-end API (JaltaviaApp.FrontendApiURL through network/RetrofitFactory). The
 *    paths and verbs of network/LibraryApiService are the contract; the bodies are the classes in
 *    model/. The API is served at the base URL.
 *  - the Competition Labs API (competitionlabs/ClApiService, X-API-KEY header), under /cl/.
 *  - the domain list and host checks of hostswitch/: /hosts.json and /health?ts=.
 *  - the game asset files (paths matched by constants/GameProvider), the APK that UpdateApp asks
 *    for (<ApiConfig.apkUrl>OZE_v<version>_release.apk, under /apk/) and the site page at /.
 * Answers come from the request and a small in-memory state; the game catalogue, activities,
 * banks and competitions come from catalogue.json beside this file.
 * Start it with StandInServer.start(port) from a test, or from the command line:
 *   java -cp <gson-2.10.1.jar> stubs/server/java/standin/StandInServer.java [port]
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.*;

public final class StandInServer {

    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";
    private static final int OTP_TTL_MS = 300_000;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new SecureRandom();
    private final long startedMs = System.currentTimeMillis();
    private final JsonObject cat = loadCatalogue();
    private final boolean log = Boolean.getBoolean("standin.log");
    private HttpServer http;
    private ExecutorService pool;

    // Settings: system properties at start; the version, Competition Labs key and app secret also have setters.
    private volatile String version = System.getProperty("standin.version", "1.0.0");
    private final String facebookAppId = System.getProperty("standin.facebookAppId", "100000000000001");
    private final String zaloAppId = System.getProperty("standin.zaloAppId", "200000000000002");
    private volatile String clApiKey = System.getProperty("standin.clApiKey", "standin-cl-key");
    private volatile String appSecret = System.getProperty("standin.secret");
    private final String site = System.getProperty("standin.site", "OZE");
    private final String currency = System.getProperty("standin.currency", "VND");
    private final double turnoverMultiple = Double.parseDouble(System.getProperty("standin.turnoverMultiple", "0"));
    private final boolean autoApprove = !"false".equals(System.getProperty("standin.autoApprove"));
    private volatile boolean healthy = true;
    private final List<String> extraHosts = new ArrayList<>();

    // State.
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, Txn> txns = new LinkedHashMap<>();
    private final Map<String, Part> slips = new HashMap<>();
    private final Map<String, List<JsonObject>> traces = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private int seq = 1000;

    private StandInServer() {
        String hosts = System.getProperty("standin.hosts", "");
        for (String h : hosts.split(",")) if (!h.isBlank()) extraHosts.add(h.trim().replaceAll("/+$", ""));
        routes();
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::exchange);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8089);
        if (System.getProperty("standin.log") == null) System.setProperty("standin.log", "true");
        StandInServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in server at " + s.baseUrl() + "  (Competition Labs: " + s.clUrl()
                + ", host file: " + s.hostFileUrl() + ", APKs: " + s.baseUrl() + "apk/)");
        new CountDownLatch(1).await();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public String clUrl() { return baseUrl() + "cl/"; }
    public String hostFileUrl() { return baseUrl() + "hosts.json"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public void setVersion(String v) { version = v; }
    public void setClApiKey(String key) { clApiKey = key; }
    /** null accepts any non-empty X-TH1GAMES-SECRET. */
    public void setAppSecret(String secret) { appSecret = secret; }
    /** An unhealthy server answers health checks with 503. */
    public void setHealthy(boolean on) { healthy = on; }

    /** The code sent "by SMS" for an OTP request, as a test reads it off the phone. */
    public synchronized String otpCode(String requestId) {
        Otp o = otps.get(requestId);
        return o == null ? null : o.code();
    }

    /** Settles a pending deposit or withdrawal, as the operator or the payment gateway would. */
    public synchronized boolean approve(String applyId) {
        Txn t = txns.get(applyId);
        if (t == null || t.status != 0) return false;
        settle(t);
        return true;
    }

    /** Credits loyalty points to an account, as the operator would (a user earns them one check-in a day). */
    public synchronized boolean addPoints(String account, int points) {
        User u = users.get(account.toLowerCase());
        if (u != null) u.points += points;
        return u != null;
    }

    /** What a game search recorded: its query first, then each trace the app posted for it, as JSON. */
    public synchronized List<String> traceEvents(String traceId) {
        List<JsonObject> t = traces.get(traceId);
        return t == null ? List.of() : t.stream().map(JsonObject::toString).toList();
    }

    // ---------------------------------------------------------------- plumbing

    private record Raw(int status, String type, byte[] body) {}

    private record Part(String filename, String type, byte[] data) {}

    private interface Handler { Object handle(Req r) throws Exception; }

    private record Route(String method, Pattern path, boolean auth, Handler handler) {}

    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    private static ApiError bad(String code, String message) { return new ApiError(400, code, message); }

    private final class Req {
        final String method, path, rawQuery;
        final Map<String, String> q = new LinkedHashMap<>();
        final List<String> queryParts = new ArrayList<>();
        final Headers h;
        final byte[] body;
        Matcher m;
        User user;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) for (String p : rawQuery.split("&")) {
                if (p.isEmpty()) continue;
                int i = p.indexOf('=');
                q.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
                queryParts.add(dec(p));
            }
            h = ex.getRequestHeaders();
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        }

        String g(int i) { return m.group(i); }

        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (JsonParseException e) {
                    throw bad("ERR_R101", "The request body is not JSON.");
                }
            }
            return json;
        }

        String s(String k) { return str(json(), k); }

        String need(String k) {
            String v = s(k);
            if (v == null || v.isBlank()) throw bad("ERR_R102", "Missing field: " + k);
            return v.trim();
        }

        double num(String k) {
            try {
                return Double.parseDouble(need(k));
            } catch (NumberFormatException e) {
                throw bad("ERR_R103", "Not a number: " + k);
            }
        }

        int num(String k, int dflt) { return s(k) == null || s(k).isBlank() ? dflt : (int) num(k); }

        int query(String k, int dflt) {
            try {
                int v = empty(q.get(k)) ? dflt : Integer.parseInt(q.get(k).trim());
                if (v < 0) throw new NumberFormatException();
                return v;
            } catch (NumberFormatException e) {
                throw bad("ERR_R103", "Not a number: " + k);
            }
        }

        String lang() {
            String l = h.getFirst("Accept-Language");
            return l == null ? "en" : l.substring(0, Math.min(2, l.length())).toLowerCase();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Raw res;
        try {
            Req r = new Req(ex);
            Object o;
            synchronized (this) { o = dispatch(r); }
            res = o instanceof Raw raw ? raw : json(200, o);
        } catch (ApiError e) {
            res = json(e.status, error(e.code, e.getMessage()));
        } catch (Exception e) {
            res = json(500, error("ERR_999", e.toString()));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        // No kept-alive connections: a test sandbox that restarts the server then leaves no pooled
        // connection to the stopped one in another sandbox's clients.
        ex.getResponseHeaders().set("Connection", "close");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(res.status, head || res.body.length == 0 ? -1 : res.body.length);
        if (!head && res.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(res.body); }
        ex.close();
        if (log) System.out.println("[standin] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
    }

    private Raw json(int status, Object body) { return new Raw(status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8)); }

    private static Map<String, Object> error(String code, String message) {
        return m("error", m("code", code, "message", message, "i18n", m("en-US", message, "th-TH", message, "vi-VN", message)));
    }

    private Object dispatch(Req r) throws Exception {
        String p = r.path.substring(1);
        if (p.startsWith("cl/")) return cl(r, p.substring(3));
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher mm = rt.path.matcher(p);
            if (!mm.matches()) continue;
            pathKnown = true;
            if (!rt.method.equals(r.method)) continue;
            r.m = mm;
            if (rt.auth) r.user = auth(r);
            return rt.handler.handle(r);
        }
        if (pathKnown) throw new ApiError(405, "ERR_R405", r.method + " is not served on " + p);
        if (!r.method.equals("GET")) throw new ApiError(405, "ERR_R405", r.method + " is not served on /" + p);
        return files(r, p);
    }

    private void route(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), auth, h));
    }

    private User auth(Req r) {
        String t = r.h.getFirst("Authorization");
        if (t != null && t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7);
        User u = t == null ? null : tokens.get(t.trim());
        if (u == null) throw new ApiError(401, "ERR_A201", t == null || t.isBlank()
                ? "Please sign in first." : "The session has ended; please sign in again.");
        return u;
    }

    private void checkSecret(Req r) {
        String s = r.h.getFirst("X-TH1GAMES-SECRET");
        if (s == null || s.isBlank() || (appSecret != null && !appSecret.equals(s)))
            throw new ApiError(403, "ERR_A301", "Unknown app secret.");
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static List<Object> l(Object... items) { return new ArrayList<>(Arrays.asList(items)); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) { return s == null || s.isBlank(); }

    /** The first non-blank value, trimmed; a trailing "" is the fallback for none. */
    static String first(String... values) {
        for (String v : values) if (!empty(v)) return v.trim();
        return values.length > 1 && "".equals(values[values.length - 1]) ? "" : null;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static String fmt(double d) { return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString(); }

    static byte[] sha(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String shaHex(String s) { return HexFormat.of().formatHex(sha(s)); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private String nextId(String prefix) { return prefix + (++seq); }

    static long nowS() { return System.currentTimeMillis() / 1000; }

    static String clTime(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private String baseNoSlash() { return baseUrl().substring(0, baseUrl().length() - 1); }

    private static String pick(JsonObject i18n, String lang) {
        if (i18n == null) return "";
        for (Map.Entry<String, JsonElement> e : i18n.entrySet())
            if (e.getKey().startsWith(lang)) return e.getValue().getAsString();
        String en = first(str(i18n, "en-US"), str(i18n, "en"));
        return en == null ? "" : en;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject loadCatalogue() {
        try {
            String f = System.getProperty("standin.catalogue");
            if (f != null) return JsonParser.parseString(Files.readString(Path.of(f))).getAsJsonObject();
            try (InputStream in = StandInServer.class.getResourceAsStream("catalogue.json")) {
                if (in != null) return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            for (String p : new String[]{"stubs/server/java/standin/catalogue.json", "standin/catalogue.json", "catalogue.json"})
                if (Files.exists(Path.of(p))) return JsonParser.parseString(Files.readString(Path.of(p))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalStateException("catalogue.json not found: run from the project root or set -Dstandin.catalogue=<file>");
    }

    // ---------------------------------------------------------------- users

    private static final class User {
        String uid, account, password, nickname, email = "", phone = "", countryCode = "", photo = "", provider = "password";
        String channel, subchannel, affiliateCode, upline, deviceToken;
        double balance, retain, exp;
        int points, verified, bonus, streak;
        long registered = nowS();
        LocalDate lastCheckIn;
        final List<Map<String, Object>> banks = new ArrayList<>();
        final List<Round> rounds = new ArrayList<>();
        final List<Mail> mails = new ArrayList<>();
        final List<Reward> rewards = new ArrayList<>();
        final List<Map<String, Object>> unclaimed = new ArrayList<>();
        final List<String> usedPromos = new ArrayList<>();
        final List<Map<String, Object>> clMessages = new ArrayList<>();
    }

    private record Round(String id, String game, double bet, double win, long time) {}

    private static final class Mail {
        final String groupId, type, category, title, content;
        final double amount;
        final long sendTime = System.currentTimeMillis();
        boolean read;
        Mail(String groupId, String type, String category, String title, String content, double amount) {
            this.groupId = groupId; this.type = type; this.category = category; this.title = title; this.content = content; this.amount = amount;
        }
    }

    private static final class Reward {
        final int no;
        final String activityNo, type, name, remark;
        final double amount;
        final long created = nowS();
        int status;
        long received;
        Reward(int no, String activityNo, String type, String name, double amount, String remark) {
            this.no = no; this.activityNo = activityNo; this.type = type; this.name = name; this.amount = amount; this.remark = remark;
        }
    }

    private static final class Txn {
        final String id, type, method, kind, remark;
        final User user;
        final double amount;
        final long created = nowS();
        String bankAccount = "";
        double charge;
        int status;
        Txn(String id, User user, String type, String method, double amount, String kind) {
            this.id = id; this.user = user; this.type = type; this.method = method; this.amount = amount; this.kind = kind;
            remark = id.substring(id.length() - 6);
        }
    }

    private record Otp(String requestId, String number, String code, User user, long expires) {}

    private User newUser(String account, String channel, String subchannel) {
        User u = new User();
        u.uid = String.valueOf(100000 + users.size() + 1);
        u.account = account;
        u.nickname = account;
        u.channel = channel;
        u.subchannel = subchannel;
        do u.affiliateCode = hex(3).toUpperCase(); while (byAffiliate(u.affiliateCode) != null);
        users.put(account.toLowerCase(), u);
        mail(u, "SYSTEM", "account", "Welcome", "Welcome to " + site + ", " + account + ".", 0);
        for (JsonObject a : list("announcements")) mail(u, "BULLETIN", "announcement", str(a, "title"), str(a, "content"), 0);
        return u;
    }

    private String uidSite(User u) { return site.toLowerCase() + "_" + u.uid; }

    private User byPhone(String cc, String phone) {
        for (User u : users.values())
            if (!u.phone.isEmpty() && u.phone.equals(phone) && (empty(cc) || cc.equals(u.countryCode))) return u;
        return null;
    }

    private User byAffiliate(String code) {
        for (User u : users.values()) if (code.equalsIgnoreCase(u.affiliateCode)) return u;
        return null;
    }

    private String newToken(User u) {
        String t = hex(24);
        tokens.put(t, u);
        return t;
    }

    private void mail(User u, String type, String category, String title, String content, double amount) {
        u.mails.add(new Mail(nextId("G"), type, category, title, content, amount));
    }

    private double turnover(User u) { return u.rounds.stream().mapToDouble(Round::bet).sum(); }

    private double deposited(User u) {
        return txns.values().stream().filter(t -> t.user == u && t.type.equals("DEPOSIT") && t.status == 1)
                .mapToDouble(t -> t.amount).sum();
    }

    private Map<String, Object> userData(User u) {
        double required = deposited(u) * turnoverMultiple, remaining = Math.max(0, required - turnover(u));
        Map<String, Object> bank = u.banks.isEmpty() ? m() : u.banks.get(0);
        return m("account", u.account, "affiliate", u.upline == null ? "" : u.upline, "balance", u.balance,
                "bank_account", bank.getOrDefault("accountNumber", ""), "bank_code", bank.getOrDefault("bankCode", ""),
                "currency", currency, "email", u.email, "exp", u.exp, "level", 1 + Math.min(9, (int) (u.exp / 1_000_000)),
                "nickname", u.nickname, "phone", u.phone, "photo", u.photo, "points", u.points, "provider_id", u.provider,
                "ratio", 1.0, "register_time", (int) u.registered, "retain", u.retain, "server_time", System.currentTimeMillis(),
                "site", site, "status", 1, "bank_setting_status", u.banks.isEmpty() ? 0 : 1, "strategy", "default",
                "topup", deposited(u) > 0 ? 1 : 0, "ttl", 86400, "uid", u.uid, "uid_site", uidSite(u),
                "verification_status", u.verified, "withdraw_limit", remaining > 0 ? -remaining : 0,
                "target_withdraw_limit", required, "withdraw_policy", "turnover", "withdraw_rule", "default");
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("GET", "config", false, this::config);
        route("GET", "feeds", true, this::feeds);
        route("POST", "user/login", false, this::login);
        route("POST", "user/login/app", false, this::appLogin);
        route("POST", "user/register/([^/]+)/([^/]+)", false, this::register);
        route("GET", "user/self", true, r -> userData(r.user));
        route("PATCH", "user/self", true, this::updateSelf);
        route("POST", "user/otp", true, this::otp);
        route("POST", "user/otp/reset", true, this::otpReset);
        route("POST", "user/otp/acknowledge", true, this::otpAcknowledge);
        route("GET", "user/statements", true, this::statements);
        route("POST", "user/free-credit", true, this::freeCredit);
        route("POST", "user/wallet/merge", true, this::mergeWallet);
        route("GET", "user/device-token", true, r -> m("exist", r.user.deviceToken != null, "status", "success"));
        route("PUT", "user/device-token", true, this::putDeviceToken);
        route("GET", "user/affiliate", true, r -> affiliate(r.user));
        route("PUT", "user/affiliate", true, this::setAffiliate);
        route("GET", "activities", true, this::activities);
        route("GET", "activities/collect", true, this::collect);
        route("GET", "activities/rewards", true, this::rewardList);
        route("POST", "activities/rewards", true, this::claimReward);
        route("POST", "activities/award", true, this::award);
        route("POST", "activities/exchange", true, this::exchange);
        route("POST", "activities/promo-code", true, this::promoCode);
        route("GET", "activities/([^/]+)/detail", true, this::activityDetail);
        route("GET", "messages/types", true, r -> m("data", mailTypes()));
        route("POST", "messages/list", true, this::mailList);
        route("POST", "messages/group", true, r -> m("data", group(r).stream().map(x -> mailData(r.user, x)).toList()));
        route("PATCH", "messages/group", true, this::mailRead);
        route("GET", "game/v2/status", true, r -> gameStatus());
        route("GET", "game/v2/options", true, r -> allOptions());
        route("GET", "game/v2/options/([^/]+)", true, r -> option(game(r.g(1))));
        route("GET", "game/v2/categories/([^/]+)", true, r -> category(r.g(1)));
        route("GET", "game/v2/sha", true, r -> m("category", shaHex(gson.toJson(allCategories())), "status", shaHex(gson.toJson(gameStatus()))));
        route("GET", "game/search/tags", true, this::tagSearch);
        route("GET", "game/search/games", true, this::gameSearch);
        route("POST", "game/search/trace", true, this::trace);
        route("POST", "game/logout/([^/]+)", true, this::gameLogout);
        route("GET", "payment/v2/info", true, r -> paymentInfo(r.user));
        route("PUT", "payment/v2/info", true, this::addBank);
        route("PUT", "payment/v2/setting", true, this::paymentSetting);
        route("GET", "payment/v2/withdraw-rule", true, r -> withdrawRule(r.user));
        route("POST", "payment/v2/history", true, this::history);
        route("POST", "payment/v2/detail", true, this::paymentDetail);
        route("GET", "payment/v2/promotion", true, this::promotion);
        route("POST", "payment/v2/slip", true, this::slip);
        route("GET", "payment/v2/([^/]+)/banks", true, r -> { method(r.g(1)); return banks(); });
        route("POST", "payment/v2/([^/]+)/deposit", true, this::deposit);
        route("POST", "payment/v2/([^/]+)/withdraw", true, this::withdraw);
        route("GET", "payment/v2/([^/]+)/transaction", true, this::checkTransaction);
        route("POST", "payment/v2/([^/]+)/transaction", true, r -> { Txn t = gatewayDeposit(r); return json(200, m("applyId", t.id, "status", "pending", "redirect_url", payUrl(t))); });
        route("POST", "payment/v2/([^/]+)/transaction/form", true, r -> m("applyId", gatewayDeposit(r).id, "status", "pending"));
    }

    // ---------------------------------------------------------------- config, feeds

    private Object config(Req r) {
        checkSecret(r);
        String base = baseNoSlash();
        Map<String, Object> login = m("phone", true);
        if (!facebookAppId.isEmpty()) login.put("facebook", m("callbackURL", base + "/callback/facebook", "clientID", facebookAppId,
                "clientSecret", "", "profileFields", l("id", "name", "email", "picture"), "redirectURI", base + "/callback/facebook",
                "scope", l("email", "public_profile")));
        if (!zaloAppId.isEmpty()) login.put("zalo", m("appId", zaloAppId, "appSecret", "", "callbackURL", base + "/callback/zalo",
                "redirectURI", base + "/callback/zalo", "scope", l(), "state", m()));
        List<String> deposit = new ArrayList<>(), withdraw = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("methods").entrySet()) {
            if (e.getValue().getAsJsonObject().has("deposit")) deposit.add(e.getKey());
            if (e.getValue().getAsJsonObject().has("withdraw")) withdraw.add(e.getKey());
        }
        Map<String, Object> c = m("announcementEnable", "1", "balanceFormat", "0,0", "cs", m("lineat", "", "enable", "0"),
                "currency", currency, "dev", "0", "forceValidation", "0", "host", hosts(), "idleTimer", "0", "locale", "vi-VN",
                "loginMethods", login, "mailboxEnable", 1, "paymentMethods", m("deposit", deposit, "withdraw", withdraw),
                "sender", site, "smsProvider", "FireMobileService",
                "smsProviders", m("FireMobileService", m("clientId", "", "clientSecret", "")), "status", "1",
                "urls", m("official", base, "pwa", base, "appWebview", siteAsReached(r)), "version", m("android", version, "ios", version),
                "miniGameEnable", 0, "tagOfTopGameCount", 3, "tagOfNewGameCount", 3, "dtVerify", 0);
        return m("config", Base64.getEncoder().encodeToString(gson.toJson(c).getBytes(StandardCharsets.UTF_8)));
    }

    /** The site at the address the app reached this server by (its settings may say localhost), as a real config names the app's own site. */
    private String siteAsReached(Req r) {
        String host = r.h.getFirst("Host");
        return host == null || host.isBlank() ? baseNoSlash() : "http://" + host;
    }

    private List<String> hosts() {
        List<String> h = new ArrayList<>(List.of(baseNoSlash()));
        h.addAll(extraHosts);
        return h;
    }

    private Object feeds(Req r) {
        checkSecret(r);
        long start = startedMs / 1000;
        List<Object> anns = new ArrayList<>();
        int i = 0;
        for (JsonObject a : list("announcements")) {
            String id = str(a, "id");
            anns.add(m("broadcast", 0, "category", a.get("category").getAsInt(), "content", str(a, "content"),
                    "endTime", (int) (start + 30 * 86400), "excerpts", str(a, "excerpts"), "id", id,
                    "images", l(m("name", id + ".png", "status", "success", "uid", ++i, "url", baseUrl() + "newbanner/" + id + ".png")),
                    "seq", i, "site", site, "slug", id, "startTime", (int) (start - 86400), "status", 1,
                    "title", str(a, "title"), "type", a.get("type").getAsInt()));
        }
        List<Object> wins = new ArrayList<>();
        for (User u : users.values())
            for (Round rd : u.rounds)
                if (rd.win >= rd.bet * 5) {
                    JsonObject g = gameOrNull(rd.game);
                    wins.add(m("broadcast_id", rd.id, "endTime", rd.time * 1000 + 3_600_000, "title", "Big win", "type", "bigwin",
                            "record", m("bet_id", rd.id, "nickname", u.nickname.charAt(0) + "***", "multiplier", fmt(rd.win / rd.bet),
                                    "win", fmt(rd.win), "game", m("id", rd.game, "provider", str(g, "provider"),
                                            "mapping_id", str(g, "mappingId"), "game_type", str(g, "type"), "name", g.get("name")))));
                }
        Collections.reverse(wins);
        Map<String, Integer> unread = new LinkedHashMap<>(Map.of("BULLETIN", 0, "REWARD", 0, "SYSTEM", 0));
        for (Mail mail : r.user.mails) if (!mail.read) unread.merge(mail.type, 1, Integer::sum);
        return m("announcementList", m("announcements", anns, "count", anns.size()),
                "broadcastList", m("broadcasts", wins.subList(0, Math.min(20, wins.size())), "count", wins.size()),
                "mailBoxInfo", m("detailRows", unread, "rows", unread.values().stream().mapToInt(x -> x).sum(), "status", true));
    }

    // ---------------------------------------------------------------- accounts

    private Object login(Req r) {
        String pw = r.need("password"), name = r.s("username"), phone = r.s("phone");
        User u;
        if (!empty(name)) u = users.get(name.trim().toLowerCase());
        else if (!empty(phone)) u = byPhone(r.s("countryCode"), phone.trim());
        else throw bad("ERR_R102", "Missing field: username or phone");
        if (u == null || u.password == null || !u.password.equals(shaHex(pw)))
            throw bad("ERR_A102", "The account or the password is wrong.");
        return m("token", newToken(u), "username", u.account);
    }

    private Object appLogin(Req r) {
        JsonObject b = r.json(), d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : b;
        String provider = first(str(b, "provider"), str(d, "provider")), accessToken = str(d, "accessToken");
        if (empty(provider)) throw bad("ERR_R102", "Missing field: provider");
        if (empty(accessToken)) throw bad("ERR_R102", "Missing field: accessToken");
        if (provider.equalsIgnoreCase("token")) {
            User u = tokens.get(accessToken);
            if (u == null) throw new ApiError(401, "ERR_A201", "The session has ended; please sign in again.");
            return m("token", newToken(u), "username", u.account);
        }
        if (!provider.matches("(?i)facebook|zalo|line|google|apple")) throw bad("ERR_A108", "Unknown login provider: " + provider);
        String key = provider.toLowerCase() + "_" + first(str(d, "id"), shaHex(accessToken).substring(0, 16));
        User u = users.get(key);
        if (u == null) {
            u = newUser(key, first(str(d, "channel"), "official"), first(str(d, "subchannel"), "apk"));
            u.provider = provider.toLowerCase();
            u.nickname = first(str(d, "name"), key);
            u.email = first(str(d, "email"), "");
            u.photo = first(str(d, "picture"), "");
        }
        return m("token", newToken(u), "username", u.account);
    }

    private Object register(Req r) {
        String phone = first(r.s("phone")), cc = first(r.s("countryCode"), "");
        String account = first(r.s("username"), phone == null ? null : cc + phone, r.s("email"), r.s("name"));
        if (account == null) throw bad("ERR_R102", "Missing field: username");
        String pw = r.need("password");
        if (!account.matches("[A-Za-z0-9_.@+\\-]{3,40}")) throw bad("ERR_A107", "The account name may hold 3 to 40 letters, digits or _.@+-");
        if (pw.length() < 6) throw bad("ERR_A106", "The password needs at least 6 characters.");
        if (users.containsKey(account.toLowerCase())) throw bad("ERR_A104", "This account is already registered.");
        if (phone != null && byPhone(cc, phone) != null) throw bad("ERR_A105", "This phone number is already registered.");
        User u = newUser(account, r.g(1), r.g(2));
        u.password = shaHex(pw);
        u.phone = phone == null ? "" : phone;
        u.countryCode = cc;
        u.email = first(r.s("email"), "");
        u.nickname = first(r.s("name"), account);
        return userData(u);
    }

    private Object updateSelf(Req r) {
        User u = r.user;
        JsonObject b = r.json();
        if (b.has("nick_name")) {
            String n = r.need("nick_name");
            if (n.length() < 2 || n.length() > 20) throw bad("ERR_A109", "The nickname needs 2 to 20 characters.");
            u.nickname = n;
        }
        if (b.has("phone")) {
            String phone = r.need("phone"), cc = first(r.s("countryCode"), "");
            if (!phone.matches("\\d{6,15}")) throw bad("ERR_A110", "The phone number needs 6 to 15 digits.");
            User other = byPhone(cc, phone);
            if (other != null && other != u) throw bad("ERR_A105", "This phone number is already registered.");
            u.phone = phone;
            u.countryCode = cc;
            u.verified = 0;
        }
        if (b.has("email")) {
            String e = r.need("email");
            if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("ERR_A111", "Not an e-mail address.");
            u.email = e;
        }
        if (b.has("photo")) u.photo = r.need("photo");
        if (!b.has("nick_name") && !b.has("phone") && !b.has("email") && !b.has("photo"))
            throw bad("ERR_R102", "Nothing to update: send nick_name, phone, email or photo.");
        return m("message", "success");
    }

    private Object otp(Req r) {
        User u = r.user;
        if (u.phone.isEmpty()) throw bad("ERR_O101", "Add a phone number first.");
        if (u.verified == 1) throw bad("ERR_O105", "The phone number is already verified.");
        return issueOtp(u, u.countryCode + u.phone);
    }

    private Map<String, Object> issueOtp(User u, String number) {
        Otp o = new Otp(hex(8), number, String.format("%06d", rnd.nextInt(1_000_000)), u, System.currentTimeMillis() + OTP_TTL_MS);
        otps.put(o.requestId(), o);
        if (log) System.out.println("[standin] SMS to " + number + ": your code is " + o.code());
        return m("number", number, "requestId", o.requestId(), "ttl", OTP_TTL_MS);
    }

    private Otp findOtp(Req r) {
        Otp o = otps.get(r.need("requestId"));
        if (o == null || o.user() != r.user) throw bad("ERR_O102", "Unknown OTP request.");
        return o;
    }

    private Object otpReset(Req r) {
        Otp o = findOtp(r);
        if (!o.number().equals(r.need("number"))) throw bad("ERR_O103", "The number does not match the OTP request.");
        otps.remove(o.requestId());
        return issueOtp(r.user, o.number());
    }

    private Object otpAcknowledge(Req r) {
        Otp o = findOtp(r);
        if (System.currentTimeMillis() > o.expires()) throw bad("ERR_O104", "The code has expired; ask for a new one.");
        if (!o.code().equals(r.need("code"))) throw bad("ERR_O106", "The code is wrong.");
        otps.remove(o.requestId());
        r.user.verified = 1;
        return m("message", "success");
    }

    private Object statements(Req r) {
        List<Object> out = new ArrayList<>();
        for (Round rd : r.user.rounds) {
            JsonObject g = gameOrNull(rd.game);
            out.add(0, m("bet", fmt(rd.bet), "betTime", String.valueOf(rd.time), "gameId", rd.game,
                    "gameName", g == null ? null : g.get("name"), "timeZone", "UTC", "win", fmt(rd.win)));
        }
        return out;
    }

    private Object freeCredit(Req r) {
        User u = r.user;
        if (r.num("exchangeType", 1) != 1) throw bad("ERR_V106", "Unknown exchange type.");
        if (u.points <= 0) throw bad("ERR_V105", "There are no points to convert.");
        u.retain += u.points;
        u.points = 0;
        return m("message", "success", "retain", u.retain);
    }

    private Object mergeWallet(Req r) {
        User u = r.user;
        if (u.retain <= 0) throw bad("ERR_P108", "There is nothing to merge.");
        mail(u, "SYSTEM", "wallet", "Wallets merged", fmt(u.retain) + " moved to the main wallet.", u.retain);
        u.balance += u.retain;
        u.retain = 0;
        return m("message", "success");
    }

    private Object putDeviceToken(Req r) {
        r.user.deviceToken = r.need("dt");
        return m("exist", true, "status", "success");
    }

    private Map<String, Object> affiliate(User u) {
        long downlines = users.values().stream().filter(x -> u.affiliateCode.equals(x.upline)).count();
        return m("affiliateCode", u.affiliateCode, "downlineCount", (int) downlines, "nick_name", u.nickname, "uid_site", uidSite(u));
    }

    private Object setAffiliate(Req r) {
        User u = r.user, owner = byAffiliate(r.need("affiliateCode"));
        if (u.upline != null) throw bad("ERR_F101", "An invitation code is already set.");
        if (owner == null) throw bad("ERR_F102", "Unknown invitation code.");
        if (owner == u) throw bad("ERR_F103", "That is your own invitation code.");
        u.upline = owner.affiliateCode;
        for (JsonObject a : list("activities"))
            if (a.get("type").getAsInt() == 5) newReward(owner, a, "CASH", a.get("rewardPerDownline").getAsDouble(), "Invited " + u.nickname);
        return l(affiliate(owner));
    }

    // ---------------------------------------------------------------- activities

    private JsonObject activity(String no) {
        for (JsonObject a : list("activities")) if (str(a, "no").equals(no)) return a;
        throw bad("ERR_V101", "Unknown activity: " + no);
    }

    private Map<String, Object> adUrl(String folder, String id) {
        return m("name", id, "status", "success", "uid", Math.abs(id.hashCode() % 10000), "url", baseUrl() + folder + "/" + id + ".png");
    }

    private Map<String, Object> activityBase(JsonObject a, String lang) {
        String no = str(a, "no"), name = pick(a.getAsJsonObject("name"), lang);
        String begin = String.valueOf(startedMs / 1000 - 86400), end = String.valueOf(startedMs / 1000 + 30 * 86400);
        return m("activityNo", no, "activityType", a.get("type").getAsInt(), "activityTypeName", str(a, "typeName"),
                "activityName", name, "name", name, "descrip", str(a, "descrip"), "activityBeginTime", begin,
                "activityEndTime", end, "displayBeginTime", begin, "displayEndTime", end, "ad_url", l(adUrl("newbanner", no)),
                "ad_small_url", l(adUrl("newbanner", no + "_small")), "receiveNo", 0, "dayDivideHour", 0, "subActivity", l());
    }

    private Object activities(Req r) {
        ensureRewards(r.user);
        List<Object> out = new ArrayList<>();
        for (JsonObject a : list("activities")) {
            Map<String, Object> d = activityBase(a, r.lang());
            d.putAll(m("template", "", "tournament", 0, "isSelect", false, "category", a.get("type").getAsInt(),
                    "bannerBeginTime", d.get("activityBeginTime"), "bannerEndTime", d.get("activityEndTime"),
                    "classification", str(a, "typeName"), "carouselUrl", l(adUrl("newbanner", str(a, "no") + "_carousel")),
                    "ad_begin_time", d.get("activityBeginTime"), "ad_end_time", d.get("activityEndTime")));
            out.add(d);
        }
        return m("data", out);
    }

    private Reward pending(User u, String activityNo) {
        for (Reward rw : u.rewards) if (rw.activityNo.equals(activityNo) && rw.status == 0) return rw;
        return null;
    }

    private Reward newReward(User u, JsonObject a, String type, double amount, String remark) {
        Reward rw = new Reward(++seq, str(a, "no"), type, pick(a.getAsJsonObject("name"), "en"), amount, remark);
        u.rewards.add(rw);
        return rw;
    }

    private int streak(User u) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        return u.lastCheckIn != null && !u.lastCheckIn.isBefore(today.minusDays(1)) ? u.streak : 0;
    }

    /** Makes the rewards a user has earned claimable: today's check-in and the first deposit bonus. */
    private void ensureRewards(User u) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonObject a : list("activities")) {
            int type = a.get("type").getAsInt();
            String no = str(a, "no");
            if (type == 1) {
                Reward p = pending(u, no);
                if (p != null && p.created / 86400 != nowS() / 86400) { u.rewards.remove(p); p = null; }
                JsonArray amounts = a.getAsJsonArray("rewards");
                if (p == null && !today.equals(u.lastCheckIn))
                    newReward(u, a, "POINTS", amounts.get(streak(u) % amounts.size()).getAsDouble(), "Day " + (streak(u) + 1));
            } else if (type == 4 && u.rewards.stream().noneMatch(x -> x.activityNo.equals(no))) {
                txns.values().stream().filter(t -> t.user == u && t.type.equals("DEPOSIT") && t.status == 1
                        && t.amount >= a.get("minimumDeposit").getAsDouble()).findFirst().ifPresent(t ->
                        newReward(u, a, "CASH", Math.min(t.amount * a.get("rewardPercentage").getAsDouble(),
                                a.get("maximumBonus").getAsDouble()), "Bonus on deposit " + t.id));
            }
        }
    }

    private Object activityDetail(Req r) {
        User u = r.user;
        JsonObject a = activity(r.g(1));
        ensureRewards(u);
        String no = str(a, "no");
        int type = a.get("type").getAsInt();
        Reward p = pending(u, no);
        Map<String, Object> d = activityBase(a, r.lang());
        d.putAll(m("awards", l(), "continueDays", 0, "doubleRates", l(), "policy", "", "progress", l(), "receiveStatus", p == null ? 1 : 0,
                "ruleName", "", "games", l(), "reward", l(), "luckyDrawPoints", 0, "unclaimedReward", u.unclaimed, "prizes", l(),
                "receiveNo", p == null ? 0 : p.no, "deadline", d.get("activityEndTime"), "achieveStatus", p == null ? 0 : 1,
                "ad_small_url", l(adUrl("newbanner", no + "_small"))));
        switch (type) {
            case 1 -> {
                JsonArray amounts = a.getAsJsonArray("rewards");
                int days = streak(u);
                LocalDate today = LocalDate.now(ZoneOffset.UTC), day1 = today.minusDays(today.equals(u.lastCheckIn) ? days - 1 : days);
                List<Object> progress = new ArrayList<>(), reward = new ArrayList<>(), rates = new ArrayList<>();
                for (int i = 0; i < amounts.size(); i++) {
                    progress.add(m("achieve", i < days, "date", day1.plusDays(i).toString(), "target", 1, "turnover", i < days ? 1 : 0, "deposit", 0.0));
                    reward.add(m("item", i + 1, "reward", amounts.get(i).getAsInt()));
                    rates.add(1);
                }
                d.putAll(m("continueDays", days, "progress", progress, "reward", reward, "doubleRates", rates));
            }
            case 2 -> {
                List<Object> prizes = new ArrayList<>();
                for (JsonElement e : a.getAsJsonArray("prizes")) prizes.add(m("prize", e.getAsString(), "amount", e.getAsString()));
                d.putAll(m("luckyDrawPoints", a.get("drawPoints").getAsInt(), "prizes", prizes,
                        "receiveStatus", u.points >= a.get("drawPoints").getAsInt() ? 0 : 1));
            }
            case 3 -> {
                List<Object> awards = new ArrayList<>();
                for (JsonElement e : a.getAsJsonArray("awards")) {
                    JsonObject w = e.getAsJsonObject();
                    awards.add(m("award", w.get("award").getAsInt(), "originalPoints", w.get("originalPoints").getAsInt(),
                            "points", w.get("points").getAsInt(), "userPoints", u.points,
                            "discount", fmt(Math.round(100 - 100 * w.get("points").getAsDouble() / w.get("originalPoints").getAsDouble()) / 100.0)));
                }
                d.put("awards", awards);
            }
            case 4 -> {
                double first = txns.values().stream().filter(t -> t.user == u && t.type.equals("DEPOSIT") && t.status == 1)
                        .mapToDouble(t -> t.amount).findFirst().orElse(0);
                d.putAll(m("minimumDeposit", a.get("minimumDeposit").getAsBigDecimal(), "rewardPercentage", a.get("rewardPercentage").getAsBigDecimal(),
                        "maximumBonus", a.get("maximumBonus").getAsBigDecimal(), "limitDepositAmount", a.get("minimumDeposit").getAsBigDecimal(),
                        "progress", l(m("achieve", first >= a.get("minimumDeposit").getAsDouble(), "date", LocalDate.now(ZoneOffset.UTC).toString(),
                                "target", a.get("minimumDeposit").getAsInt(), "turnover", 0, "deposit", first))));
            }
            case 5 -> d.putAll(m("totalAffiliate", affiliate(u).get("downlineCount"), "totalReceivedReward",
                    (int) u.rewards.stream().filter(x -> x.activityNo.equals(no) && x.status == 1).mapToDouble(x -> x.amount).sum()));
            default -> { }
        }
        return m("data", d);
    }

    private Map<String, Object> rewardData(Reward rw, String lang) {
        Map<String, Object> d = activityBase(activity(rw.activityNo), lang);
        d.putAll(m("amount", rw.amount, "receiveStatus", rw.status, "receiveTime", rw.status == 1 ? String.valueOf(rw.received) : "",
                "remark", rw.remark, "rewardName", rw.name, "rewardType", rw.type, "withdrawalMultiple", 1, "receiveNo", rw.no));
        return d;
    }

    private Object rewardList(Req r) {
        ensureRewards(r.user);
        List<Object> out = new ArrayList<>();
        for (Reward rw : r.user.rewards) out.add(0, rewardData(rw, r.lang()));
        return m("data", out);
    }

    private void credit(User u, String type, double amount) {
        switch (type) {
            case "POINTS" -> u.points += (int) amount;
            case "FREE" -> u.retain += amount;
            default -> u.balance += amount;
        }
    }

    private Object claimReward(Req r) {
        User u = r.user;
        JsonObject a = activity(r.need("activityNo"));
        int no = (int) r.num("receiveNo");
        ensureRewards(u);
        Reward rw = u.rewards.stream().filter(x -> x.no == no && x.activityNo.equals(str(a, "no"))).findFirst()
                .orElseThrow(() -> bad("ERR_V103", "There is no such reward to receive."));
        if (rw.status == 1) throw bad("ERR_V102", "This reward has already been received.");
        rw.status = 1;
        rw.received = nowS();
        credit(u, rw.type, rw.amount);
        if (a.get("type").getAsInt() == 1) {
            u.streak = streak(u) + 1;
            u.lastCheckIn = LocalDate.now(ZoneOffset.UTC);
        }
        mail(u, "REWARD", str(a, "typeName"), rw.name, rw.remark, rw.amount);
        return m("data", m("award", (int) rw.amount, "balance", fmt(u.balance), "doubleRate", 1.0, "message", "success",
                "type", rw.type, "levelTitle", "", "activityType", a.get("type").getAsInt()));
    }

    private JsonObject activityOfType(Req r, int type) {
        JsonObject a = activity(r.need("activityNo"));
        if (a.get("type").getAsInt() != type) throw bad("ERR_V104", "This activity does not offer that.");
        return a;
    }

    private Object award(Req r) {
        User u = r.user;
        JsonObject a = activityOfType(r, 2);
        int cost = a.get("drawPoints").getAsInt();
        if (u.points < cost) throw bad("ERR_V105", "Not enough points: " + cost + " needed.");
        u.points -= cost;
        JsonArray prizes = a.getAsJsonArray("prizes");
        int i = rnd.nextInt(prizes.size());
        Reward rw = newReward(u, a, "CASH", prizes.get(i).getAsDouble(), "Lucky wheel");
        rw.status = 1;
        rw.received = nowS();
        credit(u, "CASH", rw.amount);
        return m("data", m("award", i, "points", u.points, "originalPoints", cost, "discount", "0", "reward", fmt(rw.amount),
                "type", "CASH", "receiveReward", (int) rw.amount, "receiveNo", rw.no, "awards", l(i)));
    }

    private Object exchange(Req r) {
        User u = r.user;
        JsonObject a = activityOfType(r, 3);
        int wanted = (int) r.num("exchangeAward"), times = Math.max(1, r.num("numberOfTimes", 1));
        JsonArray awards = a.getAsJsonArray("awards");
        JsonObject w = null;
        for (int i = 0; i < awards.size(); i++) {
            JsonObject x = awards.get(i).getAsJsonObject();
            if (x.get("award").getAsInt() == wanted || (w == null && i == wanted)) w = x;
        }
        if (w == null) throw bad("ERR_V110", "Unknown award: " + wanted);
        int cost = w.get("points").getAsInt() * times;
        if (u.points < cost) throw bad("ERR_V105", "Not enough points: " + cost + " needed.");
        u.points -= cost;
        List<Object> received = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            u.unclaimed.add(m("createTime", String.valueOf(nowS()), "exchangeTransferId", hex(6), "points", w.get("points").getAsInt(),
                    "reward", w.get("award").getAsString(), "rewardSource", 3, "rewardType", "CASH"));
            received.add(w.get("award").getAsInt());
        }
        return m("data", m("points", u.points, "receiveRewards", received, "unclaimedReward", u.unclaimed));
    }

    private Object collect(Req r) {
        User u = r.user;
        if (u.unclaimed.isEmpty()) throw bad("ERR_V107", "There is nothing to collect.");
        double sum = 0;
        List<String> prizes = new ArrayList<>();
        for (Map<String, Object> x : u.unclaimed) {
            sum += Double.parseDouble((String) x.get("reward"));
            prizes.add((String) x.get("reward"));
        }
        u.unclaimed.clear();
        u.balance += sum;
        mail(u, "REWARD", "exchange", "Exchange collected", fmt(sum) + " added to the balance.", sum);
        return m("data", m("exchangeAmount", (int) sum, "exchangePrize", prizes));
    }

    private Object promoCode(Req r) {
        User u = r.user;
        String code = r.need("promoCode").toUpperCase();
        JsonElement amount = cat.getAsJsonObject("promoCodes").get(code);
        if (amount == null) throw bad("ERR_V108", "Unknown promo code.");
        if (u.usedPromos.contains(code)) throw bad("ERR_V109", "This promo code has already been used.");
        u.usedPromos.add(code);
        u.balance += amount.getAsDouble();
        mail(u, "REWARD", "promo", "Promo code " + code, fmt(amount.getAsDouble()) + " added to the balance.", amount.getAsDouble());
        return m("message", "success", "amount", amount.getAsDouble(), "balance", u.balance);
    }

    // ---------------------------------------------------------------- inbox

    private static final String[] MAIL_TYPES = {"SYSTEM", "REWARD", "BULLETIN"};

    private List<Object> mailTypes() {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < MAIL_TYPES.length; i++)
            out.add(m("categories", l(m("category", MAIL_TYPES[i].toLowerCase(), "categoryId", String.valueOf(i + 1))),
                    "type", MAIL_TYPES[i], "typeId", String.valueOf(i + 1), "mIsSelected", i == 0));
        return out;
    }

    private Map<String, Object> mailData(User u, Mail x) {
        return m("category", x.category, "content", x.content, "deadline", "", "from", site, "groupId", x.groupId, "image", "",
                "isDelete", false, "isRead", x.read, "amount", x.amount, "receiveNo", 0, "receiveStatus", 1,
                "sendTime", x.sendTime, "site", site, "subId", Long.parseLong(x.groupId.substring(1)), "title", x.title, "to", uidSite(u), "type", x.type,
                "isSelected", false, "isExpand", false);
    }

    private Object mailList(Req r) {
        String type = first(r.s("type"), "ALL").toUpperCase();
        if (!type.equals("ALL") && !Arrays.asList(MAIL_TYPES).contains(type)) throw bad("ERR_M102", "Unknown message type: " + type);
        int limit = r.num("limit", 20), page = r.num("page", 1);
        if (limit < 1 || limit > 100 || page < 1) throw bad("ERR_M103", "limit must be 1 to 100 and page at least 1.");
        List<Object> all = new ArrayList<>();
        for (Mail x : r.user.mails) if (type.equals("ALL") || x.type.equals(type)) all.add(0, mailData(r.user, x));
        int from = Math.min(all.size(), (page - 1) * limit);
        return m("data", all.subList(from, Math.min(all.size(), from + limit)));
    }

    private List<Mail> group(Req r) {
        String g = r.need("groupId");
        List<Mail> out = r.user.mails.stream().filter(x -> x.groupId.equals(g)).toList();
        if (out.isEmpty()) throw bad("ERR_M101", "Unknown message group: " + g);
        return out;
    }

    private Object mailRead(Req r) {
        boolean read = r.s("isRead") == null || Boolean.parseBoolean(r.s("isRead"));
        List<Mail> g = group(r);
        for (Mail x : g) x.read = read;
        return mailData(r.user, g.get(0));
    }

    // ---------------------------------------------------------------- games

    private JsonObject gameOrNull(String code) {
        for (JsonObject g : list("games")) if (str(g, "code").equalsIgnoreCase(code)) return g;
        return null;
    }

    private JsonObject game(String code) {
        JsonObject g = gameOrNull(code);
        if (g == null) throw bad("ERR_G101", "Unknown game: " + code);
        return g;
    }

    private Map<String, Object> option(JsonObject g) {
        String id = String.join("|", str(g, "provider"), str(g, "mappingId"), str(g, "type"), str(g, "gameId"));
        return m("demo", g.get("demo").getAsInt(), "id", id, "limited_bonus", 0, "name", g.get("name"), "portrait", g.get("portrait").getAsInt(),
                "providerId", str(g, "provider"), "gameId", str(g, "gameId"), "gameTypeId", str(g, "type"), "mappingId", str(g, "mappingId"),
                "lang", "en-US", "returnUrl", baseUrl(), "updateTime", startedMs, "gameCode", str(g, "code"));
    }

    private Map<String, Object> allOptions() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (JsonObject g : list("games")) out.put(str(g, "code"), option(g));
        return out;
    }

    private Map<String, List<String>> gameStatus() {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (JsonObject g : list("games")) out.computeIfAbsent(str(g, "status"), k -> new ArrayList<>()).add(str(g, "code"));
        return out;
    }

    private Map<String, Object> category(String id) {
        JsonObject c = list("categories").stream().filter(x -> str(x, "id").equals(id)).findFirst()
                .orElseThrow(() -> bad("ERR_G102", "Unknown category: " + id));
        int virtual = c.get("virtual").getAsInt();
        List<JsonObject> games = list("games");
        if (id.equals("new")) games.removeIf(g -> !g.get("new").getAsBoolean());
        else if (id.equals("top")) {
            games.removeIf(g -> g.get("hot").getAsInt() <= 0);
            games.sort(Comparator.comparingInt((JsonObject g) -> g.get("hot").getAsInt()).reversed());
            games = games.subList(0, Math.min(3, games.size()));
        } else games.removeIf(g -> !str(g, "category").equals(id));
        List<Object> out = new ArrayList<>();
        for (JsonObject g : games)
            out.add(m("mode", "game", "category", id, "parentCategory", str(g, "category"), "id", str(g, "code"),
                    "image", baseUrl() + "default/games/" + str(g, "code") + ".png", "name", g.get("name"), "virtual", virtual,
                    "header", 0, "g", str(g, "code"), "status", str(g, "status"), "isBig", out.isEmpty(), "isFavorite", false,
                    "isHotTag", g.get("hot").getAsInt() > 0, "isNewTag", g.get("new").getAsBoolean(), "hotNo", g.get("hot").getAsInt()));
        return m("id", id, "list", out, "name", str(c, "name"), "virtual", virtual);
    }

    private List<Object> allCategories() {
        return list("categories").stream().map(c -> (Object) category(str(c, "id"))).toList();
    }

    /** Search candidates: the catalogue's tags, one per provider, and the games themselves. */
    private List<Map<String, Object>> searchables() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : list("tags")) out.add(m("id", str(t, "id"), "type", "tag", "i18n", t.get("i18n")));
        list("games").stream().map(g -> str(g, "provider")).distinct()
                .forEach(p -> out.add(m("id", p, "type", "provider", "i18n", m("en-US", p, "th-TH", p, "vi-VN", p))));
        for (JsonObject g : list("games")) out.add(m("id", str(g, "code"), "type", "game", "i18n", g.get("name")));
        return out;
    }

    private Object tagSearch(Req r) {
        String q = first(r.q.get("q"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : searchables()) {
            if (q == null) {
                if (s.get("type").equals("tag")) { s.put("score", "1"); out.add(s); }
                continue;
            }
            double best = 0;
            for (Map.Entry<String, JsonElement> e : ((JsonObject) gson.toJsonTree(s.get("i18n"))).entrySet()) {
                String name = e.getValue().getAsString().toLowerCase();
                if (name.contains(q.toLowerCase())) best = Math.max(best, (double) q.length() / name.length());
            }
            if (((String) s.get("id")).equalsIgnoreCase(q)) best = 1;
            if (best > 0) { s.put("score", String.format(Locale.US, "%.2f", best)); out.add(s); }
        }
        out.sort(Comparator.comparing((Map<String, Object> s) -> (String) s.get("score")).reversed());
        return m("result", out);
    }

    private Object gameSearch(Req r) {
        String id = first(r.q.get("id")), q = first(r.q.get("q"));
        List<String> result = new ArrayList<>();
        Map<String, Object> hit = id == null ? null : searchables().stream().filter(s -> s.get("id").equals(id)).findFirst().orElse(null);
        for (JsonObject g : list("games")) {
            boolean match;
            if (hit != null) match = switch ((String) hit.get("type")) {
                case "tag" -> g.getAsJsonArray("tags").contains(JsonParser.parseString('"' + id + '"'));
                case "provider" -> str(g, "provider").equals(id);
                default -> str(g, "code").equals(id);
            };
            else if (id != null) throw bad("ERR_G103", "Unknown search id: " + id);
            else if (q != null) match = g.get("name").toString().toLowerCase().contains(q.toLowerCase());
            else throw bad("ERR_G103", "Send id or q.");
            if (match) result.add(str(g, "code"));
        }
        String traceId = hex(8);
        traces.put(traceId, new ArrayList<>(List.of((JsonObject) gson.toJsonTree(r.q))));
        return m("traceId", traceId, "result", result);
    }

    private Object trace(Req r) {
        List<JsonObject> t = traces.get(r.need("traceId"));
        if (t == null) throw bad("ERR_G104", "Unknown traceId.");
        t.add(r.json());
        return m("message", "success", "events", t.size());
    }

    private Object gameLogout(Req r) {
        String p = r.g(1);
        if (list("games").stream().noneMatch(g -> str(g, "provider").equalsIgnoreCase(p))) throw bad("ERR_G105", "Unknown provider: " + p);
        return m("message", "success", "providerId", p.toUpperCase());
    }

    // ---------------------------------------------------------------- payments

    private JsonObject method(String name) {
        JsonObject mo = cat.getAsJsonObject("methods").getAsJsonObject(name);
        if (mo == null) throw bad("ERR_P103", "Unknown payment method: " + name);
        return mo;
    }

    private JsonObject limits(String name, String kind) {
        JsonObject lim = method(name).getAsJsonObject(kind);
        if (lim == null) throw bad("ERR_P103", name + " does not take " + kind + "s.");
        return lim;
    }

    private double amount(Req r, JsonObject lim) {
        double a = r.num("amount");
        if (a < lim.get("min").getAsDouble() || a > lim.get("max").getAsDouble())
            throw bad("ERR_P101", "The amount must be between " + fmt(lim.get("min").getAsDouble()) + " and " + fmt(lim.get("max").getAsDouble()) + ".");
        return a;
    }

    private List<Object> banks() {
        List<Object> out = new ArrayList<>();
        for (JsonObject b : list("banks"))
            out.add(m("name", b.get("name"), "shortName", str(b, "shortName"), "shortNameSMS", str(b, "shortName"), "bankCode", str(b, "bankCode"),
                    "imageBankCode", str(b, "bankCode"), "imageUrl", baseUrl() + "logos/" + str(b, "bankCode") + ".png"));
        return out;
    }

    private Map<String, Object> paymentInfo(User u) {
        return m("bankInfo", u.banks, "bonus", u.bonus, "paymentDetail", l(), "uidSite", uidSite(u));
    }

    private Object addBank(Req r) {
        User u = r.user;
        String code = r.need("bankCode").toUpperCase(), account = r.need("bankAccount"), holder = r.need("holderName");
        if (list("banks").stream().noneMatch(b -> str(b, "bankCode").equals(code))) throw bad("ERR_P104", "Unknown bank: " + code);
        if (!account.matches("\\d{6,20}")) throw bad("ERR_P110", "The account number needs 6 to 20 digits.");
        if (u.banks.stream().anyMatch(b -> b.get("accountNumber").equals(account))) throw bad("ERR_P105", "This bank account is already added.");
        int sp = holder.lastIndexOf(' ');
        String firstName = sp < 0 ? holder : holder.substring(0, sp), last = sp < 0 ? "" : holder.substring(sp + 1);
        u.banks.add(m("accountNumber", account, "bankCode", code, "branch", first(r.s("branch"), ""), "firstNameEn", firstName,
                "firstNameLocale", firstName, "holderName", holder, "lastNameEn", last, "lastNameLocale", last));
        return m("message", "success");
    }

    private Object paymentSetting(Req r) {
        int bonus = (int) r.num("bonus");
        if (bonus != 0 && bonus != 1) throw bad("ERR_P111", "bonus must be 0 or 1.");
        r.user.bonus = bonus;
        return paymentInfo(r.user);
    }

    private Txn newTxn(User u, String type, String method, double amount, String kind) {
        Txn t = new Txn(nextId(type.charAt(0) + "T" + nowS()), u, type, method, amount, kind);
        txns.put(t.id, t);
        return t;
    }

    private void settle(Txn t) {
        t.status = 1;
        if (t.type.equals("DEPOSIT")) {
            t.user.balance += t.amount - t.charge;
            mail(t.user, "SYSTEM", "deposit", "Deposit received", fmt(t.amount) + " via " + t.method + " (" + t.id + ").", t.amount);
        } else mail(t.user, "SYSTEM", "withdraw", "Withdrawal paid", fmt(t.amount - t.charge) + " to " + t.bankAccount + " (" + t.id + ").", t.amount);
    }

    private double charge(JsonObject lim, double amount) {
        double c = lim.get("charge").getAsDouble();
        return "percentage".equals(str(lim, "chargeUnit")) ? Math.round(amount * c) / 100.0 : c;
    }

    private String payUrl(Txn t) { return baseUrl() + "pay/" + t.id; }

    private Txn gatewayDeposit(Req r) {
        String tt = first(r.s("transferType"), "DEPOSIT").toUpperCase();
        if (!tt.equals("DEPOSIT")) throw bad("ERR_P112", "Only deposits go through the gateway; use withdraw.");
        JsonObject lim = limits(r.g(1), "deposit");
        Txn t = newTxn(r.user, "DEPOSIT", r.g(1), amount(r, lim), "gateway");
        t.charge = charge(lim, t.amount);
        return t;
    }

    private Object deposit(Req r) {
        User u = r.user;
        String method = r.g(1);
        JsonObject lim = limits(method, "deposit");
        double amount = amount(r, lim);
        String kind = r.s("card_code") != null ? "card" : r.s("receipt") != null || r.s("targetAccountNumber") != null ? "manual" : "gateway";
        String name = u.nickname;
        if (kind.equals("card")) {
            r.need("card_seri");
            r.need("card_type");
        } else if (kind.equals("manual")) {
            String receipt = r.need("receipt"), target = r.need("targetAccountNumber");
            if (slips.keySet().stream().noneMatch(receipt::contains)) throw bad("ERR_P106", "Upload the transfer slip first and send its url as receipt.");
            JsonArray targets = method(method).getAsJsonArray("targets");
            if (targets == null || !targets.toString().contains('"' + target + '"')) throw bad("ERR_P104", "Unknown target account: " + target);
            name = first(r.s("applyerHolderName"), name);
        }
        Txn t = newTxn(u, "DEPOSIT", method, amount, kind);
        t.charge = charge(lim, amount);
        t.bankAccount = first(r.s("applyerAccountNumber"), "");
        if (!kind.equals("gateway") && autoApprove) settle(t);
        return m("applyId", t.id, "amount", fmt(amount), "cdtime", String.valueOf(t.created + 900), "status", status(t),
                "deviceNumber", "", "name", name, "qrcode", kind.equals("gateway") ? payUrl(t) : null, "remarks", t.remark,
                "yltOrderNo", "YLT" + t.id);
    }

    private static String status(Txn t) { return t.status == 0 ? "pending" : t.status == 1 ? "success" : "failed"; }

    private Map<String, Object> withdrawRule(User u) {
        double required = deposited(u) * turnoverMultiple, done = turnover(u), remaining = Math.max(0, required - done);
        double min = Double.MAX_VALUE, max = 0;
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("methods").entrySet()) {
            JsonObject w = e.getValue().getAsJsonObject().getAsJsonObject("withdraw");
            if (w != null) { min = Math.min(min, w.get("min").getAsDouble()); max = Math.max(max, w.get("max").getAsDouble()); }
        }
        boolean enable = remaining <= 0;
        String text = "Bet " + fmt(turnoverMultiple) + " times your deposits before you withdraw.";
        return m("adUrl", l(), "balance", fmt(u.balance), "description", m("en-US", text, "th-TH", text, "vi-VN", text),
                "differAmountLimit", fmt(remaining), "enableWithdraw", enable, "enableWithdrawAmount", fmt(enable ? u.balance : 0),
                "policy", "turnover", "ruleName", "turnover x" + fmt(turnoverMultiple),
                "rules", l(m("achieve", enable, "differNextLevel", fmt(remaining), "greaterEqualThen", required, "lessEqualThen", required, "maxWithdrawAmount", max)),
                "minimumWithdrawAmount", fmt(min), "maximumWithdrawAmount", fmt(max), "maxWithdrawStatus", u.balance > max);
    }

    private Object withdraw(Req r) {
        User u = r.user;
        JsonObject lim = limits(r.g(1), "withdraw");
        double amount = amount(r, lim);
        String code = r.need("applyerBankCode"), account = r.need("applyerAccountNumber");
        if (u.banks.stream().noneMatch(b -> b.get("bankCode").equals(code) && b.get("accountNumber").equals(account)))
            throw bad("ERR_P104", "Add this bank account first.");
        if (!(Boolean) withdrawRule(u).get("enableWithdraw")) throw bad("ERR_P109", "Bet through your deposits before you withdraw.");
        if (amount > u.balance) throw bad("ERR_P102", "The balance is not enough.");
        long today = txns.values().stream().filter(t -> t.user == u && t.type.equals("WITHDRAW") && t.created / 86400 == nowS() / 86400).count();
        if (today >= lim.get("daily").getAsInt()) throw bad("ERR_P115", "No more withdrawals today.");
        Txn t = newTxn(u, "WITHDRAW", r.g(1), amount, "bank");
        t.charge = charge(lim, amount);
        t.bankAccount = account;
        u.balance -= amount;
        if (autoApprove) settle(t);
        return m("applyId", t.id, "balance", fmt(u.balance), "charge", fmt(t.charge), "realAmount", fmt(amount - t.charge));
    }

    private Object checkTransaction(Req r) {
        method(r.g(1));
        Txn last = null;
        for (Txn t : txns.values()) if (t.user == r.user && t.method.equals(r.g(1))) last = t;
        return last == null ? m() : m("applyId", last.id, "status", status(last));
    }

    private Object history(Req r) {
        int days = r.num("returnDays", 20);
        if (days < 1 || days > 90) throw bad("ERR_P114", "returnDays must be 1 to 90.");
        List<Object> out = new ArrayList<>();
        for (Txn t : txns.values())
            if (t.user == r.user && t.created >= nowS() - days * 86400L)
                out.add(0, m("amount", fmt(t.amount), "applyId", t.id, "createTime", String.valueOf(t.created),
                        "paymentMethod", t.method, "status", t.status, "transferType", t.type));
        return out;
    }

    private Object paymentDetail(Req r) {
        String tt = r.need("transferType").toUpperCase();
        if (!tt.equals("DEPOSIT") && !tt.equals("WITHDRAW")) throw bad("ERR_P112", "transferType must be DEPOSIT or WITHDRAW.");
        String kind = tt.toLowerCase();
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("methods").entrySet()) {
            JsonObject mo = e.getValue().getAsJsonObject(), lim = mo.getAsJsonObject(kind);
            if (lim == null) continue;
            List<Object> processing = new ArrayList<>();
            long today = 0;
            for (Txn t : txns.values()) {
                if (t.user != r.user || !t.method.equals(e.getKey()) || !t.type.equals(tt)) continue;
                if (t.created / 86400 == nowS() / 86400) today++;
                if (t.status == 0) processing.add(m("actualPaymentTransferNo", "", "amount", fmt(t.amount), "applyId", t.id,
                        "bankAccount", t.bankAccount, "createTime", String.valueOf(t.created), "remark", t.remark, "status", status(t),
                        "transferType", t.type, "uitSite", uidSite(r.user)));
            }
            int min = lim.get("min").getAsInt(), max = lim.get("max").getAsInt();
            List<Object> presets = l(min, min * 2, min * 5, min * 10);
            out.add(m("banks", mo.has("targets") && kind.equals("deposit") ? mo.get("targets") : l(), "charge", fmt(lim.get("charge").getAsDouble()),
                    "chargeUnit", str(lim, "chargeUnit"), "maximum", max, "method", e.getKey(), "minimum", min, "processing", processing,
                    "quota", (int) Math.max(0, lim.get("daily").getAsInt() - today), "sort", out.size() + 1, "transferType", tt,
                    "withdrawConut", (int) (tt.equals("WITHDRAW") ? today : 0), "optional", presets, "originalItem", presets));
        }
        return out;
    }

    private Object promotion(Req r) {
        JsonObject a = list("activities").stream().filter(x -> x.get("type").getAsInt() == 4).findFirst()
                .orElseThrow(() -> bad("ERR_V101", "No deposit promotion."));
        Map<String, Object> base = activityBase(a, r.lang());
        String no = str(a, "no");
        return m("adSmallUrl", l(adUrl("newbanner", no + "_small")), "adUrl", l(adUrl("newbanner", no)), "bonusType", r.user.bonus,
                "carouselUrl", l(), "category", 4, "descrip", str(a, "descrip"), "endTime", base.get("activityEndTime"),
                "maxBonus", a.get("maximumBonus").getAsInt(), "operator", "", "personalBonusOffUrl", l(adUrl("newbanner", no + "_off")),
                "personalBonusOnUrl", l(adUrl("newbanner", no + "_on")), "promotionsNo", no, "rewardList", l(), "site", site,
                "startTime", base.get("activityBeginTime"), "title", base.get("activityName"),
                "turnoverLimitMultiple", a.get("turnoverLimitMultiple").getAsInt(), "weight", 1);
    }

    private Object slip(Req r) {
        String ct = String.join(";", r.h.getOrDefault("Content-Type", List.of()));
        Matcher b = Pattern.compile("boundary=\"?([^\";,]+)").matcher(ct);
        if (!b.find()) throw bad("ERR_R104", "Expected a multipart/form-data body.");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(Pattern.quote("--" + b.group(1)))) {
            int sep = chunk.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = chunk.substring(0, sep), data = chunk.substring(sep + 4);
            if (!head.matches("(?is).*name=\"slip\".*")) continue;
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            if (data.isEmpty()) throw bad("ERR_P106", "The slip is empty.");
            if (data.length() > 5_000_000) throw bad("ERR_P107", "The slip is larger than 5 MB.");
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head), ty = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            String filename = fn.find() ? fn.group(1) : "slip", ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
            String id = "slip" + (++seq) + ext.toLowerCase();
            slips.put(id, new Part(filename, ty.find() ? ty.group(1) : contentType(ext), data.getBytes(StandardCharsets.ISO_8859_1)));
            return json(200, m("url", baseUrl() + "slips/" + id, "name", filename, "size", data.length()));
        }
        throw bad("ERR_P106", "Missing multipart part: slip");
    }

    // ---------------------------------------------------------------- Competition Labs

    private static final Pattern CL_BOARD = Pattern.compile("contests/([^/]+)/leaderboard");
    private static final Pattern CL_MESSAGES = Pattern.compile("members/reference/([^/]+)/messages");
    private static final Pattern CL_FILTER = Pattern.compile("statusCode(>=|<=|>|<|=)(-?\\d+)");

    private Object cl(Req r, String p) {
        String key = r.h.getFirst("X-API-KEY");
        if (key == null || !key.equals(clApiKey)) throw new ApiError(401, "ERR_C101", "Unknown X-API-KEY.");
        if (!r.method.equals("GET")) throw new ApiError(405, "ERR_R405", r.method + " is not served on cl/" + p);
        String lang = first(r.q.get("_lang"), "en");
        Matcher mm;
        if (p.equals("competitions")) return competitions(r, lang);
        if (p.equals("contests")) return contests(first(r.q.get("competitionId"), ""), lang);
        if ((mm = CL_BOARD.matcher(p)).matches()) return leaderboard(mm.group(1), r);
        if ((mm = CL_MESSAGES.matcher(p)).matches()) return clMessages(mm.group(1), r.q.get("status"));
        throw new ApiError(404, "ERR_R404", "No such Competition Labs path: " + p);
    }

    private long[] window(JsonObject c) {
        long start = startedMs + c.get("startOffsetMinutes").getAsLong() * 60_000;
        return new long[]{start, start + c.get("durationMinutes").getAsLong() * 60_000};
    }

    /** Competition status 3 ready, 5 active, 7 finished; contest status 1 ready, 2 active, 3 finished. */
    private int phase(JsonObject c) {
        long[] w = window(c);
        long now = System.currentTimeMillis();
        return now < w[0] ? 0 : now < w[1] ? 1 : 2;
    }

    private Object competitions(Req r, String lang) {
        String include = first(r.q.get("_include"), "");
        List<Object> out = new ArrayList<>();
        for (JsonObject c : list("competitions")) {
            int phase = phase(c), code = new int[]{3, 5, 7}[phase];
            boolean keep = true;
            for (String part : r.queryParts) {
                Matcher f = CL_FILTER.matcher(part);
                if (!f.matches()) continue;
                int v = Integer.parseInt(f.group(2));
                keep &= switch (f.group(1)) {
                    case ">=" -> code >= v;
                    case "<=" -> code <= v;
                    case ">" -> code > v;
                    case "<" -> code < v;
                    default -> code == v;
                };
            }
            if (!keep) continue;
            long[] w = window(c);
            String id = str(c, "id");
            List<Object> products = new ArrayList<>();
            if (include.contains("products")) for (JsonElement e : c.getAsJsonArray("products")) {
                JsonObject g = game(e.getAsString());
                products.add(m("name", pick(g.getAsJsonObject("name"), lang), "productType", str(g, "type").equals("fish") ? "Fish" : str(g, "type").equals("slot") ? "Slots" : "Other",
                        "accountId", "standin", "adjustmentFactor", 1.0, "productRefId", str(g, "code"), "actionAdjustmentFactors", l(),
                        "productGroups", l(str(g, "category")), "created", clTime(startedMs), "id", "p-" + str(g, "code"), "description", ""));
            }
            out.add(m("statusCode", code, "actualStart", phase > 0 ? clTime(w[0]) : "", "actualEnd", phase > 1 ? clTime(w[1]) : "",
                    "numberOfRounds", 1, "description", str(c, "description"), "optinRequired", false, "label", pick(c.getAsJsonObject("label"), lang),
                    "products", products, "scheduledStart", clTime(w[0]), "id", id, "termsConditions", "",
                    "status", new String[]{"Ready", "Active", "Finished"}[phase], "scheduledEnd", clTime(w[1]),
                    "metadata", include.contains("metadata") ? m("ad_url", baseUrl() + "newbanner/" + id + ".png", "ad_small_url", baseUrl() + "newbanner/" + id + "_small.png") : null));
        }
        int skip = r.query("_skip", 0), limit = r.query("_limit", 20);
        return m("meta", m("time", clTime(System.currentTimeMillis()), "totalRecordsFound", out.size(), "skip", skip, "limit", limit),
                "data", out.subList(Math.min(skip, out.size()), Math.min(out.size(), skip + limit)));
    }

    private Object contests(String competitionId, String lang) {
        List<Object> out = new ArrayList<>();
        for (JsonObject c : list("competitions")) {
            if (!str(c, "id").equals(competitionId)) continue;
            long[] w = window(c);
            int phase = phase(c);
            String id = competitionId + "-1", t0 = clTime(startedMs);
            List<Object> rewards = new ArrayList<>();
            JsonArray prizes = c.getAsJsonArray("prizes");
            for (int i = 0; i < prizes.size(); i++)
                rewards.add(m("jsonClass", "Reward", "entityType", "Contest", "entityId", id, "rewardRank", l(i + 1L), "rewardName", "Rank " + (i + 1),
                        "value", prizes.get(i).getAsDouble(), "rewardType", "Cash", "description", "", "delay", 0, "memberAcknowledgmentRequired", false,
                        "metadata", l(), "accountId", "standin", "period", 0, "created", t0, "id", id + "-r" + (i + 1), "translatableFields", l(),
                        "rewardTypeObject", m("jsonClass", "RewardType", "name", "Cash", "key", "cash", "description", "", "accountId", "standin",
                                "system", true, "unitOfMeasureType", "Currency", "created", t0, "id", "rt-cash"),
                        "unitOfMeasure", m("name", currency, "jsonClass", "UnitOfMeasure", "key", currency.toLowerCase(), "symbol", currency.equals("VND") ? "₫" : currency,
                                "isoCode", currency, "id", "uom-" + currency.toLowerCase(), "multiplier", 1.0, "unitOfMeasureType", "Currency")));
            out.add(m("statusCode", phase + 1, "number", 1, "actualStart", phase > 0 ? clTime(w[0]) : "", "entrantsFromContest", l(),
                    "description", str(c, "description"), "label", pick(c.getAsJsonObject("label"), lang), "jsonClass", "Contest", "rewards", rewards,
                    "scheduledStart", clTime(w[0]), "id", id, "termsConditions", "", "status", new String[]{"Ready", "Active", "Finished"}[phase],
                    "scheduledEnd", clTime(w[1]), "round", 1, "competitionId", competitionId, "roundType", "TimeBound"));
        }
        return m("meta", m("time", clTime(System.currentTimeMillis()), "totalRecordsFound", out.size(), "skip", 0, "limit", 20), "data", out);
    }

    private Object leaderboard(String contestId, Req r) {
        JsonObject c = list("competitions").stream().filter(x -> (str(x, "id") + "-1").equals(contestId)).findFirst()
                .orElseThrow(() -> new ApiError(404, "ERR_C102", "Unknown contest: " + contestId));
        long[] w = window(c);
        String products = c.getAsJsonArray("products").toString();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : users.values()) {
            double pts = u.rounds.stream().filter(rd -> rd.time * 1000 >= w[0] && rd.time * 1000 < w[1] && products.contains('"' + rd.game + '"'))
                    .mapToDouble(Round::bet).sum();
            if (pts > 0) rows.add(m("name", u.nickname, "rank", 0L, "points", pts, "memberId", "m-" + u.uid, "memberRefId", uidSite(u)));
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> x) -> (Double) x.get("points")).reversed());
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", i + 1L);
        int limit = r.query("limit", 100);
        List<Map<String, Object>> out = new ArrayList<>(rows.subList(0, Math.min(limit, rows.size())));
        String member = r.q.get("memberId");
        rows.stream().skip(out.size()).filter(x -> x.get("memberRefId").equals(member) || x.get("memberId").equals(member)).forEach(out::add);
        return m("data", out);
    }

    private Object clMessages(String uidSite, String status) {
        List<Object> out = new ArrayList<>();
        for (User u : users.values())
            if (uidSite(u).equals(uidSite))
                for (Map<String, Object> msg : u.clMessages) if (status == null || status.equals(msg.get("status"))) out.add(msg);
        return m("data", out);
    }

    // ---------------------------------------------------------------- site, hosts, files

    private Object files(Req r, String p) throws IOException {
        if (p.equals("hosts.json")) return m("host", hosts(), "cdn", l(baseNoSlash() + "/cdn"));
        if (p.equals("health")) {
            if (!first(r.q.get("ts"), "").matches("\\d+")) return json(400, m("code", "ERR_H101"));
            return healthy ? m("code", "OK") : json(503, m("code", "ERR_H503"));
        }
        Matcher apk = Pattern.compile("apk/OZE_v([0-9][0-9.]*)_release\\.apk").matcher(p);
        if (apk.matches()) return new Raw(200, "application/vnd.android.package-archive", apks.computeIfAbsent(apk.group(1), this::apk));
        if (p.startsWith("slips/")) {
            Part s = slips.get(p.substring(6));
            return s == null ? page(404, "Not found", "No such slip.") : new Raw(200, s.type, s.data);
        }
        if (p.startsWith("pay/")) {
            Txn t = txns.get(p.substring(4));
            if (t == null || !t.kind.equals("gateway")) return page(404, "Not found", "No such payment.");
            if (t.status == 0) settle(t);
            return page(200, "Payment", "Payment " + t.id + " of " + fmt(t.amount) + " " + currency + ": " + status(t) + ".");
        }
        User u = first(r.q.get("x")) == null ? null : tokens.get(r.q.get("x"));
        if (p.equals("game/play")) return play(u, r);
        if (p.equalsIgnoreCase(site + "/logout")) {
            if (u != null) tokens.remove(r.q.get("x"));
            return page(200, "Signed out", "You are signed out.");
        }
        String last = p.substring(p.lastIndexOf('/') + 1);
        if (last.contains(".") && !last.endsWith(".html") && !last.endsWith(".htm")) return asset(p, last.substring(last.lastIndexOf('.') + 1).toLowerCase());
        return sitePage(r, u);
    }

    private Raw page(int status, String title, String body) {
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(site + " - " + title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw(status, HTML, html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private Raw sitePage(Req r, User u) {
        StringBuilder b = new StringBuilder("<p>Stand-in for the " + esc(site) + " site.</p>");
        if (r.q.containsKey("channel")) b.append("<p>Channel: ").append(esc(r.q.get("channel"))).append(" / ").append(esc(first(r.q.get("subchannel"), ""))).append("</p>");
        if (u == null) {
            b.append("<p><a href=\"/login?provider=zalo\">Sign in with Zalo</a> | <a href=\"/login?provider=facebook\">Sign in with Facebook</a></p>");
        } else {
            String x = esc(r.q.get("x"));
            b.append("<img src=\"/img/login_img_logo_normal.png\" alt=\"lobby\"><p>Signed in as ").append(esc(u.nickname))
                    .append(", balance ").append(fmt(u.balance)).append(' ').append(currency).append("</p><ul>");
            for (JsonObject g : list("games"))
                b.append("<li><img src=\"/default/games/").append(str(g, "code")).append(".png\" alt=\"\"> <a href=\"/game/play?code=")
                        .append(str(g, "code")).append("&amp;x=").append(x).append("\">").append(esc(pick(g.getAsJsonObject("name"), r.lang()))).append("</a></li>");
            b.append("</ul><p><a href=\"/").append(esc(site)).append("/logout?x=").append(x).append("\">Sign out</a></p>");
        }
        return page(200, "Lobby", b.toString());
    }

    /** One round of a game: the stake is taken, the win follows from a hash of user, game and round number. */
    private Raw play(User u, Req r) {
        if (u == null) return page(401, "Sign in first", "<p>This page needs ?x=&lt;token&gt;.</p>");
        JsonObject g = gameOrNull(first(r.q.get("code"), ""));
        if (g == null) return page(404, "Unknown game", "<p>No such game.</p>");
        if (str(g, "status").equals("50")) return page(503, "Maintenance", "<p>This game is under maintenance.</p>");
        double bet;
        try {
            bet = Double.parseDouble(first(r.q.get("bet"), "1000"));
        } catch (NumberFormatException e) {
            return page(400, "Bad stake", "<p>bet is not a number.</p>");
        }
        if (bet <= 0 || bet > u.balance) return page(400, "Not enough balance", "<p>The balance is " + fmt(u.balance) + ".</p>");
        String code = str(g, "code");
        int roll = Math.floorMod(ByteBuffer.wrap(sha(u.uid + ":" + code + ":" + u.rounds.size())).getInt(), 100);
        double win = bet * (roll < 55 ? 0 : roll < 80 ? 0.5 : roll < 92 ? 1.5 : roll < 98 ? 5 : 20);
        Round rd = new Round(nextId("R"), code, bet, win, nowS());
        for (JsonObject c : list("competitions"))
            if (phase(c) == 1 && c.getAsJsonArray("products").toString().contains('"' + code + '"')
                    && u.rounds.stream().noneMatch(x -> c.getAsJsonArray("products").toString().contains('"' + x.game + '"') && x.time * 1000 >= window(c)[0]))
                u.clMessages.add(m("accountId", "standin", "memberId", "m-" + u.uid, "eventRefType", "Competition", "eventReferenceId", str(c, "id"),
                        "messageType", "Notification", "subject", "You joined " + pick(c.getAsJsonObject("label"), "en"),
                        "body", "Your bets on " + code + " now count in this competition.", "status", "New", "created", clTime(System.currentTimeMillis()),
                        "id", "msg-" + (++seq)));
        u.rounds.add(rd);
        u.balance += win - bet;
        u.exp += bet;
        return page(200, pick(g.getAsJsonObject("name"), r.lang()), "<p>Round " + rd.id + ": bet " + fmt(bet) + ", win " + fmt(win)
                + ", balance " + fmt(u.balance) + ".</p>");
    }

    private byte[] apk(String v) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream(); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] e : new String[][]{{"AndroidManifest.xml", "<manifest package=\"com.torbedex.app\" android:versionName=\"" + v + "\"/>\n"},
                    {"META-INF/standin.txt", "Stand-in release " + v + " of " + site + "; not an installable package.\n"}}) {
                ZipEntry z = new ZipEntry(e[0]);
                z.setTime(0);
                zip.putNextEntry(z);
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            zip.finish();
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final Map<String, String> TYPES = new HashMap<>(), MAGIC = new HashMap<>();

    static {
        String[] t = {"png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp",
                "svg", "image/svg+xml", "ico", "image/x-icon", "js", "application/javascript", "css", "text/css", "json", "application/json",
                "txt", "text/plain", "xml", "application/xml", "atlas", "text/plain", "plist", "application/xml", "fnt", "text/plain",
                "mp3", "audio/mpeg", "ogg", "audio/ogg", "wav", "audio/wav", "m4a", "audio/mp4", "mp4", "video/mp4", "webm", "video/webm",
                "woff", "font/woff", "woff2", "font/woff2", "ttf", "font/ttf", "otf", "font/otf", "wasm", "application/wasm"};
        for (int i = 0; i < t.length; i += 2) TYPES.put(t[i], t[i + 1]);
        String[] mg = {"jpg", "\u00FF\u00D8\u00FF\u00E0", "jpeg", "\u00FF\u00D8\u00FF\u00E0", "gif", "GIF89a", "webp", "RIFF\0\0\0\0WEBP",
                "wav", "RIFF\0\0\0\0WAVE", "mp3", "ID3", "ogg", "OggS", "mp4", "\0\0\0\u0018ftypmp42", "m4a", "\0\0\0\u0018ftypM4A ",
                "woff", "wOFF", "woff2", "wOF2", "ttf", "\0\u0001\0\0", "otf", "OTTO", "wasm", "\0asm\u0001\0\0\0"};
        for (int i = 0; i < mg.length; i += 2) MAGIC.put(mg[i], mg[i + 1]);
    }

    private static String contentType(String ext) {
        String t = TYPES.getOrDefault(ext.replace(".", "").toLowerCase(), "application/octet-stream");
        return t.startsWith("text/") || t.endsWith("javascript") || t.endsWith("json") || t.endsWith("xml") ? t + "; charset=UTF-8" : t;
    }

    /** A small file made from a hash of its path: a valid PNG, SVG, JS, CSS or JSON; the right magic bytes for other binaries. */
    private Raw asset(String p, String ext) throws IOException {
        byte[] h = sha("/" + p);
        String hex = HexFormat.of().formatHex(h), type = contentType(ext), text = switch (ext) {
            case "svg" -> "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\"><rect width=\"16\" height=\"16\" fill=\"#" + hex.substring(0, 6) + "\"/></svg>\n";
            case "js" -> "/* stand-in asset /" + p + " */\nwindow.__standin = window.__standin || {};\nwindow.__standin[\"/" + p + "\"] = \"" + hex + "\";\n";
            case "css" -> "/* stand-in asset /" + p + " */\n:root { --standin-" + hex.substring(0, 8) + ": #" + hex.substring(0, 6) + "; }\n";
            case "json" -> gson.toJson(m("path", "/" + p, "sha256", hex));
            default -> type.contains("charset") ? "/" + p + "\n" + hex + "\n" : null;
        };
        if (text != null) return new Raw(200, type, text.getBytes(StandardCharsets.UTF_8));
        if (ext.equals("png")) return new Raw(200, type, png(h));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(MAGIC.getOrDefault(ext, "").getBytes(StandardCharsets.ISO_8859_1));
        o.write(h);
        o.write(sha(hex));
        return new Raw(200, type, o.toByteArray());
    }

    /** A valid 1x1 PNG whose colour comes from the hash. */
    private static byte[] png(byte[] h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(), idat = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) { z.write(new byte[]{0, h[0], h[1], h[2]}); }
        pngChunk(out, "IDAT", idat.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
