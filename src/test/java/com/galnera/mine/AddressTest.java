/*
 * Tests the shipping address list and the add/edit form, including its region dialog, against the
 * stub store. `row` reads a laid-out list row. `pick` taps a wheel in the region dialog a number
 * of rows from its centre, and those taps are relative, so repeated picks add up.
 * `server.store.of(u, "address")` returns the user's address maps, and the tests assert changes on
 * them after each action.
 */
package com.galnera.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.address.MyAddressActivity;
import com.galnera.application.ui.mine.address.MyAddressApi;
import com.galnera.application.ui.mine.address.add.AddAddressActivity;
import com.galnera.application.ui.mine.address.add.dialog.DialogAddressSelect;
import com.galnera.application.ui.mine.address.add.dialog.MyAddressBean;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.server.Store;
import stubs.server.StubServer;

/** 收货地址: the list (default, delete, pick for a caller) and AddAddressActivity with DialogAddressSelect. */
public class AddressTest extends AppTestBase {

    @Test
    public void listSetsTheDefaultAndDeletes() {
        Store.User u = loggedIn();
        // This is read once before any action, and later assertions use it after the app's
        // changes.
        List<Map<String, Object>> saved = server.store.of(u, "address");
        MyAddressActivity a = start(MyAddressActivity.class);
        assertTrue(shows(a, "张阿姨") && shows(a, "王建国"));
        assertTrue(row(a, 0).findViewById(R.id.tv_default).isShown());
        assertFalse(row(a, 1).findViewById(R.id.tv_default).isShown());
        // A long press offers to make the address the default, and the dialog's right button
        // confirms it.
        row(a, 1).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(1, saved.get(1).get("is_default"));
        assertEquals(0, saved.get(0).get("is_default"));
        // The new default moves to the top of the list.
        assertEquals("王建国", ((TextView) row(a, 0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(row(a, 0).findViewById(R.id.tv_default).isShown());
        // After the reorder, row 1 holds 张阿姨, so that is the address deleted here.
        click(row(a, 1).findViewById(R.id.iv_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(1, saved.size());
        assertFalse(shows(a, "张阿姨"));
    }

    @Test
    public void aTapPicksTheAddressForTheCaller() {
        Store.User u = loggedIn();
        // With `type` set to 1, a tap on a row returns that address to the caller instead of
        // opening it for editing.
        MyAddressActivity a = start(MyAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("type", 1));
        click(row(a, 1));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        MyAddressApi.Bean picked = (MyAddressApi.Bean) shadowOf(a).getResultIntent().getSerializableExtra("address");
        assertEquals(server.store.of(u, "address").get(1).get("id"), picked.getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addsAnAddressWithARegionFromTheServer() {
        Store.User u = loggedIn();
        MyAddressActivity list = start(MyAddressActivity.class);
        click(list, R.id.btn_submit);
        AddAddressActivity a = start(AddAddressActivity.class, next(list));
        type(a, R.id.et_name, "李四");
        type(a, R.id.et_mobile, "13700000000");
        click(a, R.id.ll_sel_area);
        Dialog d = ShadowDialog.getLatestDialog();
        // The province wheel moves two rows down to 河北省 and the district wheel one row down to
        // 桥西区.
        pick(d.findViewById(R.id.wv_left), 2);
        pick(d.findViewById(R.id.wv_right), 1);
        click(d.findViewById(R.id.btn_commit));
        assertEquals("河北省石家庄市桥西区", text(a, R.id.tv_area));
        type(a, R.id.et_address, "中山路1号");
        // This switch marks the new address as the default, which is checked as `is_default` 1
        // below.
        click(a, R.id.sw_message1);
        click(a, R.id.btn_submit);
        // The new address is expected at the head of the user's list.
        Map<String, Object> added = server.store.of(u, "address").get(0);
        assertEquals("李四", added.get("name"));
        assertEquals("40", added.get("area_id"));
        assertEquals("中山路1号", added.get("address"));
        assertEquals(1, added.get("is_default"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsAnAddressOpenedFromTheList() {
        Store.User u = loggedIn();
        MyAddressActivity list = start(MyAddressActivity.class);
        click(row(list, 1).findViewById(R.id.iv_edit));
        AddAddressActivity a = start(AddAddressActivity.class, next(list));
        assertEquals("编辑收货地址", text(a, R.id.tv_topbar_title));
        assertEquals("王建国", text(a, R.id.et_name));
        assertEquals("山东省临沂市兰山区", text(a, R.id.tv_area));
        type(a, R.id.et_name, "王建军");
        click(a, R.id.btn_submit);
        assertEquals("王建军", server.store.of(u, "address").get(1).get("name"));
        // Only the name was edited, so the region loaded with the address is sent back unchanged.
        assertEquals("1480", server.store.of(u, "address").get(1).get("area_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAddressAnsweredWithoutDataLeavesTheFormEmpty() {
        loggedIn();
        // The detail request is answered with an empty message and no data. The screen must still
        // open in edit mode, and its fields must stay blank.
        server.route("api/user_address/detail", c -> new StubServer.Reply("", null));
        AddAddressActivity a = start(AddAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("id", "1"));
        assertEquals("编辑收货地址", text(a, R.id.tv_topbar_title));
        assertEquals("", text(a, R.id.et_name));
    }

    @Test
    public void theLowerWheelsStartOverWhenTheOneAboveChanges() {
        loggedIn();
        AddAddressActivity a = start(AddAddressActivity.class);
        click(a, R.id.ll_sel_area);
        Dialog d = ShadowDialog.getLatestDialog();
        // The district picks are discarded when the province changes below, so the result is the
        // first city and district of 河北省.
        pick(d.findViewById(R.id.wv_right), 2);
        pick(d.findViewById(R.id.wv_right), 2);
        pick(d.findViewById(R.id.wv_left), 2);
        click(d.findViewById(R.id.btn_commit));
        assertEquals("河北省石家庄市长安区", text(a, R.id.tv_area));

        click(a, R.id.ll_sel_area);
        d = ShadowDialog.getLatestDialog();
        // Seven taps of two rows move the province wheel 14 rows. After the city pick, −2 brings
        // it back to index 12, 福建省. That province change resets the city to its first entry, so
        // the city pick is lost too.
        for (int i = 0; i < 7; i++) pick(d.findViewById(R.id.wv_left), 2);
        pick(d.findViewById(R.id.wv_center), 2);
        pick(d.findViewById(R.id.wv_left), -2);
        click(d.findViewById(R.id.btn_commit));
        assertEquals("福建省福州市鼓楼区", text(a, R.id.tv_area));
    }

    @Test
    public void provinceAndCityOnlyPicksNoDistrict() {
        loggedIn();
        AddAddressActivity a = start(AddAddressActivity.class);
        Bundle args = new Bundle();
        args.putInt("type", 2);
        MyAddressBean[] picked = new MyAddressBean[1];
        // Type 2 opens the dialog in province-and-city mode. Committing without a pick returns the
        // first province and city, with no district and an `area_id` of 0.
        DialogAddressSelect.Companion.newInstance(args).setOnAddressSelectedListener(b -> picked[0] = b).show(a.getSupportFragmentManager(), "select");
        settle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        assertEquals(0, picked[0].getArea_id());
        assertEquals("北京北京市", picked[0].getFull_name());
    }

    @Test
    public void emptyFieldsAndAWrongMobileAreRefused() {
        Store.User u = loggedIn();
        AddAddressActivity a = start(AddAddressActivity.class);
        // Each row fills one more field than the row before it, so each row is refused at the next
        // check in order.
        String[][] steps = {{"", "", "请输入收货人姓名"}, {"李四", "", "请输入联系方式"}, {"李四", "123", "请选择所在地区"}};
        for (String[] s : steps) {
            type(a, R.id.et_name, s[0]);
            type(a, R.id.et_mobile, s[1]);
            click(a, R.id.btn_submit);
            assertEquals(s[2], toast());
        }
        click(a, R.id.ll_sel_area);
        // Committing the region dialog without a pick still fills in a region.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        click(a, R.id.btn_submit);
        assertEquals("请完善详细地址", toast());
        type(a, R.id.et_address, "中山路1号");
        click(a, R.id.btn_submit);
        // The mobile 123 gets past the earlier checks, which only require a value, and is refused
        // here only once every other field is filled.
        assertEquals("手机号格式不正确", toast());
        // Only the two seeded addresses remain, so none of the refused submits reached the store.
        assertEquals(2, server.store.of(u, "address").size());
        assertFalse(a.isFinishing());
    }

    private static View row(Activity a, int position) {
        // One hundred milliseconds of posted main-looper work runs first. Before the list has laid
        // out the row, `findViewHolderForAdapterPosition` returns null and the `itemView` access
        // would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on the wheel row that many rows below its centre, then the areas it loads. */
    private void pick(WheelView wheel, int rows) {
        // The tap lands below the wheel's centre in proportion to `rows`, and a negative value
        // taps above it.
        float y = wheel.getHeight() / 2f + rows * 18 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Down and up at the same point 50 ms apart make a tap rather than a drag. `settle` then
        // lets the next wheel's areas load.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        settle();
    }
}
