/*
 * Each test gives consent with agree(), starts LoginActivity and drives it with taps and typing.
 * It then checks the app side (toasts, enabled state, the next started activity, the stored token)
 * against the server's store. opensMain asserts that the login ended in MainActivity and that the
 * login screen finished.
 */
package com.galnera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.galnera.application.MyApplication;
import com.galnera.application.ui.login.LoginActivity;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.hykn.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The login screen: password, SMS code, one-tap carrier login, the agreement and the version check. */
public class LoginTest extends AccountTestBase {

    private void opensMain(LoginActivity login) {
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void oneTapIsUnavailableSoThePasswordLogsIn() {
        agree();
        LoginActivity login = start(LoginActivity.class);
        // ll_wechat must be hidden from the start.
        assertFalse(login.findViewById(R.id.ll_wechat).isShown());
        click(login, R.id.ll_agreement);
        // The agreement is ticked and the one-tap button tapped, yet a second later no activity
        // has been started, so the password login below is what signs in.
        click(login, R.id.ll_one_pass);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(login));
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_submit);
        opensMain(login);
        // The app must hold the token the server issued to the seeded user, and MMKV must hold its
        // mobile.
        assertEquals(server.store.userByMobile(MOBILE).token, MyApplication.getInstance().getToken());
        assertEquals(MOBILE, MMKV.defaultMMKV().decodeString("mobile"));
    }

    @Test
    public void smsCodeLoginCountsDownAndRegistersAnUnknownMobile() {
        agree();
        String mobile = "13900000009";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_sw_code_login);
        assertTrue(shows(login, "未注册的手机号将自动注册并登录"));
        type(login, R.id.et_mobile, mobile);
        // Sending a code shows the success toast, disables the button and shows a seconds
        // countdown; 60 s of looper time bring back the retry text.
        click(login, R.id.tv_code);
        assertEquals("发送成功", toast());
        assertFalse(login.findViewById(R.id.tv_code).isEnabled());
        assertTrue(text(login, R.id.tv_code).matches("\\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(login, R.id.tv_code));
        // The code is read from the server store under the mobilelogin purpose. Logging in creates
        // the unknown mobile's user, and the app then holds that user's token.
        type(login, R.id.et_code, server.store.smsCode(mobile, "mobilelogin"));
        click(login, R.id.ll_agreement);
        click(login, R.id.btn_submit);
        opensMain(login);
        assertEquals(server.store.userByMobile(mobile).token, MyApplication.getInstance().getToken());
    }

    @Test
    public void loginChecksItsFieldsTheAgreementAndTheCode() {
        // Each submit shows the toast of the first check that fails, in this order: mobile,
        // password (in password mode), code (after switching to code login), agreement, then the
        // server's code check. None of them opens another screen.
        agree();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_submit);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.btn_submit);
        assertEquals("请输入密码", toast());
        click(login, R.id.tv_sw_code_login);
        click(login, R.id.btn_submit);
        assertEquals("请输入验证码", toast());
        type(login, R.id.et_code, "0000");
        click(login, R.id.btn_submit);
        assertEquals("请先阅读并同意《用户协议》《隐私政策》", toast());
        click(login, R.id.ll_agreement);
        click(login, R.id.btn_submit);
        assertEquals("验证码不正确", toast());
        assertNull(next(login));
    }

    @Test
    public void theVersionCheckOffersOnlyANewerVersion() {
        agree();
        start(LoginActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Raising the server's version object to version_code 25 makes the second start's check
        // offer an update titled with the new version name; the first start shows no dialog.
        server.store.object("version").put("version_code", "25");
        server.store.object("version").put("android_update_version", "1.2.5");
        start(LoginActivity.class);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本 V1.2.5", shadowOf(offer).getTitle().toString());
    }
}
