// Test-scope stand-in for the app's account backend (not a real server): users, sessions, SMS codes, uploads,
// feedback, the latest app version and its package, trade accounts and auth keys kept in memory; routes and
// websocket codes registered on BackendServer.
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Keeps an in-memory account backend for tests, serving the routes and the three websocket codes
 * that the constructor registers on the given BackendServer. Its data are users, session tokens,
 * SMS codes that expire after five minutes, uploaded files, feedback, trade accounts and the
 * latest published build. Most handlers read request parameters and reject bad input by throwing a
 * BackendServer.Failure that carries a status and a message; otherwise they return an ok(...)
 * envelope. SMS codes are kept under "phone/type" keys, and register, bindPhone, loginBySms,
 * resetPassword and changePhone remove the code once it has been used successfully. Passwords are
 * stored only as SHA-256 hex. Test seeding (createSession, publishVersion, addTradeAccount) and
 * the lookups used by TradeService share this state with the handlers, and most methods lock on
 * the instance.
 */
public final class AccountService {
    private static final String PLACEHOLDER = "TRADE_PASSWORD_PLACEHOLDER";
    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    private static final byte[] DEFAULT_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    static final class User {
        int id;
        String mobile, passwordHash, nickName, headImg, email, realName, sex, createOn, loginIP, loginTime;
        String passportUpdateTime, from, platform, appVersion, device, deviceVersion;
        int passportType;
        final Map<String, String> thirdParty = new HashMap<>(); // type -> openId
    }

    static final class Trade {
        String phone, userId, tradeId, passwordHash, authKey;
        Integer boundUser;
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone/type -> {code, expiry millis}
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, Trade> trades = new LinkedHashMap<>(); // userId/tradeId -> account
    private int nextUserId = 1, nextFileId = 1;
    private int latestVersionCode = 7; // the app's own versionCode until a newer build is published
    private String latestVersionName = "1.7";
    private byte[] latestPackage;

    AccountService(BackendServer server) {
        this.server = server;
        files.put("default.png", DEFAULT_PNG);
        server.route("v1/SMS/GetSmsVerificationCode", this::sendCode);
        server.route("v1/Auth/Register", this::register);
        server.route("v1/User/BindPhone", this::bindPhone);
        server.route("v1/Auth/Login", this::login);
        server.route("v1/Auth/LoginBySms", this::loginBySms);
        server.route("v1/Auth/LoginByThirdParty", this::loginByThirdParty);
        server.route("v1/Auth/CheckSession", this::checkSession);
        server.route("v1/User/BindTradeAccount", this::bindTrade);
        server.route("v1/User/CheckTradePassword", this::checkTradePassword);
        server.route("v1/User/GetTradeAccount", this::getTradeAccounts);
        server.route("v1/User/UpdateInfo", this::updateInfo);
        server.route("v1/Auth/ResetPassword", this::resetPassword);
        server.route("v1/User/ChangePhone", this::changePhone);
        server.route("v1/User/ChangePassword", this::changePassword);
        server.route("v1/Feedback/Submit", this::submitFeedback);
        server.route("v1/Version/GetInfo", this::versionInfo);
        server.route("upload/image", this::upload);
        server.route("upload/images", this::upload);
        server.route("files/*", this::file);
        server.route("packages/*", this::apk);
        server.socket("014", this::authKey);
        server.socket("015", this::tradeLogin);
        server.socket("037", this::tradeAccountsByPhone);
    }

    // ---- test seeding (never reached over HTTP) ----

    /** Creates the user if absent (password set only then) and returns a new session token. */
    public synchronized String createSession(String phone, String password) {
        User u = byPhone(phone);
        return newSession(u != null ? u : newUser(phone, password));
    }

    /** Publishes a newer build: the version check offers it and packages/<name>.apk serves it. */
    public synchronized void publishVersion(int code, String name, byte[] apk) {
        latestVersionCode = code; latestVersionName = name; latestPackage = apk;
    }

    public synchronized void addTradeAccount(String phone, String userId, String tradeId, String password) {
        Trade t = new Trade();
        t.phone = phone; t.userId = userId; t.tradeId = tradeId; t.passwordHash = hash(password);
        trades.put(userId + "/" + tradeId, t);
    }

