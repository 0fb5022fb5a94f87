/*
 * Exercises the order list and the order detail against live order maps taken from server.store. A
 * test picks a seeded order by status, often forces its status, and then opens the screen for that
 * order. Because the map is the store's own record, the app's pay, cancel and receipt requests
 * show up in it directly. Dialogs are reached with the latest-dialog shadow, so each click must
 * follow the tap that opened that dialog.
 */
package com.galnera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.myorder.MyOrderListActivity;
import com.galnera.application.ui.mine.myorder.detail.ShopOrderDetailActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.server.Store;

/** My shop orders: the lists by state and an order's detail with pay, cancel and receipt. */
public class MyOrderTest extends AppTestBase {

    @Test
    public void theListShowsOrdersByStateAndConfirmsReceipt() {
        Store.User u = loggedIn();
        // Picks the first seeded order with status "3". Later asserts read the same map and so see
        // the app's changes.
        Map<String, Object> order = order(u, "3");
        // The type extra 3 opens the list on the page at position 3, and page positions here match
        // order statuses.
        MyOrderListActivity list = start(MyOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("type", 3));
        RecyclerView rows = page(list, 3);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(shows(rows, "有机小米 2.5kg"));
        assertTrue(shows(rows, "确认收货"));
        click(rows.getChildAt(0).findViewById(R.id.btn_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // Confirming receipt moves the order from status "3" to "4", so it drops out of the
        // status-3 page.
        assertEquals("4", order.get("order_status"));
        assertFalse(shows(rows, "有机小米 2.5kg"));
        click(tab(list, "已完成"));
        rows = page(list, 4);
        // Two orders are at status "4": the one just confirmed and one seeded that way.
        assertEquals(2, rows.getAdapter().getItemCount());
        click(rows.getChildAt(0).findViewById(R.id.v_block));
        assertEquals(ShopOrderDetailActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void aDoneOrderAsksForAfterSaleThroughCustomerService() {
        loggedIn();
        MyOrderListActivity list = start(MyOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("type", 4));
        RecyclerView rows = page(list, 4);
        assertTrue(shows(rows.getChildAt(0), "申请售后"));
        // On a done order btn_gray is the after-sale button. It only shows the customer-service
        // message.
        click(rows.getChildAt(0).findViewById(R.id.btn_gray));
        assertTrue(shows(list, "请联系客服处理"));
    }

    @Test
    public void detailPaysFromTheWallet() {
        Store.User u = loggedIn();
        Map<String, Object> order = order(u, "3");
        // The order is forced to status "1" so the detail screen shows the pay actions.
        order.put("order_status", "1");
        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, detail(order));
        assertEquals("需付款：￥118.00", text(detail, R.id.tv_pay_price));
        click(detail, R.id.btn_pay);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("118.00", text(pay, R.id.tv_money));
        // ll_money selects the wallet in the pay dialog before it is submitted.
        click(pay.findViewById(R.id.ll_money));
        click(pay.findViewById(R.id.btn_submit));
        assertEquals("2", order.get("order_status"));
        // Paying 118.00 from the wallet leaves 500.00 − 118.00 = 382.00, and the order moves to
        // status "2".
        assertEquals("382.00", u.extra.get("money"));
        assertEquals("商品准备中，请耐心等待", text(detail, R.id.tv_pay_price));
    }

    /**
     * instrumentedPackages lets Robolectric load the WeChat SDK classes, so the WeChat pay path
     * can run without a device.
     */
    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void weChatLeavesTheOrderUnpaidAndItCanBeCancelled() {
        Store.User u = loggedIn();
        Map<String, Object> order = order(u, "3");
        order.put("order_status", "1");
        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, detail(order));
        click(detail, R.id.btn_pay_top);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        // The WeChat route changes nothing on the server: the order stays "1" and the wallet keeps
        // 500.00.
        assertEquals("1", order.get("order_status"));
        assertEquals("500.00", u.extra.get("money"));
        click(detail, R.id.btn_cancel);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // Cancelling sets status "0". The detail then shows the cancelled text and hides btn_pay.
        assertEquals("0", order.get("order_status"));
        assertEquals("订单已取消", text(detail, R.id.tv_pay_price));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void aWalletShortOfMoneyIsRefused() {
        Store.User u = loggedIn();
        Map<String, Object> order = order(u, "3");
        order.put("order_status", "1");
        // A wallet of 100.00 is below the 118.00 due, so payment is refused and the status stays
        // "1".
        u.extra.put("money", "100.00");
        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, detail(order));
        click(detail, R.id.btn_pay);
        Dialog pay = ShadowDialog.getLatestDialog();
        click(pay.findViewById(R.id.ll_money));
        click(pay.findViewById(R.id.btn_submit));
        assertEquals("余额不足", toast());
        assertEquals("1", order.get("order_status"));
    }

    /**
     * findFirst().get() throws NoSuchElementException when no order has the status, so a changed
     * seed fails here.
     */
    private Map<String, Object> order(Store.User u, String status) {
        return server.store.of(u, "order_shop").stream().filter(o -> status.equals(o.get("order_status"))).findFirst().get();
    }

    private static Intent detail(Map<String, Object> order) {
        return new Intent(RuntimeEnvironment.getApplication(), ShopOrderDetailActivity.class).putExtra("id", (String) order.get("order_id"));
    }

    /**
     * Reads a TextView inside a dialog by id. A missing id throws NullPointerException.
     */
    private static String text(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as in CouponCollectionTest. It returns null when no tab title matches.
     */
    private static View tab(FragmentActivity a, String title) {
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) if (title.equals(((android.widget.TextView) tabs.getChildAt(i)).getText().toString())) return tabs.getChildAt(i);
        return null;
    }

    private static RecyclerView page(FragmentActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("f" + position).requireView().findViewById(R.id.recyclerView);
    }
}
