/*
 * Checks the wallet page for a plain user: the balance, the three history tabs, the buttons to
 * recharge and pay, and the reload when the page comes back. The activity is built with an
 * ActivityController so the test can cycle its lifecycle after changing the store. history finds
 * the MyWalletFragment whose type argument matches, and tab clicks the tab with that title.
 */
package com.galnera.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.wallet.MyWalletActivity;
import com.galnera.application.ui.mine.wallet.MyWalletFragment;
import com.galnera.application.ui.mine.wallet.payment.PaymentActivity;
import com.galnera.application.ui.mine.wallet.recharge.RechargeActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.Store;

/** My wallet: the balance, the history by tab, and the way to recharge and pay. */
public class WalletTest extends AppTestBase {

    @Test
    public void balanceAndHistoryTabsFollowTheServerAndReloadOnReturn() {
        Store.User u = loggedIn();
        // Built by hand rather than with start, so the controller is kept for the restart below.
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class).setup();
        settle();
        MyWalletActivity w = c.get();
        assertEquals("500.00", text(w, R.id.tv_money));
        assertEquals(View.GONE, w.findViewById(R.id.tv_right).getVisibility());
        RecyclerView all = history(w, 0);
        // Type 0 lists all four entries, type 1 the one income and type 2 the three expenses.
        assertEquals(4, all.getAdapter().getItemCount());
        assertTrue(shows(all.getChildAt(0), "护理服务-助浴服务") && shows(all.getChildAt(0), "-60.00"));
        tab(w, "收入");
        assertEquals(1, history(w, 1).getAdapter().getItemCount());
        assertTrue(shows(history(w, 1).getChildAt(0), "+1000.00"));
        tab(w, "支出");
        assertEquals(3, history(w, 2).getAdapter().getItemCount());

        click(w, R.id.btn_submit);
        assertEquals(RechargeActivity.class.getName(), next(w).getComponent().getClassName());
        click(w, R.id.btn_payment);
        assertEquals(PaymentActivity.class.getName(), next(w).getComponent().getClassName());
        // A 20 payment made on the server side: 500 less 20 gives 480, and the expenses grow from
        // 3 to 4 with the new entry first.
        server.store.changeMoney(u, -20, "付款-餐饮服务-单次午餐");
        // Runs the stop and restart path of coming back from another activity, which is what
        // triggers the reload.
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals("480.00", text(w, R.id.tv_money));
        assertEquals(4, history(w, 2).getAdapter().getItemCount());
        assertTrue(shows(history(w, 2).getChildAt(0), "-20.00"));
    }

    /** The list of the history tab of that type. */
    private static RecyclerView history(MyWalletActivity w, int type) {
        for (Fragment f : w.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWalletFragment && f.requireArguments().getInt("type") == type) return f.requireView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab of type " + type);
    }

    private void tab(MyWalletActivity w, String title) {
        // Child 0 of the tab layout is its row of TextView tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) w.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every tab with a matching title is clicked; no match clicks nothing.
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) click(tabs.getChildAt(i));
        }
    }
}
