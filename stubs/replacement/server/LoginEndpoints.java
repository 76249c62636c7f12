// Replacement server endpoints of the login service (LoginRequestManager, LoginUIHelper): accounts
// kept in memory, codes "sent" by SMS or email land in the outbox, captchas are drawn as PNG.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import replacement.server.ReplacementServer.Reply;
import replacement.server.ReplacementServer.Req;

public class LoginEndpoints {
    static final String HOST = "api.service.example";
    static final int NO_ACCOUNT = 304010, BAD_PASSWORD = 304011, BAD_CODE = 304012, TAKEN = 304013,
            PHONE_UNBOUND = 304026, EMAIL_UNBOUND = 304017, CAPTCHA = 304072;
    static final String[] PROFILE = {"nickname", "realname", "avatar", "gender", "birthday", "birth_timezone", "job",
            "work_status", "marriage", "province", "city", "area", "birth_province", "birth_city", "birth_area", "region"};

    /** One account: its profile fields, password, third-party bindings and VIP dates. */
    public static class Account {
        public final String id;
        public final Map<String, String> profile = new ConcurrentHashMap<>();
        public final Map<String, String> thirds = new ConcurrentHashMap<>();
        public String phone, email, password, vipStart, vipEnd;
        public final long registerTime = System.currentTimeMillis() / 1000;
        final String uuid = UUID.randomUUID().toString();

