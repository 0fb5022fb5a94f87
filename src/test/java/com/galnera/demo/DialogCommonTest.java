/*
 * Checks the shared two-button dialog as the settings screen uses it for the support number and
 * for clearing the cache. The tests read the dialog's title, content and button texts, then check
 * what each button does: the contact dialog dials only on the right button, and a dialog with no
 * content hides its scroll area. The local text helper reads a view from the dialog's own tree.
 */
package com.galnera.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnera.application.ui.mine.setting.SettingActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** DialogCommon as 设置中心 shows it: its texts, and the tapped button's index (0 left, 1 right). */
public class DialogCommonTest extends DemoTestBase {

    @Test
    public void contactDialogDialsOnlyOnTheRightButton() {
        // The support number comes from the user's extra fields on the stub server, so it is set
        // before logging in.
        server.store.userByMobile(MOBILE).extra.put("kefu_telephone", "4001234567");
        loggedIn();
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.ll_ke_fu);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("联系客服", text(d, R.id.tv_title));
        assertTrue(text(d, R.id.tv_content).contains("客服电话: 4001234567"));
        assertEquals("取消", text(d, R.id.btn_left));
        assertEquals("拨打电话", text(d, R.id.btn_right));
        // The left button only closes the dialog and starts nothing.
        click(d.findViewById(R.id.btn_left));
        assertFalse(d.isShowing());
        assertNull(next(a));

        click(a, R.id.ll_ke_fu);
        // The right button starts a dial intent for the number, not a call.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void aDialogWithoutContentHidesItsTextAndActsOnConfirm() {
        loggedIn();
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.ll_clear_cache);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要清理缓存吗？", text(d, R.id.tv_title));
        // With no content text, the content's scroll view is gone.
        assertEquals(View.GONE, d.findViewById(R.id.sv_content).getVisibility());
        click(d.findViewById(R.id.btn_right));
        // The success message shows only after a second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(a, "缓存清理成功!"));
        assertFalse(d.isShowing());
    }

    /**
     * Looks the id up inside the dialog, not the activity, since both may hold views with the same
     * id.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