    /** Whether a trade account exists (used by TradeService); a null tradeId matches any account of that userId. */
    public synchronized boolean hasTradeAccount(String userId, String tradeId) {
        for (Trade t : trades.values()) if (t.userId.equals(userId) && (tradeId == null || t.tradeId.equals(tradeId))) return true;
        return false;
    }

    /** The user id of a live session, or null (used by TradeService). */
    public synchronized Integer userId(String session) { User u = userOrNull(session); return u == null ? null : u.id; }

    // ---- SMS, register, login ----

    private synchronized MockResponse sendCode(BackendServer.Req r) {
        String phone = r.param("phone"), type = r.param("type");
        if (!phone.matches("\\d{11}")) throw fail("200", "手机号格式不正确");
        if (!type.matches("[012]")) throw fail("200", "验证码类型错误");
        User owner = byPhone(phone);
        if ("0".equals(type) && owner != null) throw fail("200", "该手机号已注册");
        if ("1".equals(type) && owner == null) throw fail("200", "该手机号未注册");
        if ("2".equals(type) && owner != null && owner != userOrNull(r.session())) throw fail("200", "该手机号已被绑定");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        return ok(code);
    }

    private synchronized MockResponse register(BackendServer.Req r) {
        String phone = r.param("RegisterAccount"), password = r.param("RegisterPassword");
        if (!phone.matches("\\d{11}")) throw fail("400", "手机号格式不正确");
        checkCode(phone, 0, r.param("PhoneCode"), "400");
        if (byPhone(phone) != null) throw fail("200", "该手机号已注册");
        if (password.isEmpty()) throw fail("400", "密码不能为空");
        User u = newUser(phone, password);
        u.from = r.param("From"); u.platform = r.param("Platform"); u.appVersion = r.param("AppVersion");
        u.device = r.param("Device"); u.deviceVersion = r.param("DeviceVersion");
        codes.remove(phone + "/0");
        return ok(null);
    }

    private synchronized MockResponse bindPhone(BackendServer.Req r) {
        User u = requireUser(r);
        // The password is read from the form body only; one in the URL counts as missing.
        String phone = r.param("phone"), password = r.raw.getRequestUrl().queryParameter("password") == null ? r.param("password") : "";
        if (!phone.matches("\\d{11}")) throw fail("400", "手机号格式不正确");
        checkCode(phone, 2, r.param("code"), "400");
        User owner = byPhone(phone);
        if (owner != null && owner != u) throw fail("200", "该手机号已被其他用户绑定");
        if (password.isEmpty()) throw fail("400", "密码不能为空");
        u.mobile = phone; u.passwordHash = hash(password);
        codes.remove(phone + "/2");
        return ok(null);
    }

    private synchronized MockResponse login(BackendServer.Req r) {
        User u = byPhone(r.param("phone"));
        if (u == null || !u.passwordHash.equals(hash(r.param("password")))) throw fail("200", "账号或密码错误");
        return loggedIn(u, r);
    }

    private synchronized MockResponse loginBySms(BackendServer.Req r) {
        User u = byPhone(r.param("phone"));
        if (u == null) throw fail("200", "该手机号未注册");
        checkCode(u.mobile, 1, r.param("code"), "200");
        codes.remove(u.mobile + "/1");
        return loggedIn(u, r);
    }

    private synchronized MockResponse loginByThirdParty(BackendServer.Req r) {
        User u = byPhone(r.param("phone"));
        String openId = r.param("openId"), type = r.param("type");
        if (u == null) throw fail("200", "该手机号未注册");
        if (openId.isEmpty()) throw fail("400", "openId不能为空");
        for (User other : users.values()) {
            if (other != u && openId.equals(other.thirdParty.get(type))) throw fail("200", "该账号已绑定其他用户");
        }
        u.thirdParty.put(type, openId);
        return loggedIn(u, r);
    }

    private synchronized MockResponse checkSession(BackendServer.Req r) {
        String s = r.param("session").isEmpty() ? r.session() : r.param("session");
        return userOrNull(s) != null ? ok(null) : BackendServer.envelope("200", false, "登录已失效，请重新登录", null);
    }