        Account(String id) {
            this.id = id;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Codes sent by SMS or email, by phone number or address (the stand-in for the inbox). */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> workOrders = new ConcurrentHashMap<>();
    /** Agreement documents by type ({content[], foot{title, desc, url}}); none until one is put. */
    public final Map<String, JsonObject> agreements = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private ReplacementServer server;

    public void register(ReplacementServer s) {
        server = s;
        s.route(HOST, "GET", "/auth/uuid", true, r -> {
            String uuid = UUID.randomUUID().toString();
            captchas.put(uuid, digits(4));
            JsonObject d = new JsonObject();
            d.addProperty("uuid", uuid);
            return data(d);
        });
        s.route(HOST, "GET", "/auth/verify/code", true, r -> {
            String text = captchas.get(r.param("uuid", ""));
            if (text == null) return Reply.error(404, 404, "验证码已过期");
            JsonObject d = new JsonObject();
            d.addProperty("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(drawCaptcha(text)));
            return data(d);
        });
        s.route(HOST, "POST", "/auth/sms", true, r -> sendCode(r, r.param("phone")));
        s.route(HOST, "POST", "/auth/email", true, r -> sendCode(r, r.param("email")));
        s.route(HOST, "POST", "/auth/user", true, this::registerEmail);
        s.route(HOST, "POST", "/auth/user/quick", true, this::quick);
        s.route(HOST, "POST", "/auth/user/password", true, r -> {
            Account a = find(r.param("account"));
            if (a == null) return Reply.error(404, NO_ACCOUNT, "账号不存在");
            if (a.password == null || !a.password.equals(r.param("password"))) return Reply.error(400, BAD_PASSWORD, "账号或密码错误");
            return token(a);
        });
        s.route(HOST, "GET", "/auth/user/third", true, r -> {
            for (Account a : accounts.values()) {
                if (r.param("open_id", "").equals(a.thirds.get(r.param("register_type", "")))) return token(a);
            }
            String type = r.param("register_type", "");
            return "google".equals(type) || "facebook".equals(type)
                    ? Reply.error(400, EMAIL_UNBOUND, "请绑定邮箱") : Reply.error(400, PHONE_UNBOUND, "请绑定手机号");
        });
        s.route(HOST, "POST", "/auth/user/third", true, this::bindThird);
        s.route(HOST, "GET", "/auth/user/info", true, r -> withUser(r, a -> data(user(a))));
        s.route(HOST, "PUT", "/auth/user/info", true, r -> withUser(r, a -> {
            for (String k : PROFILE) {
                if (r.param(k) != null) a.profile.put(k, r.param(k));
            }
            return data(user(a));
        }));
        s.route(HOST, "POST", "/auth/user/avatar", true, r -> withUser(r, a -> {
            if (!r.files.containsKey("file")) return Reply.error(422, 422, "file required");
            avatars.put(a.id, r.files.get("file"));
            a.profile.put("avatar", server.baseUrl() + "/" + HOST + "/auth/avatar/" + a.id + "?t=" + System.nanoTime());
            return data(user(a));
        }));
        s.route(HOST, "GET", "/auth/avatar/{id}", false, r -> avatars.containsKey(r.var(0))
                ? Reply.bytes("image/jpeg", avatars.get(r.var(0))) : Reply.error(404, 404, "no avatar"));
        s.route(HOST, "POST", "/auth/user/password/forget", true, r -> {
            Account a = find(r.param("account"));
            if (a == null) return Reply.error(404, NO_ACCOUNT, "账号不存在");
            if (!takeCode(r.param("account"), r.param("code"))) return Reply.error(400, BAD_CODE, "验证码错误");
            a.password = r.param("password");
            return data(user(a));
        });
        s.route(HOST, "POST", "/auth/user/password/reset", true, r -> withUser(r, a -> {
            // The code is one sent to the account's phone or email.
            String code = r.param("code", "");
            boolean ok = takeCode(a.phone, code) || takeCode(a.email, code);
            if (!ok) return Reply.error(400, BAD_PASSWORD, "原密码或验证码错误");
            if (!r.param("password", "").equals(r.param("password_confirmation"))) return Reply.error(422, 422, "两次密码不一致");
            a.password = r.param("password");
            return data(user(a));
        }));
        s.route(HOST, "POST", "/auth/user/phone", true, r -> withUser(r, a -> {
            String phone = r.param("phone");
            if (!takeCode(phone, r.param("code"))) return Reply.error(400, BAD_CODE, "验证码错误");
            Account other = find(phone);
            if (other != null && other != a) return Reply.error(400, TAKEN, "手机号已被绑定");
            a.phone = phone;
            return data(user(a));
        }));
        s.route(HOST, "POST", "/auth/user/email", true, r -> withUser(r, a -> {
            String email = r.param("email");
            if (!takeCode(email, r.param("code"))) return Reply.error(400, BAD_CODE, "验证码错误");
            Account other = find(email);
            if (other != null && other != a) return Reply.error(400, TAKEN, "邮箱已被绑定");
            a.email = email;
            return data(user(a));
        }));
        s.route(HOST, "GET", "/auth/user/account/state", true, r -> {
            Account a = find(r.param("account"));
            if (a == null) return Reply.error(404, NO_ACCOUNT, "账号不存在");
            JsonObject d = new JsonObject();
            d.addProperty("registered", true);
            return data(d);
        });
        s.route(HOST, "POST", "/auth/user/cancellation", true, r -> {
            String account = r.param("email", r.param("phone"));
            Account a = find(account);
            if (a == null) return Reply.error(404, NO_ACCOUNT, "账号不存在");
            if (!takeCode(account, r.param("code"))) return Reply.error(400, BAD_CODE, "验证码错误");
            accounts.remove(a.id);
            tokens.values().removeIf(a.id::equals);
            return data(new JsonObject());
        });
        s.route(HOST, "GET", "/auth/common/agreement", true, r -> agreements.containsKey(r.param("type", ""))
                ? data(agreements.get(r.param("type", ""))) : Reply.error(404, 404, "协议不存在"));
        s.route(HOST, "POST", "/auth/work", true, r -> {
            String id = server.newId();
            workOrders.put(id, r.params);
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            return data(d);
        });
        // a signed-out device's push token is kept by device ("device:" + mmc_devicesn); the same device's post
        // with a user (the app posts it again after login) moves it to the user
        s.route(HOST, "POST", "/auth/push/collect/v2", true, r -> {
            String device = "device:" + r.param("mmc_devicesn", "");
            String id = tokens.get(String.valueOf(r.header("access_token")));
            if (id == null || !accounts.containsKey(id)) {
                if (device.equals("device:")) return Reply.error(401, 401, "登录已失效，请重新登录");
                pushTokens.put(device, r.params);
            } else {
                Map<String, String> kept = pushTokens.remove(device);
                Map<String, String> p = new java.util.LinkedHashMap<>(kept == null ? new java.util.HashMap<>() : kept);
                p.putAll(r.params);
                pushTokens.put(id, p);
            }
            return data(new JsonObject());
        });
    }

    final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

    /** Sets the user's VIP period ("yyyy-MM-dd HH:mm:ss", GMT+8), as a paid VIP order does. */
    public void setVip(String userId, String startDate, String endDate) {
        Account a = accounts.get(userId);
        a.vipStart = startDate;
        a.vipEnd = endDate;
    }

    public Account find(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (account.equals(a.phone) || account.equals(a.email) || account.equals(a.id)) return a;
        }
        return null;
    }

    private interface UserHandler {
        Reply handle(Account a) throws Exception;
    }

    private Reply withUser(Req r, UserHandler h) throws Exception {
        String id = tokens.get(String.valueOf(r.header("access_token")));
        Account a = id == null ? null : accounts.get(id);
        return a == null ? Reply.error(401, 401, "登录已失效，请重新登录") : h.handle(a);
    }

    private Reply sendCode(Req r, String to) {
        if (to == null || to.isEmpty()) return Reply.error(422, 422, "账号不能为空");
        String uuid = r.param("uuid");
        if (uuid != null && !r.param("verify_code", "").equalsIgnoreCase(captchas.remove(uuid))) {
            return Reply.error(400, CAPTCHA, "图形验证码错误");
        }
        outbox.put(to, digits(6));
        return data(new JsonObject());
    }

    private boolean takeCode(String to, String code) {
        return to != null && code != null && outbox.remove(to, code);
    }

    /** Registers an email; for a registered one the emailed code sets a new password (the email forget page posts here). */
    private Reply registerEmail(Req r) {
        String email = r.param("email");
        if (r.param("password", "").isEmpty() || !r.param("password").equals(r.param("password_confirmation"))) {
            return Reply.error(422, 422, "两次密码不一致");
        }
        if (!takeCode(email, r.param("code"))) return Reply.error(400, BAD_CODE, "验证码错误");
        Account a = find(email);
        if (a == null) {
            a = create();
            a.email = email;
        }
        a.password = r.param("password");
        return data(user(a));
    }

    /** Logs in by phone and SMS code, registering the phone (with its password, if given) when new. */
    private Reply quick(Req r) {
        String phone = r.param("phone");
        if (!takeCode(phone, r.param("code"))) return Reply.error(400, BAD_CODE, "验证码错误");
        Account a = find(phone);
        if (a == null) {
            a = create();
            a.phone = phone;
            a.password = r.param("password");
        }
        return token(a);
    }

    private Reply bindThird(Req r) {
        String type = r.param("register_type", "");
        for (Account bound : accounts.values()) {
            if (r.param("open_id", "").equals(bound.thirds.get(type))) return token(bound);
        }
        String contact = r.param("email", r.param("phone"));
        Account a = find(contact);
        // An existing account is bound only with the code sent to it; a new one is made with a code if one is given.
        if ((a != null || r.param("code") != null) && !takeCode(contact, r.param("code"))) return Reply.error(400, BAD_CODE, "验证码错误");
        if (a == null) {
            a = create();
            if (contact != null && contact.contains("@")) a.email = contact;
            else a.phone = contact;
            for (String k : new String[]{"nickname", "avatar", "gender"}) {
                if (r.param(k) != null) a.profile.put(k, r.param(k));
            }
        }
        a.thirds.put(type, r.param("open_id", ""));
        return token(a);
    }

    private Account create() {
        Account a = new Account(server.newId());
        accounts.put(a.id, a);
        return a;
    }

    private Reply token(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.id);
        JsonObject d = new JsonObject();
        d.addProperty("access_token", t);
        d.addProperty("expire_in", 30L * 24 * 3600);
        d.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("login_time", System.currentTimeMillis() / 1000);
        d.addProperty("old_token_overdue", 0);
        JsonArray scope = new JsonArray();
        scope.add("user");
        d.add("scope", scope);
        return data(d);
    }

