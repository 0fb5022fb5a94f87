// Stand-in backend (see StubServer): account endpoints of the start, login, register and password reset,
// the user's data and the version check.
package stubs.server;

import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Reply;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds the account routes to a StubServer: sending SMS codes, password and SMS-code login,
 * registration, checking a reset code, resetting the password, the signed-in user's data and the
 * release info. Each handler reads its parameters from the call and either throws Fail with the
 * message the app shows or returns a Reply of message and data, or plain data. They share the
 * server's Store, which finds users by mobile, sends and checks SMS codes and records logins. The
 * login and register routes end with st.login and answer with the user's JSON, while one-tap and
 * WeChat login throw Fail on every call.
 */
final class Account {
    private Account() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        // A code is sent only to an 11-digit number starting with 1. Event register or
        // changemobile needs an unknown mobile and resetpwd a known one, while any other event,
        // "default" when none is given, goes out either way. For example, register for a mobile
        // that already has a user fails with 已被注册.
        s.route("api/sms/send", c -> {
            String mobile = c.require("mobile", "手机号不能为空");
            String event = c.get("event", "default");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号不正确");
            boolean known = st.userByMobile(mobile) != null;
            if ((event.equals("register") || event.equals("changemobile")) && known) throw new Fail("已被注册");
            if (event.equals("resetpwd") && !known) throw new Fail("未注册");
            st.sendSms(mobile, event);
            return new Reply("发送成功", null);
        });
        s.route("api/user/login", c -> {
            String account = c.require("account", "账号不能为空");
            String password = c.require("password", "密码不能为空");
            Store.User u = st.userByMobile(account);
            // An unknown account, a user with no password and a wrong password all get the same
            // message; the account is matched against mobile numbers only.
            if (u == null || u.password == null || !u.password.equals(password)) throw new Fail("账号或密码不正确");
            st.login(u);
            return new Reply("登录成功", u.toJson());
        });
        s.route("api/user/mobilelogin", c -> {
            String mobile = c.require("mobile", "手机号不能为空");
            // An unknown mobile with a valid mobilelogin code gets a new user, so this route also
            // registers. The code comes as captcha here, while register reads it as code.
            st.checkSms(mobile, "mobilelogin", c.get("captcha", ""), true);
            Store.User u = st.userByMobile(mobile);
            if (u == null) u = st.newUser(mobile);
            st.login(u);
            return new Reply("登录成功", u.toJson());
        });
        s.route("api/user/register", c -> {
            String mobile = c.require("mobile", "手机号不能为空");
            // The mobile is checked before the code, so an existing number fails without checkSms
            // running.
            if (st.userByMobile(mobile) != null) throw new Fail("手机号已存在");
            st.checkSms(mobile, "register", c.get("code", ""), true);
            Store.User u = st.newUser(mobile);
            st.login(u);
            return new Reply("注册成功", u.toJson());
        });
        s.route("api/user/checkSms", c -> {
            String mobile = c.require("mobile", "手机号不能为空");
            st.checkSms(mobile, "resetpwd", c.get("captcha", ""), false);
            return new Reply("验证成功", null);
        });
        s.route("api/user/resetpwd", c -> {
            String mobile = c.require("mobile", "手机号不能为空");
            String password = c.require("newpassword", "新密码不能为空");
            Store.User u = st.userByMobile(mobile);
            // The user must exist before the code is checked. No length rule is applied to the new
            // password here, unlike the six-character minimum in api/user/setpwd.
            if (u == null) throw new Fail("用户不存在");
            st.checkSms(mobile, "resetpwd", c.get("captcha", ""), true);
            u.password = password;
            u.token = null;
            return new Reply("重置密码成功", u.toJson());
        });
        s.route("api/user/getInfo", c -> {
            Store.User u = c.user();
            ProfileOrders.countCoupons(st, u);
            return u.toJson();
        });
        // one-tap carrier login and WeChat login are sign-in services that are not here
        s.route("api/user/onLogin", c -> {
            throw new Fail("一键登录不可用");
        });
        s.route("api/user/wechatlogin", c -> {
            throw new Fail("微信登录不可用");
        });
        s.route("api/index/getversion", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("android", st.object("version"));
            // the same release at the top level, as DemoApi and NurseOrderCompleteApi read it
            data.put("apk_name", st.object("version").get("apk_name"));
            data.put("apk_desc", st.object("version").get("apk_desc"));
            return data;
        });
    }
}
