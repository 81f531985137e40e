/*
 * The constructor reads data.json (from the classpath first, then from the stub.backend.data path)
 * and replaces each goods_ids array with full goods entries. It then seeds users and the draw
 * flags, registers each handler in `routes` under "METHOD path", and starts the JDK server on a
 * four-thread daemon pool. `serve` logs each request and answers img/, captcha, h5/ and lottie/
 * paths with generated bodies. It hands the rest to `api`, which wraps a handler's result in the
 * envelope or turns a thrown ApiError into its code, message and optional data; other runtime
 * exceptions become HTTP 500. `api` and the public accessors are synchronized on the server, so
 * handler calls on the shared maps of users, sessions, SMS codes, captchas and WeChat bindings run
 * one at a time. Tokens come from `loginResponse` and are resolved by `current` and `need`, which
 * drop a session once it has expired.
 */
package stub.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend server, which can't be had: a small working replacement on
 * the JDK's HTTP server. It serves every endpoint of the app's Retrofit services
 * (cn.briletia.gumpert.main.net.services.*) on 127.0.0.1, in the app's envelope
 * {"code":0,"msg":"","data":...} (code 0 = success, always HTTP 200), computing each answer from
 * the request over in-memory state seeded from data.json (next to this class; "{base}" in it
 * becomes http://127.0.0.1:PORT/).
 *
 * <p>Formats a client (or a sign-in stand-in) must follow:
 * <ul>
 * <li>Auth: header X-Briletia-Access-Token = a token from one of the logins; a missing, unknown or
 *     expired token on a user endpoint answers 1004.</li>
 * <li>SMS: GET api/merkava/sms issues a 6-digit code per mobile (read it with lastSmsCode). A
 *     second request for the same mobile within 60 s needs an image captcha: 1913 without
 *     captcha_id, 1914 with a wrong captcha_code. The image is GET api/merkava/captcha/ID (also
 *     captcha/ID): any ID works, the client may make its own; its answer is captchaAnswer(ID).</li>
 * <li>One-key login code: "shanyan-MOBILE" (e.g. shanyan-13800138001) logs in that phone's user
 *     (made if new); any other non-empty code logs in the seed phone "one_key_phone".</li>
 * <li>WeChat code: any non-empty string is one WeChat account (same code, same account). Seed
 *     user 1 has code "wx-seed-1"; an unbound code answers 1917 until a mobile and its SMS code
 *     are sent with it.</li>
 * <li>Pictures: GET img/NAME.png is a solid-colour PNG; lottie/NAME.json a minimal animation;
 *     h5/ANY a placeholder web page.</li>
 * <li>Boot draw (draw_conf): is_draw = data/setDraw flag and show_draw != "1"; is_draw_login =
 *     flag and no logged-in token. Both flags are off in data.json.</li>
 * </ul>
 * Status codes: 1004 login expired; 1744 bad request (msg says why); 1911 SMS code expired; 1912
 * bad mobile; 1913 image captcha needed; 1914 image captcha wrong; 1915 SMS code wrong; 1917 bind
 * a phone; 1918 phone or WeChat already bound elsewhere; 2001 no such goods; 2002 ad behavior id
 * not handed out; 2003 unknown clipboard token; 2101 bad amount; 2102 balance too low; 2103 no
 * withdrawal account; 2104 account already bound; 2105 no account to change; 404 unknown path.
 */
public final class BackendServer {
    private static final int PAGE_SIZE = 10;
    private static final String TOKEN_HEADER = "X-Briletia-Access-Token";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> wechat = new HashMap<>();
    private final List<JsonObject> adBehaviors = new ArrayList<>();
    private final List<JsonObject> appEvents = new ArrayList<>();
    private final Set<String> discountsGiven = new HashSet<>();
    private final List<String> requestedPaths = new ArrayList<>();
    private Map<String, String> lastHeaders = Collections.emptyMap();
    private boolean isDraw;
    private boolean isDrawLogin;
    private int nextUserId = 1;
    private int nextRecordId = 100;

    private interface Route { JsonElement handle(Req r); }

    /** A request: its query (also for POST and PUT) and its headers (names case-insensitive). */
    private static final class Req {
        final Map<String, String> query;
        final Map<String, String> headers;
        Req(Map<String, String> query, Map<String, String> headers) { this.query = query; this.headers = headers; }
        String q(String key) { return query.getOrDefault(key, "").trim(); }
        String token() { return headers.getOrDefault(TOKEN_HEADER, ""); }
        int page() { return q("page").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(q("page"))) : 1; }
    }

    @SuppressWarnings("serial")
    private static final class ApiError extends RuntimeException {
        final int code;
        final JsonObject data;
        ApiError(int code, String msg, JsonObject data) { super(msg); this.code = code; this.data = data; }
    }

    private static final class Session {
        final int userId;
        final long expiresAt;
        Session(int userId, long expiresAt) { this.userId = userId; this.expiresAt = expiresAt; }
    }

    private static final class Sms {
        final String code;
        final long sentAt;
        boolean used;
        Sms(String code, long sentAt) { this.code = code; this.sentAt = sentAt; }
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18931);
        System.out.println("Backend stand-in running at " + server.baseUrl());
    }

    public int port() { return http.getAddress().getPort(); }
    /** http://127.0.0.1:PORT/ — the app's API base URL. */
    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The phone's inbox: the last SMS code sent to this mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    /** The text of image captcha ID (made now if the ID is new, as loading its image does). */
    public synchronized String captchaAnswer(String id) {
        return captchas.computeIfAbsent(id, k -> String.valueOf(1000 + random.nextInt(9000)));
    }

    /** Switches what draw_conf answers: the boot lottery, or the login dialog. */
    public synchronized void setDraw(boolean isDraw, boolean isDrawLogin) {
        this.isDraw = isDraw; this.isDrawLogin = isDrawLogin;
    }

    /** Headers of the last api/ request (names case-insensitive). */
    public synchronized Map<String, String> lastHeaders() { return lastHeaders; }
    /** Method and path of every request so far, e.g. "GET api/merkava/homeconf". */
    public synchronized List<String> requestedPaths() { return new ArrayList<>(requestedPaths); }
    /** Every ad behavior reported so far: its query fields and the id it got, oldest first. */
    public synchronized List<JsonObject> adBehaviors() { return new ArrayList<>(adBehaviors); }

    // ---------------------------------------------------------------- set-up

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + port() + "/";
        data = gson.fromJson(readData().replace("{base}", base), JsonObject.class);
        for (JsonElement g : data.getAsJsonArray("goods")) goods.add(g.getAsJsonObject());
        expandGoodsIds(data);
        for (JsonElement e : data.getAsJsonArray("users")) addUser(e.getAsJsonObject());
        JsonObject draw = data.getAsJsonObject("draw");
        setDraw(draw.get("is_draw").getAsBoolean(), draw.get("is_draw_login").getAsBoolean());
        addRoutes();
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.start();
    }

    private static String readData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path path = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/stub/backend/data.json"));
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    /** Replaces every "goods_ids": [ids] in the seed by "goods": [RecommendGood]. */
    private void expandGoodsIds(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) expandGoodsIds(x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("goods_ids")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : o.remove("goods_ids").getAsJsonArray()) list.add(recommendGood(goodsById(id.getAsString())));
                o.add("goods", list);
            }
            for (String k : new ArrayList<>(o.keySet())) expandGoodsIds(o.get(k));
        }
    }

    private JsonObject addUser(JsonObject u) {
        int id = u.getAsJsonObject("info").get("id").getAsInt();
        nextUserId = Math.max(nextUserId, id + 1);
        for (String k : new String[]{"receipts", "withdrawals"}) if (!u.has(k)) u.add(k, new JsonArray());
        JsonArray messages = data.getAsJsonArray("messages").deepCopy();
        u.add("messages", messages);
        u.addProperty("unread", messages.size());
        u.addProperty("saved", 0);
        if (u.has("wx")) wechat.put(u.get("wx").getAsString(), id);
        users.add(u);
        return u;
    }

    private JsonObject userOrNew(String phone) {
        JsonObject u = userByPhone(phone);
        return u != null ? u : createUser(phone);
    }

    private JsonObject createUser(String phone) {
        int id = nextUserId;
        JsonObject info = obj("id", id, "nickname", "省省用户" + phone.substring(phone.length() - 4),
                "head_img", base + "img/avatar_" + id + ".png", "phone", phone, "source", "official",
                "is_show_card", false, "user_type", 1, "type", 1, "card_no", "", "valid_start_at", "",
                "valid_end_at", "", "valid_end_str", "", "vip_status", 0, "status", 0);
        return addUser(obj("info", info, "balance", 0, "unconfirmed", 0, "total_rc_amount", 0));
    }

    private void addRoutes() {
        String m = "api/merkava/";
        routes.put("GET " + m + "sms", this::sendSms);
        routes.put("POST " + m + "login", this::login);
        routes.put("POST " + m + "wechat/login", this::wechatLogin);
        routes.put("POST " + m + "mobile_validate/login", this::oneKeyLogin);
        routes.put("GET " + m + "user_info", r -> obj("user_info", info(need(r))));
        routes.put("GET " + m + "delete_user", this::deleteUser);
        routes.put("POST " + m + "wechat/bind", this::bindWechat);
        routes.put("GET " + m + "wallet", this::wallet);
        routes.put("GET " + m + "rclist", r -> obj("list", page(need(r).getAsJsonArray("receipts"), r)));
        routes.put("GET " + m + "withdrawals", r -> obj("list", page(need(r).getAsJsonArray("withdrawals"), r)));
        routes.put("POST " + m + "withdrawals", this::withdraw);
        routes.put("POST " + m + "withdrawal_config", this::withdrawalConfig);
        routes.put("POST " + m + "rc_account", r -> editAccount(r, true));
        routes.put("PUT " + m + "rc_account", r -> editAccount(r, false));
        routes.put("GET " + m + "draw_conf", this::drawConf);
        routes.put("GET " + m + "messages", this::messages);
        routes.put("GET " + m + "clipboard/token", this::clipboardToken);
        routes.put("GET " + m + "popup_windows_v2", this::popup);
        routes.put("GET " + m + "search/rc", this::search);
        routes.put("POST api/app/behavior", r -> record(appEvents, r, new JsonObject()));
        routes.put("POST " + m + "ad/behavior", r -> obj("id", record(adBehaviors, r, null).get("id")));
        routes.put("GET " + m + "config/init", this::appConfig);
        routes.put("GET " + m + "shop/goods_detail/v2", this::goodsDetail);
        routes.put("GET " + m + "shop/goods_item", this::goodsItem);
        routes.put("POST " + m + "shop/get_discount", this::discount);
        routes.put("GET " + m + "home/goods", this::homeGoods);
        routes.put("GET " + m + "homeconf", r -> data.getAsJsonObject("homeconf"));
        routes.put("GET " + m + "wrp_conf", r -> data.getAsJsonObject("snapped"));
        routes.put("GET " + m + "wrp/subsidy", this::subsidy);
        routes.put("GET " + m + "privileges", r -> data.getAsJsonObject("privileges"));
        routes.put("GET " + m + "tdr_conf", this::taoTao);
        routes.put("GET " + m + "mine_conf", this::mineConf);
        routes.put("GET " + m + "mine/goods", r -> obj("goods", page(recommendGoods(bySales(goods)), r)));
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            synchronized (this) { requestedPaths.add(ex.getRequestMethod() + " " + path); }
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path, 64, 64));
            } else if (path.matches("(api/merkava/)?captcha/.+")) {
                String id = path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "image/png", image("captcha/" + captchaAnswer(id), 120, 40));
            } else if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("lottie/")) {
                send(ex, 200, "application/json", "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject reply = api(ex, path);
                int status = reply.get("code").getAsInt() == 404 ? 404 : 200;
                send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject api(HttpExchange ex, String path) {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) headers.put(h.getKey(), String.join(",", h.getValue()));
        lastHeaders = Collections.unmodifiableMap(headers);
        Route route = routes.get(ex.getRequestMethod() + " " + path);
        if (route == null) return obj("code", 404, "msg", "接口不存在: " + path);
        try {
            return obj("code", 0, "msg", "", "data", route.handle(new Req(parseQuery(ex.getRequestURI().getRawQuery()), lastHeaders)));
        } catch (ApiError e) {
            JsonObject reply = obj("code", e.code, "msg", e.getMessage());
            if (e.data != null) reply.add("data", e.data);
            return reply;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** A solid-colour PNG, its colour taken from the name. */
    private static byte[] image(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.92f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- account

    private JsonElement sendSms(Req r) {
        String mobile = r.q("mobile");
        if (!mobile.matches("1\\d{10}")) throw error(1912, "手机号格式错误，短信验证码发送失败");
        Sms last = sms.get(mobile);
        if (last != null && now() - last.sentAt < 60_000) {
            String id = r.q("captcha_id");
            if (id.isEmpty()) throw captchaError(1913, "操作频繁，需要图形验证码");
            String answer = captchas.remove(id);
            if (answer == null || !answer.equalsIgnoreCase(r.q("captcha_code"))) throw captchaError(1914, "图形验证码错误");
        }
        sms.put(mobile, new Sms(String.format("%06d", random.nextInt(1_000_000)), now()));
        return obj("mobile", mobile, "expires_in", data.get("sms_ttl_seconds").getAsInt());
    }

    private ApiError captchaError(int code, String msg) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        captchaAnswer(id);
        return new ApiError(code, msg, obj("captcha_id", id, "captcha_url", base + "api/merkava/captcha/" + id));
    }

    /** Checks (and uses up) the SMS code of this mobile. */
    private void checkSms(String mobile, String code) {
        Sms s = sms.get(mobile);
        if (s == null || s.used || !s.code.equals(code)) throw error(1915, "短信验证码错误");
        if (now() - s.sentAt > data.get("sms_ttl_seconds").getAsLong() * 1000) throw error(1911, "短信验证码已过期");
        s.used = true;
    }

    private JsonElement login(Req r) {
        String mobile = r.q("mobile");
        checkSms(mobile, r.q("sms_code"));
        return loginResponse(userOrNew(mobile));
    }

    private JsonElement wechatLogin(Req r) {
        String code = r.q("code");
        if (code.isEmpty()) throw error(1744, "微信授权失败");
        JsonObject u = wechat.containsKey(code) ? userById(wechat.get(code)) : null;
        if (u != null) return loginResponse(u);
        String mobile = r.q("mobile");
        if (mobile.isEmpty() || r.q("sms_code").isEmpty()) throw error(1917, "请绑定手机号");
        checkSms(mobile, r.q("sms_code"));
        u = userOrNew(mobile);
        if (u.has("wx")) throw error(1918, "手机号已绑定其他微信账号");
        bindWx(u, code);
        return loginResponse(u);
    }

    private JsonElement oneKeyLogin(Req r) {
        String code = r.q("code");
        if (code.isEmpty()) throw error(1744, "一键登录失败，请使用短信验证码登录");
        String phone = code.startsWith("shanyan-") ? code.substring(8) : data.get("one_key_phone").getAsString();
        if (!phone.matches("1\\d{10}")) throw error(1744, "一键登录失败，请使用短信验证码登录");
        return loginResponse(userOrNew(phone));
    }

    private JsonObject loginResponse(JsonObject u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        int ttl = data.get("token_ttl_seconds").getAsInt();
        sessions.put(token.toString(), new Session(id(u), now() + ttl * 1000L));
        return obj("token", token.toString(), "expires_in", ttl, "user_info", info(u));
    }

    private JsonElement bindWechat(Req r) {
        JsonObject u = need(r);
        String code = r.q("code");
        if (code.isEmpty()) throw error(1744, "微信授权失败");
        Integer owner = wechat.get(code);
        if (owner != null && owner != id(u)) throw error(1918, "该微信已绑定其他手机号");
        if (u.has("wx")) wechat.remove(u.get("wx").getAsString());
        bindWx(u, code);
        return obj("user_info", info(u));
    }

    private void bindWx(JsonObject u, String code) {
        u.addProperty("wx", code);
        wechat.put(code, id(u));
    }

    private JsonElement deleteUser(Req r) {
        int id = id(need(r));
        users.remove(userById(id));
        sessions.values().removeIf(s -> s.userId == id);
        wechat.values().removeIf(v -> v == id);
        return new JsonObject();
    }

    private JsonElement drawConf(Req r) {
        JsonObject info = data.getAsJsonObject("lottery").deepCopy();
        info.addProperty("is_draw", isDraw && !"1".equals(r.q("show_draw")));
        info.addProperty("is_draw_login", isDrawLogin && current(r) == null);
        return info;
    }

    private JsonElement messages(Req r) {
        JsonObject u = need(r);
        if (r.page() == 1) u.addProperty("unread", 0);
        return obj("messages", page(u.getAsJsonArray("messages"), r));
    }

    // ---------------------------------------------------------------- wallet

    private JsonElement wallet(Req r) {
        JsonObject u = need(r);
        JsonObject w = data.getAsJsonObject("wallet").deepCopy();
        for (String k : new String[]{"balance", "unconfirmed", "total_rc_amount", "rc_account"}) if (u.has(k)) w.add(k, u.get(k));
        return w;
    }

    private JsonElement withdrawalConfig(Req r) {
        JsonObject u = need(r);
        JsonObject w = data.getAsJsonObject("wallet");
        JsonObject c = obj("balance", u.get("balance"), "limit", w.get("limit"), "rule_desc", w.get("rule_desc"));
        if (u.has("rc_account")) c.add("rc_account", u.get("rc_account"));
        return c;
    }

    private JsonElement editAccount(Req r, boolean create) {
        JsonObject u = need(r);
        String name = r.q("real_name");
        String number = r.q("account_number");
        if (name.isEmpty() || number.isEmpty()) throw error(1744, "请填写真实姓名和收款账号");
        if (create && u.has("rc_account")) throw error(2104, "已绑定提现账户，请修改");
        if (!create && !u.has("rc_account")) throw error(2105, "尚未绑定提现账户");
        int accountId = create ? nextRecordId++ : u.getAsJsonObject("rc_account").get("id").getAsInt();
        JsonObject account = obj("id", accountId, "real_name", name, "account_number", number, "account_way", "alipay");
        u.add("rc_account", account);
        return obj("rc_account", account);
    }

    private JsonElement withdraw(Req r) {
        JsonObject u = need(r);
        double amount = r.q("amount").matches("\\d{1,9}(\\.\\d*)?") ? round(Double.parseDouble(r.q("amount"))) : 0;
        double limit = data.getAsJsonObject("wallet").get("limit").getAsDouble();
        if (amount <= 0) throw error(2101, "提现金额有误");
        if (amount > limit) throw error(2101, "单次提现不能超过" + money(limit) + "元");
        JsonObject account = u.getAsJsonObject("rc_account");
        if (account == null || !r.q("account_id").equals(account.get("id").getAsString())) throw error(2103, "请先绑定提现账户");
        double balance = u.get("balance").getAsDouble();
        if (amount > balance) throw error(2102, "余额不足");
        u.addProperty("balance", round(balance - amount));
        u.addProperty("unconfirmed", round(u.get("unconfirmed").getAsDouble() + amount));
        u.addProperty("total_rc_amount", round(u.get("total_rc_amount").getAsDouble() + amount));
        String way = r.q("account_way").isEmpty() ? "alipay" : r.q("account_way");
        JsonObject record = obj("id", nextRecordId++, "amount", amount, "amount_str", "-" + money(amount),
                "title", "提现到" + ("alipay".equals(way) ? "支付宝" : way), "status", 0, "status_str", "审核中", "created_at", stamp());
        prepend(u.getAsJsonArray("withdrawals"), record);
        prepend(u.getAsJsonArray("messages"), obj("id", nextRecordId++, "title", "提现申请已提交",
                "content", "您申请提现" + money(amount) + "元，1-3个工作日到账。", "target", "letsave://wallet", "created_at", stamp()));
        u.addProperty("unread", u.get("unread").getAsInt() + 1);
        return record;
    }

    // ---------------------------------------------------------------- common

    private JsonElement clipboardToken(Req r) {
        JsonObject tokens = data.getAsJsonObject("clipboard_tokens");
        String token = r.q("token");
        if (!tokens.has(token)) throw error(2003, "口令无效或已过期");
        return obj("popup_info", tokens.get(token));
    }

    private JsonElement popup(Req r) {
        JsonObject p = data.getAsJsonObject("popups").getAsJsonObject(r.q("page_type"));
        if (p == null || p.getAsJsonObject("popup").get("code").getAsString().equals(r.q("last"))) return obj("num", 0);
        return p;
    }

    private JsonElement search(Req r) {
        String word = r.q("key_word");
        if (word.isEmpty()) throw error(1744, "请输入搜索内容");
        JsonObject result = obj("is_logCal", false, "button_txt", "立即搜索", "compare_button_txt", "比价购买，全网搜索",
                "link", "", "compare_link", "", "supplier_id", r.q("type").matches("\\d+") ? Integer.parseInt(r.q("type")) : 0);
        for (JsonObject g : bySales(goods)) {
            if (str(g, "title").contains(word)) {
                result.add("goods_info", recommendGood(g));
                result.addProperty("link", "letsave://detail?id=" + id(g));
                break;
            }
        }
        return result;
    }

    private JsonObject record(List<JsonObject> log, Req r, JsonObject answer) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> q : r.query.entrySet()) entry.addProperty(q.getKey(), q.getValue());
        entry.addProperty("id", log.size() + 1);
        JsonObject u = current(r);
        if (u != null) entry.addProperty("user_id", id(u));
        log.add(entry);
        return answer != null ? answer : entry;
    }

    private JsonElement appConfig(Req r) {
        JsonObject c = data.getAsJsonObject("config").deepCopy();
        String channel = r.headers.getOrDefault("X-Briletia-Channel", "");
        c.addProperty("is_channel_user", !channel.isEmpty() && !"official".equals(channel));
        return c;
    }

    // ---------------------------------------------------------------- goods

    private JsonObject goodsById(String id) {
        for (JsonObject g : goods) if (g.get("id").getAsString().equals(id)) return g;
        throw error(2001, "商品不存在或已下架");
    }

    private JsonObject recommendGood(JsonObject g) {
        double price = num(g, "price");
        double del = num(g, "del_price");
        return obj("id", id(g), "price_str", money(price), "spec", specs(g).get(0).getAsString(),
                "del_price_str", money(del), "price_desc", "到手价", "title", str(g, "title"), "shop_name", str(g, "shop"),
                "show_sales_count", g.get("sales"), "pic_url", picture(g, 0), "supplier_logo", base + "img/supplier_" + str(g, "supplier") + ".png",
                "discount_str", "省¥" + money(del - price), "label", g.get("label"), "ticket_text_str", "",
                "rc_text", "返", "rc_text_str", "返¥" + money(price * 0.05), "target", "letsave://detail?id=" + id(g));
    }

    private JsonArray recommendGoods(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list) out.add(recommendGood(g));
        return out;
    }

    private JsonArray specs(JsonObject g) {
        return g.has("specs") ? g.getAsJsonArray("specs") : gson.toJsonTree(Collections.singletonList("默认")).getAsJsonArray();
    }

    private String picture(JsonObject g, int n) { return base + "img/goods_" + id(g) + (n == 0 ? "" : "_" + n) + ".png"; }

    private JsonElement goodsDetail(Req r) {
        JsonObject g = goodsById(r.q("id"));
        double price = num(g, "price");
        double del = num(g, "del_price");
        int sales = g.get("sales").getAsInt();
        JsonObject info = obj("class_id1", g.get("type"), "del_price", money(del), "desc_image", list(picture(g, 3), picture(g, 4)),
                "discount_amount", money(del - price), "id", id(g), "image", list(picture(g, 0), picture(g, 1), picture(g, 2)),
                "label_pic", base + "img/label.png", "logo", picture(g, 0), "low_price", money(price * 0.7), "market_price", money(del),
                "name", str(g, "title"), "num", 9999 - sales % 9000, "num_str", "剩余" + (9999 - sales % 9000) + "件",
                "pay_amount", money(price), "price", money(price), "sale_num", sales, "spec_json", gson.toJson(specs(g)),
                "subname", str(g, "shop") + " · 已售" + sales);
        JsonArray coupons = new JsonArray();
        if (price >= 20) coupons.add(obj("amount", "5", "status", 0, "title", "满20减5"));
        coupons.add(obj("amount", "2", "status", 1, "title", "无门槛2元"));
        JsonArray barrage = new JsonArray();
        for (int i = 1; i <= 2; i++) barrage.add(obj("num", i, "text", "用户***" + (sales % 100 + i) + " 刚刚下单", "icon", base + "img/avatar_b" + i + ".png"));
        return obj("coupons", coupons, "barrage", barrage, "coupons_desc", "领券下单更优惠", "info", info, "is_guide", false,
                "kf_link", "letsave://web?url=" + base + "h5/kf", "reduce_amount_str", "看广告最高再减¥" + money(price * 0.3),
                "reduce_amount", money(price * 0.3), "rule_link", "letsave://web?url=" + base + "h5/rule");
    }

    private JsonElement goodsItem(Req r) {
        JsonObject g = goodsById(r.q("id"));
        double price = num(g, "price");
        double del = num(g, "del_price");
        JsonArray specs = specs(g);
        JsonArray items = new JsonArray();
        for (int i = 0; i < specs.size(); i++) {
            items.add(obj("id", id(g) * 100 + i, "name", str(g, "title"), "spec", specs.get(i).getAsString(), "price", money(price),
                    "pay_price", money(price), "del_price", money(del), "market_price", money(del), "low_price", money(price * 0.7),
                    "discount_amount", money(del - price), "logo", picture(g, 0)));
        }
        JsonObject pay = obj("address_target", "letsave://web?url=" + base + "h5/address", "items", items,
                "pay_conf", obj("default_pay", 1, "wx_open", 1, "zfb_open", 1), "spec", list(obj("title", "规格", "unit", specs)));
        JsonObject u = current(r);
        if (u != null) {
            JsonObject address = data.getAsJsonObject("address").deepCopy();
            address.addProperty("phone", str(info(u), "phone"));
            address.addProperty("user_id", id(u));
            pay.add("address", address);
        }
        return pay;
    }

    private JsonElement discount(Req r) {
        JsonObject g = goodsById(r.q("goods_id"));
        int behavior = r.q("ad_id").matches("\\d{1,9}") ? Integer.parseInt(r.q("ad_id")) : 0;
        if (behavior < 1 || behavior > adBehaviors.size()) throw error(2002, "广告奖励无效，请重新观看");
        double price = num(g, "price");
        double amount = round(price * (10 + (behavior * 7 + id(g)) % 21) / 100.0);
        JsonObject u = current(r);
        if (u != null && discountsGiven.add(id(u) + ":" + behavior + ":" + id(g))) u.addProperty("saved", round(u.get("saved").getAsDouble() + amount));
        return obj("amount", money(amount), "del_price", money(num(g, "del_price")), "discount_amount", money(num(g, "del_price") - price),
                "low_price", money(price - amount), "pay_price", money(price - amount), "price", money(price),
                "reduce_amount_str", "看广告再减¥" + money(amount), "title_img", base + "img/discount_title.png");
    }

    // ---------------------------------------------------------------- pages

    private JsonElement homeGoods(Req r) {
        String type = r.q("type");
        String supplier = r.q("supplier_name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods) {
            // a type that is no goods class ("", "my", "subsidy", "guess_like") lists every goods
            boolean typeOk = !type.matches("\\d+") || type.equals(g.get("type").getAsString());
            if (typeOk && (supplier.isEmpty() || supplier.equals(str(g, "supplier")))) found.add(g);
        }
        return obj("goods", page(recommendGoods("my".equals(type) ? bySales(found) : found), r));
    }

    private JsonElement subsidy(Req r) {
        JsonObject s = data.getAsJsonObject("snapped").deepCopy();
        JsonObject u = current(r);
        double saved = u == null ? 0 : u.get("saved").getAsDouble();
        s.addProperty("amount", money(saved));
        s.addProperty("desc", u == null ? "登录查看您的专属补贴" : "已为您节省¥" + money(saved));
        return s;
    }

    private JsonElement taoTao(Req r) {
        JsonObject t = data.getAsJsonObject("taotao").deepCopy();
        JsonObject u = current(r);
        t.addProperty("is_login_user", u != null);
        t.addProperty("is_vip", u != null && info(u).get("vip_status").getAsInt() == 1);
        return t;
    }

    private JsonElement mineConf(Req r) {
        JsonObject m = data.getAsJsonObject("mine").deepCopy();
        JsonObject u = current(r);
        boolean vip = u != null && info(u).get("vip_status").getAsInt() == 1;
        m.addProperty("card_title", vip ? "省省会员" : "开启特权生活～");
        m.addProperty("card_desc", vip ? str(info(u), "valid_end_str") : "吃喝玩乐买，天天4折起");
        m.addProperty("card_str", vip ? "卡号 " + str(info(u), "card_no") : "未开通");
        m.addProperty("unread_msg", u == null ? 0 : u.get("unread").getAsInt());
        if (u != null) m.add("user_info", info(u));
        return m;
    }

    // ---------------------------------------------------------------- helpers

    /** The user of the request's token, or 1004. */
    private JsonObject need(Req r) {
        JsonObject u = current(r);
        if (u == null) throw error(1004, "登录已过期，请重新登录");
        return u;
    }

    private JsonObject current(Req r) {
        Session s = sessions.get(r.token());
        if (s != null && s.expiresAt < now()) sessions.remove(r.token());
        return s == null || s.expiresAt < now() ? null : userById(s.userId);
    }

    private JsonObject userById(int id) {
        for (JsonObject u : users) if (id(u) == id) return u;
        return null;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users) if (phone.equals(str(info(u), "phone"))) return u;
        return null;
    }

    private static JsonObject info(JsonObject u) { return u.getAsJsonObject("info"); }
    /** The id of a user or of a goods. */
    private static int id(JsonObject o) { return (o.has("info") ? info(o) : o).get("id").getAsInt(); }

    private static JsonArray page(Iterable<? extends JsonElement> all, Req r) {
        JsonArray out = new JsonArray();
        int i = 0;
        int from = (r.page() - 1) * PAGE_SIZE;
        for (JsonElement e : all) if (i++ >= from && out.size() < PAGE_SIZE) out.add(e);
        return out;
    }

    private static List<JsonObject> bySales(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        return sorted;
    }

    private static void prepend(JsonArray a, JsonElement e) {
        JsonArray rest = a.deepCopy();
        while (a.size() > 0) a.remove(0);
        a.add(e);
        a.addAll(rest);
    }

    /** A JSON object from key, value pairs. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private JsonArray list(Object... items) { return gson.toJsonTree(items).getAsJsonArray(); }
    private static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }
    private static double num(JsonObject o, String k) { return o.get(k).getAsDouble(); }
    private static double round(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static ApiError error(int code, String msg) { return new ApiError(code, msg, null); }
    private static long now() { return System.currentTimeMillis(); }
    private static String stamp() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
