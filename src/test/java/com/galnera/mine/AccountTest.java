/*
 * Covers the account screens under settings: changing the password, changing the mobile with an
 * SMS code, deleting the account, and the about page. Each test changes the stub store's user
 * through the app and then reads `Store.User` fields directly. The refusal cases check the toast,
 * the unchanged user and that the screen stays open.
 */
package com.galnera.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnera.AppTestBase;
import com.galnera.application.ui.login.LoginActivity;
import com.galnera.application.ui.mine.aboutus.AboutUsActivity;
import com.galnera.application.ui.mine.setting.accountdelete.AccountDeleteActivity;
import com.galnera.application.ui.mine.setting.changemobile.ChangeMobileActivity;
import com.galnera.application.ui.mine.setting.changepassword.ChangePasswordActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubs.server.Store;

/** Password and mobile change, account deletion, about us. */
public class AccountTest extends AppTestBase {

    @Test
    public void changesThePassword() {
        Store.User u = loggedIn();
        ChangePasswordActivity a = start(ChangePasswordActivity.class);
        type(a, R.id.et_password, PASSWORD);
        type(a, R.id.et_password_new, "654321");
        type(a, R.id.et_password_new2, "654321");
        click(a, R.id.btn_submit);
        // The new password reaches the stub user's record, and the screen closes after success.
        assertEquals("654321", u.password);
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordChecksAndAWrongOldPasswordStopTheChange() {
        Store.User u = loggedIn();
        ChangePasswordActivity a = start(ChangePasswordActivity.class);
        // Each row fills one more field than the row before it, so each row trips the next check
        // in order. Every row except the last is refused on the client. The last row passes all
        // local checks and is refused by the server because its old password is wrong.
        String[][] steps = {{"", "", "", "请输入原密码"}, {"x", "", "", "请输入新密码"}, {"x", "654321", "", "请确认新密码"},
                {"x", "654321", "654322", "两次输入的密码不一致"}, {"wrong1", "654321", "654321", "原密码不正确"}};
        for (String[] s : steps) {
            type(a, R.id.et_password, s[0]);
            type(a, R.id.et_password_new, s[1]);
            type(a, R.id.et_password_new2, s[2]);
            click(a, R.id.btn_submit);
            assertEquals(s[3], toast());
        }
        assertEquals(PASSWORD, u.password);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCodeSentToTheNewMobileChangesIt() {
        Store.User u = loggedIn();
        ChangeMobileActivity a = start(ChangeMobileActivity.class);
        assertEquals(MOBILE, text(a, R.id.tv_old_mobile));
        type(a, R.id.et_mobile, "13900001234");
        click(a, R.id.tv_code);
        // The code is read back from the stub store by mobile number and by the purpose
        // `changemobile`, as if it had been received by SMS.
        String code = server.store.smsCode("13900001234", "changemobile");
        assertNotNull(code);
        // After a code is sent, the send button stays disabled.
        assertFalse(a.findViewById(R.id.tv_code).isEnabled());
        type(a, R.id.et_code, code);
        click(a, R.id.btn_submit);
        assertEquals("13900001234", u.mobile);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mobileChecksAndServerRefusalsStopTheChange() {
        Store.User u = loggedIn();
        ChangeMobileActivity a = start(ChangeMobileActivity.class);
        click(a, R.id.tv_code);
        assertEquals("请输入手机号", toast());
        // This number is already registered to another stub user, so the server refuses to send a
        // code and the button stays enabled.
        type(a, R.id.et_mobile, "13800000002");
        click(a, R.id.tv_code);
        assertEquals("已被注册", toast());
        assertTrue(a.findViewById(R.id.tv_code).isEnabled());
        type(a, R.id.et_mobile, "13900001234");
        click(a, R.id.btn_submit);
        assertEquals("请输入验证码", toast());
        // 0000 is not the code the stub issued, so the change is refused and the user keeps the
        // old mobile.
        type(a, R.id.et_code, "0000");
        click(a, R.id.btn_submit);
        assertEquals("验证码不正确", toast());
        assertEquals(MOBILE, u.mobile);
        assertFalse(a.isFinishing());
    }

    @Test
    public void deletingTheAccountRemovesItAndGoesToLogin() {
        Store.User u = loggedIn();
        // The seeded user has nurse orders that block deletion, as the next test shows. Setting
        // every one to status 30 removes that block.
        for (Map<String, Object> o : server.store.of(u, "order_nurse")) o.put("status", 30);
        AccountDeleteActivity a = start(AccountDeleteActivity.class);
        click(a, R.id.btn_submit);
        // Deletion needs confirmation, and the dialog's right button confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertNull(server.store.userByMobile(MOBILE));
        assertEquals("账号已注销", toast());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        // The posted work left after the screen changes is run for one more second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aRunningNurseOrderStopsTheDeletion() {
        loggedIn();
        AccountDeleteActivity a = start(AccountDeleteActivity.class);
        click(a, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("您有进行中的护理订单，暂不能注销账号", toast());
        assertNotNull(server.store.userByMobile(MOBILE));
        // When deletion is refused, no further screen is started.
        assertNull(next(a));
    }

    @Test
    public void aboutUsShowsTheServersPage() {
        loggedIn();
        AboutUsActivity a = start(AboutUsActivity.class);
        assertEquals("关于我们", text(a, R.id.tv_topbar_title));
        // The about text comes from the server, so only its opening words are checked.
        assertTrue(text(a, R.id.tv_content).startsWith("本平台立足社区"));
    }
}
