/*
 * Checks the room-order screens against an order planted in the stub store. Each test copies the
 * user's seeded order as an unpaid one and keeps the map the store holds. After each click it
 * reads that map's stated field and the wallet balance straight from the store.
 */
package com.galnera.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.mine.myhouseorder.MyHouseOrderListActivity;
import com.galnera.application.ui.mine.myhouseorder.detail.MyHouseOrderDetailActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.Store;

/** My room orders: the lists by state, cancelling from the list, paying and cancelling from the detail. */
public class HouseOrdersTest extends BookingTestBase {

    /** An unpaid wallet order of 100.00 beside the seeded finished one. */
    private Map<String, Object> unpaid(Store.User u) {
        // Copying the seeded order keeps every field the screens need; only the room number, state
        // and price change. Inserting at index 0 puts the order first in the lists.
        Map<String, Object> o = new LinkedHashMap<>(server.store.of(u, "order_house").get(0));
        o.put("room_sn", "H1");
        o.put("stated", 1);
        o.put("total_price", "100.00");
        server.store.of(u, "order_house").add(0, o);
        return o;
    }

    @Test
    public void theToPayTabListsAnUnpaidOrderAndCancelsIt() {
        Store.User u = loggedIn();
        Map<String, Object> order = unpaid(u);
        MyHouseOrderListActivity list = start(MyHouseOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHouseOrderListActivity.class).putExtra("type", 1));
        RecyclerView rows = null;
        // The list's pages are told apart by their type argument; type 1 is the to-pay tab the
        // activity was also opened on.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.requireArguments().getInt("type") == 1) rows = f.requireView().findViewById(R.id.recyclerView);
        }
        RecyclerView toPay = rows;
        until(() -> toPay.getChildCount() == 1);
        assertTrue(shows(toPay, "待支付") && shows(toPay, "金额：￥100.00"));
        // The gray row button starts the cancel and the dialog's right button confirms it, after
        // which stated is 4.
        click(toPay.getChildAt(0).findViewById(R.id.btn_gray));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(4, order.get("stated"));
        until(() -> !shows(toPay, "待支付"));
    }

    @Test
    public void theDetailPaysFromTheWalletThenCancelsWithARefund() {
        Store.User u = loggedIn();
        Map<String, Object> order = unpaid(u);
        MyHouseOrderDetailActivity detail = start(MyHouseOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHouseOrderDetailActivity.class).putExtra("id", "H1"));
        assertTrue(shows(detail, "等待付款") && shows(detail, "需付款：￥100.00"));
        click(detail, R.id.btn_pay);
        // Paying 100.00 from the wallet moves stated from 1 to 2 and the balance to 400.00.
        assertEquals(2, order.get("stated"));
        assertEquals("400.00", u.extra.get("money"));
        until(() -> shows(detail, "进行中"));

        click(detail, R.id.btn_cancel);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(4, order.get("stated"));
        // The refund is the full 100.00: 400.00 plus 100.00 gives back the 500.00 the wallet held
        // before paying.
        assertEquals("500.00", u.extra.get("money"));
        until(() -> shows(detail, "订单已取消"));
    }
}
