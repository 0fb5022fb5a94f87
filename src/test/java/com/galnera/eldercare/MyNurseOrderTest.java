/*
 * Drives the caregiver-order screens against the stub server. Each test logs in and looks up the
 * seeded order whose nurse_sn is TAKEN in the user's order_nurse table. It overwrites that order's
 * status, opens the list or the detail activity, and checks both what is shown and what the store
 * holds after a dialog is confirmed. Reads of status after a click see the server's change, so
 * order() gives back the store's own row. A put before a click therefore acts as a change made
 * elsewhere.
 */
package com.galnera.eldercare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.nurse.mynurseorder.MyNurseOrderActivity;
import com.galnera.application.ui.mine.nurse.mynurseorder.MyNurseOrderFragment;
import com.galnera.application.ui.mine.nurse.mynurseorder.detail.NurseOrderDetailActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.server.Store;
import stubs.server.StubServer;

/** My service orders: tabs by state, cancel from the list, start and complete on the detail. */
public class MyNurseOrderTest extends AppTestBase {
    /**
     * Serial of the seeded order that every test works on; detail() sends it as the id extra and
     * order() matches it against nurse_sn.
     */
    private static final String TAKEN = "20261211101005003";

    @Test
    public void tabsListTheOrdersByStateAndAWaitingOneIsCancelled() {
        Store.User u = loggedIn();
        Map<String, Object> order = order(u, TAKEN);
        // With status 0 this order is the single row of tab 1, whose fragment type is 1. Tab 0
        // lists two orders in all.
        order.put("status", 0);
        MyNurseOrderActivity a = start(MyNurseOrderActivity.class);
        assertEquals(2, list(a, 0).getAdapter().getItemCount());
        click(tab(a, 1));
        RecyclerView waiting = list(a, 1);
        assertEquals(1, waiting.getAdapter().getItemCount());
        assertTrue(shows(row(waiting, 0), "待接单"));

        // btn_gray on the row opens a confirm dialog, and btn_right confirms the cancel.
        // Afterwards the store holds status 2 and the row is gone from the adapter data. The
        // balance reads 560, while the refused cancel in the third test leaves it at 500.
        click(row(waiting, 0).findViewById(R.id.btn_gray));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(2, order.get("status"));
        assertEquals(560.0, Store.money(u), 0.001);
        assertTrue(((BaseQuickAdapter<?, ?>) waiting.getAdapter()).getData().isEmpty());
    }

    @Test
    public void theDetailStartsAndCompletesTheService() {
        Store.User u = loggedIn();
        Map<String, Object> order = order(u, TAKEN);
        // Status 10 with an empty start_time is the detail's starting state. Each btn_pay press
        // plus confirmation moves it on, to 20 and then to 30, and at 30 the bottom bar
        // linearLayout2 is hidden.
        order.put("status", 10);
        order.put("start_time", "");
        NurseOrderDetailActivity d = detail();
        assertEquals("已出发", text(d, R.id.tv_status));
        assertEquals("助浴服务", text(d, R.id.tv_title));
        click(d, R.id.btn_pay);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(20, order.get("status"));
        assertEquals("服务中", text(d, R.id.tv_status));
        assertEquals("确认完成", text(d, R.id.btn_pay));

        click(d, R.id.btn_pay);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(30, order.get("status"));
        assertEquals("已完成", text(d, R.id.tv_status));
        assertEquals(View.GONE, d.findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void anOrderTakenMeanwhileCannotBeCancelled() {
        Store.User u = loggedIn();
        Map<String, Object> order = order(u, TAKEN);
        order.put("status", 0);
        NurseOrderDetailActivity d = detail();
        assertEquals("取消订单", text(d, R.id.btn_pay));
        // The status changes after the detail drew its cancel button, so the cancel request meets
        // status 1. It is refused with a toast, and the status and balance stay as they were.
        order.put("status", 1);
        click(d, R.id.btn_pay);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("护工已接单，不能取消订单", toast());
        assertEquals(1, order.get("status"));
        assertEquals(500.0, Store.money(u), 0.001);
    }

    @Test
    public void aDetailAnsweredWithoutDataLeavesTheScreenAsItWas() {
        loggedIn();
        // Replaces the detail route with a reply that has an empty message and null data; the
        // title then keeps its empty text.
        server.route("api/nurse_order/detail", c -> new StubServer.Reply("", null));
        NurseOrderDetailActivity d = detail();
        assertEquals("", text(d, R.id.tv_title));
    }

    private NurseOrderDetailActivity detail() {
        return start(NurseOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NurseOrderDetailActivity.class).putExtra("id", TAKEN));
    }

    private Map<String, Object> order(Store.User u, String sn) {
        // Linear search of the user's order_nurse rows. Throwing AssertionError instead of
        // returning null stops a test whose fixture lacks the order.
        for (Map<String, Object> o : server.store.of(u, "order_nurse")) if (sn.equals(o.get("nurse_sn"))) return o;
        throw new AssertionError("no order " + sn);
    }

    /**
     * The first child of tab_layout holds one view per tab, so index selects the tab's view to
     * click.
     */
    private static View tab(MyNurseOrderActivity a, int index) {
        return ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index);
    }

    /** The list of the tab at index (its fragment's "type" argument counts 0, 1, 3, 4, 5). */
    private static RecyclerView list(MyNurseOrderActivity a, int index) {
        // Type 2 has no tab, so index 2 maps to type 3; for example, index 4 finds the fragment
        // created with type 5.
        int type = new int[]{0, 1, 3, 4, 5}[index];
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyNurseOrderFragment && f.requireArguments().getInt("type") == type) return f.requireView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab " + index);
    }

    private static View row(RecyclerView rv, int position) {
        // An exact 1080 px width and an unbounded height make the RecyclerView lay out its rows
        // now, so findViewHolderForAdapterPosition returns a bound holder. A position that was
        // never laid out would give null here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
