/*
 * Drives the settings screen against the stub server: each test logs a user in, starts
 * SettingActivity, taps one row and checks the intent it launched, the dialog it showed or the
 * record it changed in server.store. The version test edits the store between two taps, so the
 * second tap sees server data newer than the app.
 */
package com.galnera.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.setting.SettingActivity;
import com.galnera.hykn.R;
import com.galnera.mylibrary.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.Store;

/** 设置中心: agreement pages, version check, personalised recommendation (logout: account/SessionTest). */
public class SettingTest extends AppTestBase {

    @Test
    public void agreementRowsOpenTheirPages() {
        loggedIn();
        SettingActivity a = start(SettingActivity.class);
        // rows[i] belongs to ids[i]: the page id expected in the URL and the title extra. Both
        // arrays must keep the same length and order, or a row is checked against the wrong page.
        String[][] rows = {{"1", "用户协议"}, {"2", "隐私政策"}};
        int[] ids = {R.id.ll_agreement, R.id.ll_yin_si};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            Intent page = next(a);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The expected URL is built from the stub server's own base URL, so it holds whatever
            // address the server was given.
            assertEquals(server.url() + "index/index/web_page?id=" + rows[i][0], page.getStringExtra("mUrl"));
            assertEquals(rows[i][1], page.getStringExtra("mTitle"));
        }
    }

    @Test
    public void versionCheckSaysUpToDateOrOffersTheNewVersion() {
        loggedIn();
        SettingActivity a = start(SettingActivity.class);
        assertEquals("V1.2.4", text(a, R.id.tv_version_name));
        // With the seeded version data the app already counts as current, so the first tap only
        // reports it is up to date.
        click(a, R.id.ll_version);
        assertTrue(shows(a, "已是最新版本"));
        // Raising version_code to 25 makes the server's version newer than the installed one, so
        // the second tap shows the update offer titled with android_update_version.
        server.store.object("version").put("version_code", "25");
        server.store.object("version").put("android_update_version", "1.2.5");
        click(a, R.id.ll_version);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本 V1.2.5", shadowOf(offer).getTitle().toString());
    }

    @Test
    public void personalisedRecommendationSwitchesOnTheServer() {
        Store.User u = loggedIn();
        SettingActivity a = start(SettingActivity.class);
        ImageView sw = a.findViewById(R.id.iv_gxhtj_sw);
        assertEquals(R.mipmap.ic_switch_on, shadowOf(sw.getDrawable()).getCreatedFromResId());
        click(sw);
        // Switching off stores 0 for is_individuation. The nickname check shows the update left
        // the rest of the profile alone.
        assertEquals(0, u.extra.get("is_individuation"));
        assertEquals("张阿姨", u.nickname);
        assertEquals(R.mipmap.ic_switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
    }
}
