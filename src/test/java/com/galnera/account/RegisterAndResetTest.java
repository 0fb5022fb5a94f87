/*
 * Walks the registration and password reset screens in order, starting each next activity from the
 * intent the previous one started. SMS codes are read straight from the server store by mobile and
 * purpose. Each step is checked on both sides: the screen finishing or opening the next one, and
 * the password or token the server store holds.
 */
package com.galnera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galnera.application.MyApplication;
import com.galnera.application.ui.login.LoginActivity;
import com.galnera.application.ui.login.forget.ForgetPassword1Activity;
import com.galnera.application.ui.login.forget.ForgetPassword2Activity;
import com.galnera.application.ui.login.forget.ForgetPassword3Activity;
import com.galnera.application.ui.login.register.RegisterActivity;
import com.galnera.application.ui.login.register.RegisterPasswordActivity;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Registering with an SMS code and a password, and resetting a forgotten password. */
public class RegisterAndResetTest extends AccountTestBase {

    @Test
    public void registerWithACodeThenSetAPasswordAndOpenMain() {
        agree();
        String mobile = "13900000008";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        // next(login) is the intent LoginActivity started, so starting it by hand carries its
        // extras to the register screen.
        RegisterActivity register = start(RegisterActivity.class, next(login));
        type(register, R.id.et_mobile, mobile);
        click(register, R.id.tv_code);
        assertFalse(register.findViewById(R.id.tv_code).isEnabled());
        type(register, R.id.et_code, server.store.smsCode(mobile, "register"));
        click(register, R.id.ll_agreement);
        click(register, R.id.btn_submit);
        // A correct code finishes the register screen and starts the password screen, which shows
        // the mobile passed on to it.
        assertTrue(register.isFinishing());
        RegisterPasswordActivity password = start(RegisterPasswordActivity.class, next(register));
        assertEquals(mobile, text(password, R.id.tv_mobile));
        type(password, R.id.et_password, "abc123");
        click(password, R.id.btn_submit);
        assertEquals(MainActivity.class.getName(), next(password).getComponent().getClassName());
        // The store holds the password set on the second screen, and the app holds the new user's
        // token.
        assertEquals("abc123", server.store.userByMobile(mobile).password);
        assertEquals(server.store.userByMobile(mobile).token, MyApplication.getInstance().getToken());
    }

    @Test
    public void registerRefusesAMissingCodeAndAKnownMobile() {
        // Submitting without a code fails before any request. Asking for a code for a registered
        // mobile gets the server's refusal, leaves the button enabled and stores no register code.
        agree();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_mobile, MOBILE);
        click(register, R.id.btn_submit);
        assertEquals("请输入验证码", toast());
        click(register, R.id.tv_code);
        assertEquals("已被注册", toast());
        assertTrue(register.findViewById(R.id.tv_code).isEnabled());
        assertNull(server.store.smsCode(MOBILE, "register"));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        agree();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPassword1Activity step1 = start(ForgetPassword1Activity.class, next(login));
        type(step1, R.id.et_mobile, MOBILE);
        click(step1, R.id.btn_submit);
        ForgetPassword2Activity step2 = start(ForgetPassword2Activity.class, next(step1));
        // Step 2 is already counting down when it opens, so the code is sent by arriving there,
        // without a tap on tv_code.
        assertFalse(step2.findViewById(R.id.tv_code).isEnabled());
        type(step2, R.id.et_code, server.store.smsCode(MOBILE, "resetpwd"));
        click(step2, R.id.btn_submit);
        ForgetPassword3Activity step3 = start(ForgetPassword3Activity.class, next(step2));
        assertEquals(MOBILE, text(step3, R.id.tv_mobile));
        type(step3, R.id.et_password, "newpass1");
        click(step3, R.id.btn_submit);
        assertTrue(step3.isFinishing());
        assertEquals("newpass1", server.store.userByMobile(MOBILE).password);
        // The login screen started at the beginning is still live. The old password is refused and
        // nothing starts; then the new password opens MainActivity.
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.ll_agreement);
        click(login, R.id.btn_submit);
        assertEquals("账号或密码不正确", toast());
        assertNull(next(login));
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.btn_submit);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void resetChecksTheMobileAndTheCode() {
        agree();
        ForgetPassword1Activity step1 = start(ForgetPassword1Activity.class);
        click(step1, R.id.btn_submit);
        assertEquals("请输入手机号", toast());
        // A short number is rejected without a request and an unregistered one by the server; in
        // neither case does step 1 move on.
        type(step1, R.id.et_mobile, "12345");
        click(step1, R.id.btn_submit);
        assertEquals("请输入正确的手机号", toast());
        type(step1, R.id.et_mobile, "13900000007");
        click(step1, R.id.btn_submit);
        assertEquals("未注册", toast());
        assertNull(next(step1));
        // Step 2 is started directly with the mobile extra, so the wrong-code case needs no step
        // 1.
        Intent forMobile = new Intent(RuntimeEnvironment.getApplication(), ForgetPassword2Activity.class).putExtra("mobile", MOBILE);
        ForgetPassword2Activity step2 = start(ForgetPassword2Activity.class, forMobile);
        type(step2, R.id.et_code, "0000");
        click(step2, R.id.btn_submit);
        assertEquals("验证码不正确", toast());
        assertNull(next(step2));
    }
}
