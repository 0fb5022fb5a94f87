/*
 * Tests the splash routing. Consent stored in MMKV decides whether the dialog shows. After that, a
 * token sends the user to the main screen, and the already_logout flag overrides the token and
 * sends the user to login. Each test starts SplashActivity fresh and reads the routing decision
 * from the intent it started.
 */
package com.galnera.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galnera.AppTestBase;
import com.galnera.application.MyApplication;
import com.galnera.application.R;
import com.galnera.application.ui.login.LoginActivity;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.application.ui.splash.SplashActivity;
import com.galnera.mylibrary.webview.WebViewActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: consent on the first run, then login or the main screen. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunAgreeStoresConsentAndGoesToLogin() {
        // No consent is stored yet, so the consent dialog shows on start.
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_right));
        // Agreeing stores agree_use_the_app as true, and splash moves on to login and finishes.
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_use_the_app", false));
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunDisagreeCloses() {
        SplashActivity splash = start(SplashActivity.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        assertTrue(splash.isFinishing());
        // Disagreeing finishes splash without storing consent and without starting anything.
        assertFalse(MMKV.defaultMMKV().decodeBool("agree_use_the_app", false));
        assertEquals(null, next(splash));
    }

    @Test
    public void agreementLinksOpenTheAgreementPages() {
        SplashActivity splash = start(SplashActivity.class);
        android.widget.TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The second clickable span is the one for page id 2. Only the extras' text is checked, so
        // the name of the extra key does not matter.
        links[1].onClick(content);
        Intent page = next(splash);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains(server.url() + "index/index/web_page?id=2"));
    }

    @Test
    public void laterRunsSkipTheDialogAndRouteByToken() {
        // Consent stored beforehand skips the dialog. With no token, routing goes to login.
        MMKV.defaultMMKV().encode("agree_use_the_app", true);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());

        // With a token set, routing goes to the main screen.
        MyApplication.getInstance().setToken("some-token");
        splash = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        // already_logout sends the user to login despite the token, and the app clears the flag.
        MMKV.defaultMMKV().encode("already_logout", true);
        splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        assertFalse(MMKV.defaultMMKV().decodeBool("already_logout", true));
    }
}
