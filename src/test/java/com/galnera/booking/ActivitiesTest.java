/*
 * Walks the community activities flow from the typed list to an activity's page and its sign-up
 * form, then to the user's own sign-ups. Screens are started from captured intents, and each
 * result is checked both on screen and in the stub store's activity_order list for the user. The
 * tests read the new or changed sign-up at index 0 of that list.
 */
package com.galnera.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.home.activities.ActivitiesActivity;
import com.galnera.application.ui.home.activities.appointment.AppointmentActivity;
import com.galnera.application.ui.home.activities.detail.ActivitiesDetailActivity;
import com.galnera.application.ui.home.activities.my.MyActivitiesActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.server.Store;

/** Activities: the typed lists, an activity's page, signing up, the user's sign-ups and cancelling one. */
public class ActivitiesTest extends BookingTestBase {

    @Test
    public void pickATypeOpenAnActivityAndSignUp() {
        Store.User u = loggedIn();
        ActivitiesActivity center = start(ActivitiesActivity.class);
        tap(center, "志愿服务");
        until(() -> shows(center, "助老志愿者招募"));
        RecyclerView rows = null;
        // Each page fragment carries its type in the activity_type argument; the one with type
        // "3", the tab just tapped, holds the list whose first row is opened.
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if ("3".equals(f.requireArguments().getString("activity_type"))) rows = f.requireView().findViewById(R.id.recyclerView);
        }
        click(rows.getChildAt(0).findViewById(R.id.btn_right));
        Intent open = next(center);
        // The opened activity's id is also 3, the value the form later saves as activity_id.
        assertEquals("3", open.getStringExtra("id"));
        ActivitiesDetailActivity detail = start(ActivitiesDetailActivity.class, open);
        assertTrue(shows(detail, "助老志愿者招募") && shows(detail, "立即报名"));

        click(detail, R.id.btn_submit);
        AppointmentActivity form = start(AppointmentActivity.class, next(detail));
        type(form, R.id.et_name, "张阿姨");
        type(form, R.id.et_mobile, "13800000001");
        type(form, R.id.et_address, "幸福社区3栋");
        click(form, R.id.btn_submit);
        assertTrue(form.isFinishing() && shows(form, "报名成功"));
        // The new sign-up is read at index 0 of the user's activity_order list, so the store puts
        // it first.
        Map<String, Object> saved = server.store.of(u, "activity_order").get(0);
        assertEquals("3", saved.get("activity_id"));
        assertEquals("幸福社区3栋", saved.get("address"));
    }

    @Test
    public void theSignUpFormNeedsEachFieldAndAMobileTheServerTakes() {
        Store.User u = loggedIn();
        AppointmentActivity form = start(AppointmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class).putExtra("id", "3"));
        // The checks run in a fixed order: name, then mobile, then address. The mobile's format is
        // checked only once all three are filled, so the short number passes the presence check
        // and fails last.
        click(form, R.id.btn_submit);
        assertEquals("请输入姓名", toast());
        type(form, R.id.et_name, "张阿姨");
        click(form, R.id.btn_submit);
        assertEquals("请输入手机号", toast());
        type(form, R.id.et_mobile, "12345");
        click(form, R.id.btn_submit);
        assertEquals("请输入地址信息", toast());
        type(form, R.id.et_address, "幸福社区3栋");
        click(form, R.id.btn_submit);
        assertEquals("手机号格式不正确", toast());
        assertFalse(form.isFinishing());
        // Two is the seeded count that the sign-ups list also shows, so no refused submit reached
        // the store.
        assertEquals(2, server.store.of(u, "activity_order").size());
    }

    @Test
    public void mySignUpsListAndCancelOne() {
        Store.User u = loggedIn();
        MyActivitiesActivity mine = start(MyActivitiesActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 2);
        assertTrue(shows(mine, "迎新春书法交流会") && shows(mine, "冬季心脑血管健康讲座"));
        // Cancel is asked for on the first row and confirmed with the dialog's right button.
        click(rows.getChildAt(0).findViewById(R.id.btn_cancel));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.btn_right));
        Map<String, Object> cancelled = server.store.of(u, "activity_order").get(0);
        // Cancelling sets order_status to 2 in the store. The row then shows its cancelled label
        // and hides its cancel button.
        assertEquals(2, ((Number) cancelled.get("order_status")).intValue());
        until(() -> shows(mine, "已取消"));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btn_cancel).getVisibility());
    }
}
