/*
 * Exercises the caregiver's order hall and the order preview, taking one seeded open order by its
 * serial number. Tests find the order's row by title text and the order's map by scanning every
 * user's order list in the stub store. Because that map is the one the server reads, tests change
 * its fields directly to make the server refuse. caregiver logs in the seeded caregiver account
 * before any screen opens.
 */
package com.galnera.caregiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnera.AppTestBase;
import com.galnera.application.MyApplication;
import com.galnera.application.ui.main.UserBean;
import com.galnera.application.ui.mine.nurse.confirm.OrderReceivingConfirmActivity;
import com.galnera.application.ui.mine.nurse.orderreceiving.OrderReceivingActivity;
import com.galnera.hykn.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.server.Store;

/** The order hall, where a caregiver takes an open order, and the order preview it opens. */
public class OrderReceivingTest extends AppTestBase {
    /**
     * Serial number of the seeded open order that every test takes.
     */
    private static final String SN = "20261210093015001";

    @Test
    public void hallTakesAnOrderAndItLeavesTheHall() {
        caregiver();
        OrderReceivingActivity hall = start(OrderReceivingActivity.class);
        // The row is matched by its title, which is the serial prefixed with the order label.
        View row = row(hall, SN);
        assertTrue(shows(row, "老人行动不便，需要协助起床洗漱"));
        assertEquals("待接单", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        click(row.findViewById(R.id.btn_submit));
        // Taking an order always asks for confirmation; the right button confirms.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("接单成功", toast());
        assertEquals(1, order(SN).get("status"));
        // A taken order gets status 1 and records the taker's id in nurse_user_id.
        assertEquals("201", order(SN).get("nurse_user_id"));
        // After the take, the hall no longer binds a row for the order, so the search returns
        // null.
        assertNull(row(hall, SN));
    }

    @Test
    public void previewShowsTheOrderAndTakesIt() {
        caregiver();
        OrderReceivingActivity hall = start(OrderReceivingActivity.class);
        click(row(hall, SN));
        Intent open = next(hall);
        assertEquals(OrderReceivingConfirmActivity.class.getName(), open.getComponent().getClassName());
        OrderReceivingConfirmActivity a = start(OrderReceivingConfirmActivity.class, open);
        assertEquals("王大爷  13800000003", text(a, R.id.tv_name_mobile));
        assertEquals("居家陪护", text(a, R.id.tv_title));
        assertEquals("2天", text(a, R.id.tv_fw_time));
        assertEquals("￥400.00", text(a, R.id.tv_order_price));
        click(a, R.id.btn_submit);
        // The preview asks the same confirmation before it takes the order.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要接单吗？"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(1, order(SN).get("status"));
        // Once the order is taken, the preview hides its bottom bar with the take button.
        assertEquals(View.GONE, a.findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void takingIsRefusedWhileRestingOrOnceTakenByAnother() {
        Map<String, Object> profile = server.store.of(caregiver(), "nurse_profile").get(0);
        // Closing the profile's is_open makes the server refuse the take with the message checked
        // below.
        profile.put("is_open", 0);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderReceivingConfirmActivity.class);
        OrderReceivingConfirmActivity a = start(OrderReceivingConfirmActivity.class, intent.putExtra("id", SN));
        click(a, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("请先开启接单", toast());
        profile.put("is_open", 1);
        // Marks the order as already taken, so the second attempt fails on the order and not the
        // switch.
        order(SN).put("status", 1);
        click(a, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("该订单已被接单或已取消", toast());
        // The refused take leaves nurse_user_id unset.
        assertEquals(null, order(SN).get("nurse_user_id"));
    }

    /**
     * Looks only at bound children of the list, so a row scrolled out or removed yields null.
     */
    private View row(OrderReceivingActivity a, String sn) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().equals("订单" + sn)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Returns the store's own map, so the caller's put calls change what the server sees; null
     * when no user holds the serial.
     */
    private Map<String, Object> order(String sn) {
        for (Store.User u : server.store.users) {
            for (Map<String, Object> o : server.store.of(u, "order_nurse")) if (sn.equals(o.get("nurse_sn"))) return o;
        }
        return null;
    }

    /**
     * Same login as the enrolment tests: server session, app token and user bean, saved mobile,
     * then the agreement.
     */
    private Store.User caregiver() {
        Store.User u = server.store.userByMobile("13800000002");
        server.store.login(u);
        MyApplication.getInstance().setToken(u.token);
        MyApplication.getInstance().setUser(JSON.parseObject(JSON.toJSONString(u.toJson()), UserBean.class));
        MMKV.defaultMMKV().encode("mobile", u.mobile);
        agree();
        return u;
    }
}
