/*
 * Books a service on the order confirmation screen against the stub server: quote, address,
 * quantity, time, remark and payment. The screen opens with a service id and an initial quantity;
 * the total follows the quantity, and paying writes an order into the user's order_nurse list.
 * Picking an address is a start-for-result round trip through the address list, delivered back by
 * hand. Wallet payment marks the order paid and lowers the balance; WeChat leaves it unpaid and
 * later asks whether payment finished.
 */
package com.galnera.eldercare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.oldage.servicedetail.order.OrderConfirm2Activity;
import com.galnera.application.ui.mine.address.MyAddressActivity;
import com.galnera.application.ui.mine.nurse.mynurseorder.MyNurseOrderActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** Booking a service: quote, address picked for a result, quantity, time, remark, and paying by wallet or WeChat. */
public class BookServiceTest extends AppTestBase {

    @Test
    public void walletPaysTheQuotedBookingForThePickedAddress() {
        Store.User u = loggedIn();
        OrderConfirm2Activity a = open("2", "1");
        // Service 2 at quantity 1 quotes 60.00, and the user's default address fills the name and
        // mobile line.
        assertEquals("60.00", text(a, R.id.tv_total_price));
        assertEquals("张阿姨 13800000001", text(a, R.id.tv_name_mobile));

        click(a, R.id.ll_sel_address);
        Intent pick = next(a);
        // The address list is opened with type 1, the mode in which tapping a row sets a result.
        assertEquals(1, pick.getIntExtra("type", 0));
        MyAddressActivity addresses = start(MyAddressActivity.class, pick);
        click(row(addresses, R.id.recyclerView, 1));
        // The list's result intent is handed back to the booking screen by hand, since nothing
        // forwards it automatically.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        settle();
        assertTrue(text(a, R.id.tv_name_mobile).startsWith("王建国"));

        click(a, R.id.tv_add);
        // The add button raises the quantity from 1 to 2: 2 × 60.00 = 120.00.
        assertEquals("120.00", text(a, R.id.tv_total_price));
        pickTime(a);
        type(a, R.id.et_remark, "请带防滑垫");
        // Selects wallet payment; without this tap the order is paid by WeChat.
        click(a, R.id.ll_money);
        click(a, R.id.btn_pay);

        Map<String, Object> order = server.store.of(u, "order_nurse").get(0);
        // The quantity is stored in the order's hour field, as a string.
        assertEquals("2", order.get("hour"));
        assertEquals("120.00", order.get("order_price"));
        assertEquals("请带防滑垫", order.get("remark"));
        assertEquals(1, order.get("is_pay"));
        assertEquals("王建国", ((Map<?, ?>) order.get("address")).get("name"));
        // The seeded balance is 500, and the wallet pays the 120 quote: 500 - 120 = 380.
        assertEquals(380.0, Store.money(u), 0.001);
        assertEquals("支付成功", toast());
        assertEquals(MyNurseOrderActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTypedCountIsQuotedAndBooked() {
        Store.User u = loggedIn();
        OrderConfirm2Activity a = open("2", "1");
        // A typed count is quoted too: 3 × 60.00 = 180.00.
        type(a, R.id.et_shop_number, "3");
        settle();
        assertEquals("180.00", text(a, R.id.tv_total_price));
        pickTime(a);
        click(a, R.id.ll_money);
        click(a, R.id.btn_pay);
        assertEquals("3", server.store.of(u, "order_nurse").get(0).get("hour"));
    }

    @Test
    public void weChatLeavesTheOrderUnpaidAndAsksAfterwards() {
        Store.User u = loggedIn();
        OrderConfirm2Activity a = open("1", "2");
        // Service 1 is priced per day, and the unit label shows it.
        assertEquals("400.00", text(a, R.id.tv_total_price));
        assertEquals("元/天", text(a, R.id.tv_unit));
        pickTime(a);
        click(a, R.id.btn_pay);
        Map<String, Object> order = server.store.of(u, "order_nurse").get(0);
        assertEquals(0, order.get("is_pay"));
        // With no payment tapped, the order carries pay_type 2 and stays unpaid while the balance
        // is untouched.
        assertEquals("2", order.get("pay_type"));
        assertEquals(500.0, Store.money(u), 0.001);

        // The payment question appears only after the main looper has run for several seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "是否已完成支付？"));
        click(ask.findViewById(R.id.btn_right));
        assertEquals(MyNurseOrderActivity.class.getName(), next(a).getComponent().getClassName());
        // Confirming the question opens the order list but does not mark the order paid.
        assertEquals(0, order.get("is_pay"));
    }

    @Test
    public void payingNeedsATimeAnAddressAndEnoughBalance() {
        Store.User u = loggedIn();
        List<Map<String, Object>> orders = server.store.of(u, "order_nurse");
        int before = orders.size();
        OrderConfirm2Activity a = open("6", "1");
        click(a, R.id.ll_money);
        click(a, R.id.btn_pay);
        // Without a chosen time, payment stops before any order is written.
        assertEquals("请选择预约时间", toast());

        pickTime(a);
        u.extra.put("money", "100.00");
        click(a, R.id.btn_pay);
        // A balance of 100.00 is too low for this quote, so wallet payment is refused.
        assertEquals("余额不足", toast());

        server.store.of(u, "address").clear();
        a = open("6", "1");
        // With no addresses on the server, the screen shows the no-address row instead of the
        // address.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sel_address_n).getVisibility());
        pickTime(a);
        click(a, R.id.btn_pay);
        assertEquals("请选择服务地址", toast());
        // None of the refused attempts adds an order.
        assertEquals(before, orders.size());
        assertFalse(a.isFinishing());
    }

    private OrderConfirm2Activity open(String serve, String hour) {
        // Passes the service id and the starting quantity as string extras.
        return start(OrderConfirm2Activity.class, new Intent(RuntimeEnvironment.getApplication(), OrderConfirm2Activity.class)
                .putExtra("id", serve).putExtra("hour", hour));
    }

    /** Opens the date and time picker and takes the time it offers (now). */
    private void pickTime(Activity a) {
        click(a, R.id.tv_select_date);
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The chosen date and time are shown with the day suffix followed by a space.
        assertTrue(text(a, R.id.tv_select_date).contains("日 "));
    }

    /**
     * Depth-first search for the first view with exactly this text, shown or not; null when none
     * matches.
     */
    private static View button(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = button(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Lays out the list 1080 wide with unbounded height so every row is bound, letting
        // findViewHolderForAdapterPosition find any position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