    /** The user object in the fields JsonResolveUtil.parseUserInfo reads; unset fields are left out. */
    JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("user_center_id", a.id);
        u.addProperty("account", a.phone != null ? a.phone : a.email);
        for (Map.Entry<String, String> e : a.profile.entrySet()) u.addProperty(e.getKey(), e.getValue());
        if (a.phone != null) u.addProperty("phone", a.phone);
        if (a.email != null) u.addProperty("email", a.email);
        u.addProperty("password_status", a.password == null || a.password.isEmpty() ? 0 : 1);
        u.addProperty("uuid", a.uuid);
        u.addProperty("register_time", a.registerTime);
        JsonObject extra = new JsonObject();
        extra.addProperty("uuid", a.uuid);
        JsonArray third = new JsonArray();
        for (Map.Entry<String, String> e : a.thirds.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("bind_platform", e.getKey());
            t.addProperty("unique_id", e.getValue());
            third.add(t);
        }
        extra.add("third", third);
        u.add("extra", extra);
        if (a.vipStart != null && a.vipEnd != null) {
            JsonObject vip = new JsonObject();
            vip.addProperty("startDate", a.vipStart);
            vip.addProperty("endDate", a.vipEnd);
            u.add("vip", vip);
        } else {
            u.addProperty("vip", false);
        }
        return u;
    }

    private static Reply data(Object d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        o.add("data", ReplacementServer.GSON.toJsonTree(d));
        return Reply.json(o);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    /** Draws the digits as seven-segment figures (no font needed) on a light ground. */
    static byte[] drawCaptcha(String text) throws Exception {
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(24 * text.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1F3A93));
        for (int i = 0; i < text.length(); i++) {
            int s = segs[text.charAt(i) - '0'], x = 6 + 24 * i, y = 6;
            int[][] rect = {{x + 2, y, 12, 3}, {x + 14, y + 2, 3, 12}, {x + 14, y + 16, 3, 12}, {x + 2, y + 26, 12, 3},
                    {x, y + 16, 3, 12}, {x, y + 2, 3, 12}, {x + 2, y + 13, 12, 3}};
            for (int k = 0; k < 7; k++) {
                if ((s >> k & 1) == 1) g.fillRect(rect[k][0], rect[k][1], rect[k][2], rect[k][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