    private MockResponse loggedIn(User u, BackendServer.Req r) {
        u.loginIP = r.remoteIp;
        u.loginTime = now();
        return ok(map("id", u.id, "loginName", u.mobile, "realName", u.realName, "nickName", u.nickName,
                "headImg", u.headImg, "mobile", u.mobile, "email", u.email, "loginIP", u.loginIP, "loginTime", u.loginTime,
                "passportType", u.passportType, "passportUpdateTime", u.passportUpdateTime, "loginSession", newSession(u),
                "createOn", u.createOn));
    }

    // ---- trade accounts ----

    private synchronized MockResponse bindTrade(BackendServer.Req r) {
        User u = requireUser(r);
        Trade t = trades.get(r.param("userId") + "/" + r.param("tradeId"));
        if (t == null) throw fail("404", "交易账户不存在");
        if (t.boundUser != null && t.boundUser != u.id) throw fail("400", "交易账户已绑定其他用户");
        t.boundUser = u.id;
        if (!PLACEHOLDER.equals(r.param("password")) && !r.param("password").isEmpty()) {
            t.passwordHash = hash(r.param("password"));
        }
        return ok(null);
    }

    private synchronized MockResponse checkTradePassword(BackendServer.Req r) {
        User u = requireUser(r);
        Trade t = trades.get(r.param("userId") + "/" + r.param("tradeId"));
        boolean good = t != null && Integer.valueOf(u.id).equals(t.boundUser) && t.passwordHash != null
                && t.passwordHash.equals(hash(r.param("password")));
        return good ? ok(null) : BackendServer.envelope("200", false, "交易密码输入有误！", null);
    }

    private synchronized MockResponse getTradeAccounts(BackendServer.Req r) {
        User u = requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Trade t : trades.values()) {
            if (Integer.valueOf(u.id).equals(t.boundUser)) list.add(map("mattUserId", t.userId, "mattTradeId", t.tradeId));
        }
        return ok(list);
    }

    // ---- profile, password, phone, feedback, version ----

    private synchronized MockResponse updateInfo(BackendServer.Req r) {
        User u = requireUser(r);
        if (r.param("nickName").trim().isEmpty()) throw fail("400", "昵称不能为空");
        if (!r.param("headImg").isEmpty()) u.headImg = r.param("headImg");
        if (!r.param("nickName").isEmpty()) u.nickName = r.param("nickName");
        if (!r.param("sex").isEmpty()) u.sex = r.param("sex");
        return ok(null);
    }

    private synchronized MockResponse resetPassword(BackendServer.Req r) {
        String phone = r.param("phone"), password = r.param("password"), signature = r.param("signature");
        User u = byPhone(phone);
        if (u == null) throw fail("200", "该手机号未注册");
        checkCode(phone, 1, r.param("code"), "200");
        if (password.isEmpty()) throw fail("400", "密码不能为空");
        if (!signature.isEmpty() && !signature.equals(password)) throw fail("400", "两次输入的密码不一致");
        u.passwordHash = hash(password);
        u.passportUpdateTime = now();
        sessions.values().removeIf(id -> id == u.id);
        codes.remove(phone + "/1");
        return ok(null);
    }

    private synchronized MockResponse changePhone(BackendServer.Req r) {
        String newPhone = r.param("newPhone");
        User u = byPhone(r.param("oldPhone"));
        if (u == null) throw fail("200", "原手机号未注册");
        if (!newPhone.matches("\\d{11}")) throw fail("400", "手机号格式不正确");
        checkCode(newPhone, 2, r.param("code"), "200");
        User owner = byPhone(newPhone);
        if (owner != null && owner != u) throw fail("200", "该手机号已被其他用户绑定");
        u.mobile = newPhone;
        codes.remove(newPhone + "/2");
        return ok(null);
    }

    private synchronized MockResponse changePassword(BackendServer.Req r) {
        User u = byPhone(r.param("account"));
        if (u == null || !u.passwordHash.equals(hash(r.param("oldPassword")))) throw fail("200", "原密码错误");
        if (r.param("newPassword").isEmpty()) throw fail("400", "新密码不能为空");
        u.passwordHash = hash(r.param("newPassword"));
        u.passportUpdateTime = now();
        return ok(null);
    }

    private synchronized MockResponse submitFeedback(BackendServer.Req r) {
        if (r.param("content").trim().isEmpty()) throw fail("400", "反馈内容不能为空");
        User u = userOrNull(r.session());
        feedback.add(map("content", r.param("content"), "contentType", r.param("contentType"), "picture", r.param("picture"),
                "picType", r.param("picType"), "userId", u == null ? null : u.id, "createOn", now()));
        return ok(null);
    }

