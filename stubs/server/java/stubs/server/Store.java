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
            return new Store(new com.google.gson.GsonBuilder().setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(r, new TypeToken<Map<String, Object>>() { }.getType()));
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
