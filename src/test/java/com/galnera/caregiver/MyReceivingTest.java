/*
 * Drives the caregiver's received-order screens for one seeded order, SN, against the stub store.
 * The test logs in as the caregiver, clicks depart or complete, confirms in a dialog, and reads
 * the order's status straight from the store map. userStartsTheService plays the user's step
 * between those two by editing the same map, and screens are restarted or the pager moved so they
 * load the new state. Status is 10 after departing, 20 once the user starts, and 30 when complete.
 */
package com.galnera.caregiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.galnera.AppTestBase;
import com.galnera.application.MyApplication;
import com.galnera.application.ui.main.UserBean;
import com.galnera.application.ui.mine.nurse.myreceiving.MyReceivingActivity;
import com.galnera.application.ui.mine.nurse.ordercomplete.NurseOrderCompleteActivity;
import com.galnera.application.ui.mine.nurse.orderdetail.OrderReceivingDetailActivity;
import com.galnera.hykn.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.server.Store;

/** The caregiver's received orders by state: depart and complete, from the list and from the detail. */
public class MyReceivingTest extends AppTestBase {
    private static final String SN = "20261211101005003";

    @Test
    public void listDepartsThenCompletesFromTheInServiceTab() {
        caregiver();
        MyReceivingActivity a = start(MyReceivingActivity.class);
        // The row comes from the tab whose type argument is 0; before departing it shows the
        // waiting-to-depart status and a depart button.
        View row = row(a, 0, SN);
        assertEquals("待出发", label(row, R.id.tv_status));
        assertEquals("确认出发", label(row, R.id.btn_submit));
        click(row.findViewById(R.id.btn_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("已确认出发", toast());
        assertEquals(10, order(SN).get("status"));
        // After departing, the row waits for the user, shown by the label on its gray button.
        assertEquals("等待确认", label(row(a, 0, SN), R.id.btn_gray));
        userStartsTheService();
        ((ViewPager2) a.findViewById(R.id.view_pager2)).setCurrentItem(3, false);
        settle();
        row = row(a, 4, SN);
        assertEquals("确认完成", label(row, R.id.btn_submit));
        click(row.findViewById(R.id.btn_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("订单已完成", toast());
        assertEquals(30, order(SN).get("status"));
    }

    @Test
    public void detailOpensFromTheListDepartsWaitsAndCompletes() {
        caregiver();
        MyReceivingActivity list = start(MyReceivingActivity.class);
        click(row(list, 0, SN));
        Intent open = next(list);
        OrderReceivingDetailActivity a = start(OrderReceivingDetailActivity.class, open);
        assertEquals("张阿姨  13800000001", text(a, R.id.tv_name_mobile));
        assertEquals(SN, text(a, R.id.tv_order_number));
        assertEquals("已接单", text(a, R.id.tv_status));
        click(a, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // While the user has not started, the button only shows that it is waiting, and clicking
        // it leaves the status at 10.
        assertEquals("等待用户确认", text(a, R.id.btn_submit));
        click(a, R.id.btn_submit);
        assertEquals(10, order(SN).get("status"));
        userStartsTheService();
        // The detail is started again from the same intent so it loads the order in its new state.
        a = start(OrderReceivingDetailActivity.class, open);
        click(a, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("已完成", text(a, R.id.tv_status));
        assertEquals(View.GONE, a.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(30, order(SN).get("status"));
        // Service time counts from the start_time set an hour back, so it begins with 0 days 1
        // hour 0 minutes; startsWith lets any trailing text through.
        assertTrue(text(a, R.id.tv_fwsc).startsWith("0 天 1 小时 0 分钟"));
    }

    @Test
    public void departingAStaleOrderShowsTheServersRefusal() {
        caregiver();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReceivingDetailActivity.class).putExtra("id", SN);
        OrderReceivingDetailActivity a = start(OrderReceivingDetailActivity.class, intent);
        // The store changes after the screen has loaded, so the screen still offers departure, but
        // the server answers with its refusal and the shown status stays the same.
        order(SN).put("status", 10);
        click(a, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("当前订单状态不能出发", toast());
        assertEquals("已接单", text(a, R.id.tv_status));
    }

    @Test
    public void completePaymentScreenPicksTheWay() {
        caregiver();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NurseOrderCompleteActivity.class).putExtra("id", SN);
        NurseOrderCompleteActivity a = start(NurseOrderCompleteActivity.class, intent);
        // iv_wx_s is checked by default and the Alipay row is hidden; clicking the wallet row
        // moves the check to iv_money_s.
        assertEquals(com.galnera.application.R.mipmap.ic_check_box_y, icon(a.findViewById(R.id.iv_wx_s)));
        assertEquals(View.GONE, a.findViewById(R.id.ll_alipay).getVisibility());
        click(a, R.id.ll_money);
        assertEquals(com.galnera.application.R.mipmap.ic_check_box_y, icon(a.findViewById(R.id.iv_money_s)));
        assertEquals(com.galnera.application.R.mipmap.ic_check_box_n, icon(a.findViewById(R.id.iv_wx_s)));
    }

    /** The user confirms the caregiver arrived (the user side's start), as their own app does. */
    private void userStartsTheService() {
        // Status 20 plus a start_time 3,600,000 ms earlier, one hour, written as date text in the
        // default time zone.
        order(SN).put("status", 20);
        order(SN).put("start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 3_600_000)));
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of order sn in the tab whose list filter is stated. */
    private View row(MyReceivingActivity a, int stated, String sn) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments with no arguments, another type or no view yet are skipped. A row matches
            // when its title reads 订单 followed by the number, and null is returned when no tab has
            // such a row.
            if (f.getArguments() == null || f.getArguments().getInt("type") != stated || f.getView() == null) continue;
            RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (label(list.getChildAt(i), R.id.tv_title).equals("订单" + sn)) return list.getChildAt(i);
            }
        }
        return null;
    }

    private Map<String, Object> order(String sn) {
        // Searches every user's order_nurse list and returns the map the store holds, so puts made
        // on it change what the server answers.
        for (Store.User u : server.store.users) {
            for (Map<String, Object> o : server.store.of(u, "order_nurse")) if (sn.equals(o.get("nurse_sn"))) return o;
        }
        return null;
    }

    private Store.User caregiver() {
        // The caregiver is logged in at the stub server, and the app gets the same token, a user
        // bean built by a JSON round trip of the user's JSON form, and the mobile in MMKV, so
        // screens start already logged in.
        Store.User u = server.store.userByMobile("13800000002");
        server.store.login(u);
        MyApplication.getInstance().setToken(u.token);
        MyApplication.getInstance().setUser(JSON.parseObject(JSON.toJSONString(u.toJson()), UserBean.class));
        MMKV.defaultMMKV().encode("mobile", u.mobile);
        agree();
        return u;
    }
}
