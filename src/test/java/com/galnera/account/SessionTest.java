/*
 * Drives the settings screen through the two ways a session ends and checks where the app lands
 * afterwards. Each test logs in through the shared base, starts the settings screen and follows
 * the intents it launches by starting the next activity with the captured intent.
 */
package com.galnera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galnera.application.MyApplication;
import com.galnera.application.ui.login.LoginActivity;
import com.galnera.application.ui.mine.setting.SettingActivity;
import com.galnera.application.ui.splash.SplashActivity;
import com.galnera.hykn.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The end of a session: logging out, and a token the server no longer accepts. */
public class SessionTest extends AccountTestBase {

    @Test
    public void logoutKeepsTheMobileAndOpensLogin() {
        loggedIn();
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.btn_logout);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // Idles the main looper for a second so any work posted after the confirm runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toLogin = next(setting);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertFalse(MyApplication.getInstance().hasToken());
        LoginActivity login = start(LoginActivity.class, toLogin);
        // The token is gone, yet the login screen's mobile field must still hold the MOBILE the
        // user was logged in with.
        assertEquals(MOBILE, text(login, R.id.et_mobile));
    }

    @Test
    public void anExpiredTokenGoesThroughTheLauncherToLogin() {
        // the server ends the session: the token the app holds is no longer known
        server.store.login(loggedIn());
        SettingActivity setting = start(SettingActivity.class);
        assertTrue(shows(setting, "登录已失效，请重新登录"));
        click(withText(setting.getWindow().getDecorView(), "确定"));
        SplashActivity launcher = start(SplashActivity.class, next(setting));
        assertEquals(LoginActivity.class.getName(), next(launcher).getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // The already_logout flag stays false, so this path is not recorded as a logout the user
        // chose.
        assertFalse(MMKV.defaultMMKV().decodeBool("already_logout", false));
    }
}
