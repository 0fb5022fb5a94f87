// Stand-in backend (see StubServer): the server's state in memory, seeded from seed.json.
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class Store {
    /** Seed data as read from seed.json: lists of plain JSON objects per key. */
    public final Map<String, Object> seed;
    public final List<User> users = new ArrayList<>();
    /** mobile + "/" + event -> the SMS code last sent. */
    public final Map<String, String> sms = new LinkedHashMap<>();
    public final Map<String, StubServer.Upload> uploads = new LinkedHashMap<>();
    private int nextId = 1000;

    public static class User {
        public int id;
        public String mobile;
        public String password;
        public String token;
        public String nickname;
        public String avatar = "";
        /** Any other field the app reads from UserBean (money, score, ...), kept as the server sends it. */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        public Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>(extra);
            m.put("id", String.valueOf(id));
            m.put("token", token);
            m.put("mobile", mobile);
            m.put("nickname", nickname);
            m.put("avatar", avatar);
            m.put("is_pwd", password == null || password.isEmpty() ? 0 : 1);
            return m;
        }
    }

    Store(Map<String, Object> seed) {
        this.seed = seed;
        for (Map<String, Object> u : list("users")) {
            User user = new User();
            user.id = ((Number) u.get("id")).intValue();
            user.mobile = (String) u.get("mobile");
            user.password = (String) u.get("password");
            user.nickname = (String) u.get("nickname");
            for (Map.Entry<String, Object> e : u.entrySet()) {
                if (!List.of("id", "mobile", "password", "nickname").contains(e.getKey())) user.extra.put(e.getKey(), e.getValue());
            }
            users.add(user);
        }
    }

    static Store seeded() {
        try (InputStreamReader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(new com.google.gson.GsonBuilder().setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(r, new TypeToken<Map<String, Object>>() { }.getType()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        Object v = seed.get(key);
        if (v == null) {
            v = new ArrayList<Map<String, Object>>();
            seed.put(key, v);
        }
        return (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> object(String key) {
        return (Map<String, Object>) seed.get(key);
    }

    public int newId() {
        return ++nextId;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    public User newUser(String mobile) {
        User u = new User();
        u.id = newId();
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        for (Map.Entry<String, Object> e : object("new_user").entrySet()) u.extra.put(e.getKey(), e.getValue());
        users.add(u);
        return u;
    }

    public String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    /** The user's own records of one kind ("address", "coupon", "cart", "order_shop", "money_log", ...). */
    public List<Map<String, Object>> of(User u, String kind) {
        return perUser.computeIfAbsent(u.id + "/" + kind, k -> new ArrayList<>());
    }

    private final Map<String, List<Map<String, Object>>> perUser = new LinkedHashMap<>();

    public static double money(User u) {
        Object m = u.extra.get("money");
        return m == null ? 0 : Double.parseDouble(String.valueOf(m));
    }

    /** Adds (or, negative, takes) an amount to the user's wallet and logs it in "money_log". */
    public void changeMoney(User u, double amount, String title) {
        double now = money(u) + amount;
        if (now < -0.0001) throw new StubServer.Fail("余额不足");
        u.extra.put("money", String.format(java.util.Locale.ROOT, "%.2f", now));
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("id", newId());
        log.put("title", title);
        log.put("money", String.format(java.util.Locale.ROOT, "%.2f", Math.abs(amount)));
        log.put("mode", amount >= 0 ? "+" : "-");
        log.put("type", amount >= 0 ? 1 : 2);
        log.put("before", String.format(java.util.Locale.ROOT, "%.2f", now - amount));
        log.put("after", u.extra.get("money"));
        log.put("createtime", nowText());
        of(u, "money_log").add(0, log);
    }

    /** Adds (or takes) points and logs them in "score_log". */
    public void changeScore(User u, int value, String title) {
        int now = Integer.parseInt(String.valueOf(u.extra.getOrDefault("score", "0"))) + value;
        if (now < 0) throw new StubServer.Fail("积分不足");
        u.extra.put("score", String.valueOf(now));
        if (value > 0) u.extra.put("total_score", String.valueOf(Integer.parseInt(String.valueOf(u.extra.getOrDefault("total_score", "0"))) + value));
        else u.extra.put("use_score", String.valueOf(Integer.parseInt(String.valueOf(u.extra.getOrDefault("use_score", "0"))) - value));
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("type_text", title);
        log.put("mode", value >= 0 ? "+" : "-");
        log.put("value", String.valueOf(Math.abs(value)));
        log.put("createtime", nowText());
        of(u, "score_log").add(0, log);
    }

    /**
     * Starts paying for an order: "wallet" pays at once from the balance (onPaid runs); "wechat" and "alipay"
     * answer the parameters the app hands to the WeChat SDK or the Alipay stand-in, and the order stays unpaid
     * (no such payment can complete here). Returns the data to send.
     */
    public Object pay(User u, String payType, double amount, String title, String sn, Runnable onPaid) {
        if (payType == null || payType.isEmpty()) throw new StubServer.Fail("请选择支付方式");
        switch (payType) {
            case "wallet":
            case "balance":
                changeMoney(u, -amount, title);
                onPaid.run();
                Map<String, Object> done = new LinkedHashMap<>();
                done.put("sn", sn);
                return done;
            case "wechat":
            case "wxpay": {
                Map<String, Object> wx = new LinkedHashMap<>();
                wx.put("appid", "stand-in-wechat-app");
                wx.put("partnerid", "1000000000");
                wx.put("prepayid", "wx" + sn);
                wx.put("package", "Sign=WXPay");
                wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // Real WeChat Pay app payment parameters carry a signature that the merchant key
                // computes over the other fields, whereas this stub puts the hex String.hashCode
                // of sn plus the amount here, so the value cannot be checked as a real signature.
                wx.put("sign", Integer.toHexString((sn + amount).hashCode()));
                return wx;
            }
            case "alipay":
                // A real Alipay app order string also carries sign and sign_type fields, with
                // URL-encoded values and a real app id, whereas this stub returns the unsigned,
                // unencoded parameters with title inserted into the JSON as it stands.
                return "app_id=stand-in&biz_content={\"out_trade_no\":\"" + sn + "\",\"total_amount\":\""
                        + String.format(java.util.Locale.ROOT, "%.2f", amount) + "\",\"subject\":\"" + title + "\"}&method=alipay.trade.app.pay";
            default:
                throw new StubServer.Fail("不支持的支付方式");
        }
    }

    public String newSn() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.ROOT).format(new java.util.Date()) + newId();
    }

    public static String nowText() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
    }

    /** Sends (prints: there is no real SMS) a fresh code for mobile and event. */
    public String sendSms(String mobile, String event) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
        sms.put(mobile + "/" + event, code);
        System.out.println("[stand-in server] SMS to " + mobile + " (" + event + "): " + code);
        return code;
    }

    /** The code last sent for mobile and event, or null. */
    public String smsCode(String mobile, String event) {
        return sms.get(mobile + "/" + event);
    }

    public void checkSms(String mobile, String event, String code, boolean consume) {
        String sent = smsCode(mobile, event);
        if (sent == null || !sent.equals(code)) throw new StubServer.Fail("验证码不正确");
        if (consume) sms.remove(mobile + "/" + event);
    }
}