    private synchronized MockResponse versionInfo(BackendServer.Req r) {
        return ok(map("versionCode", latestVersionCode, "versionName", latestVersionName,
                "downloadUrl", latestPackage == null ? null : server.url() + "packages/" + latestVersionName + ".apk",
                "content", "平台 " + r.param("platform") + " 最新版本 " + latestVersionName, "force", false));
    }

    private synchronized MockResponse apk(BackendServer.Req r) {
        if (latestPackage == null || !r.path.equals(("packages/" + latestVersionName + ".apk").toLowerCase(Locale.ROOT))) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(latestPackage));
    }

    /** Feedback stored so far (for assertions). */
    public synchronized List<Map<String, Object>> feedback() { return new ArrayList<>(feedback); }

    // ---- uploads ----

    private synchronized MockResponse upload(BackendServer.Req r) {
        List<byte[]> bodies = new ArrayList<>();
        if (r.parts.isEmpty()) bodies.add(r.body);
        for (BackendServer.Part p : r.parts) if (!"name".equalsIgnoreCase(p.name)) bodies.add(p.body);
        boolean good = !bodies.isEmpty();
        for (byte[] b : bodies) good &= b.length > 0;
        if (!good) return BackendServer.json(map("success", "0", "obj", null));
        List<String> urls = new ArrayList<>();
        for (byte[] b : bodies) {
            String id = String.valueOf(nextFileId++);
            files.put(id, b);
            urls.add(server.url() + "files/" + id);
        }
        return BackendServer.json(map("success", "1", "obj", map("url", String.join(",", urls))));
    }

    private synchronized MockResponse file(BackendServer.Req r) {
        byte[] b = files.get(r.path.substring("files/".length()));
        if (b == null) return new MockResponse().setResponseCode(404);
        String type = b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 ? "image/jpeg"
                : b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' ? "image/gif" : "application/octet-stream";
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(b));
    }

    // ---- websocket ----

    private synchronized Object authKey(JsonObject d, WebSocket ws) {
        Trade t = trades.get(str(d, "userId") + "/" + str(d, "tradeId"));
        if (t == null) throw fail("200", "交易账户不存在");
        String vcaiId = str(d, "vcaiId");
        if (t.boundUser != null && !vcaiId.isEmpty() && !String.valueOf(t.boundUser).equals(vcaiId)) {
            throw fail("200", "交易账户不属于该用户");
        }
        t.authKey = token();
        return map("authKey", t.authKey);
    }

    private Object tradeLogin(JsonObject d, WebSocket ws) { return null; }

    private synchronized Object tradeAccountsByPhone(JsonObject d, WebSocket ws) {
        String phone = str(d, "phone"), userId = "";
        List<String> tradeIds = new ArrayList<>();
        for (Trade t : trades.values()) {
            if (!phone.isEmpty() && phone.equals(t.phone) && (userId.isEmpty() || userId.equals(t.userId))) {
                userId = t.userId;
                tradeIds.add(t.tradeId);
            }
        }
        return map("userId", userId, "tradeIds", tradeIds);
    }

    // ---- helpers ----

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = phone;
        u.passwordHash = hash(password);
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.headImg = server.url() + "files/default.png";
        u.createOn = u.passportUpdateTime = now();
        users.put(u.id, u);
        return u;
    }

    private String newSession(User u) { String s = token(); sessions.put(s, u.id); return s; }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.mobile.equals(phone)) return u;
        return null;
    }

    User userOrNull(String session) {
        Integer id = session == null || session.isEmpty() ? null : sessions.get(session);
        return id == null ? null : users.get(id);
    }

    private User requireUser(BackendServer.Req r) {
        User u = userOrNull(r.session());
        if (u == null) throw fail("401", "登录已失效，请重新登录");
        return u;
    }

    private void checkCode(String phone, int type, String code, String status) {
        String[] c = codes.get(phone + "/" + type);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw fail(status, "验证码已失效，请重新获取");
        if (!c[0].equals(code)) throw fail(status, "验证码错误");
    }

    private static BackendServer.Failure fail(String status, String message) { return new BackendServer.Failure(status, message); }
    private static String token() { return UUID.randomUUID().toString().replace("-", ""); }
    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
