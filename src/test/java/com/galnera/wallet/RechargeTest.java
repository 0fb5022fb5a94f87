/*
 * Checks the wallet recharge screen against the store's recharge rows. The first test picks the
 * second preset tier, then a typed amount confirmed in a dialog. Each becomes an unpaid WeChat
 * recharge while the balance stays at 500. The second test walks the messages for no amount, for
 * zero and for a bad staff mobile, and checks that nothing is stored.
 */
package com.galnera.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.wallet.recharge.RechargeActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** Recharging the wallet: a tier or a typed amount, handed to WeChat, which leaves it unpaid here. */
public class RechargeTest extends AppTestBase {

    @Test
    public void aTierAndACustomAmountGoToWeChatAndTheBalanceStays() {
        Store.User u = loggedIn();
        RechargeActivity r = start(RechargeActivity.class);
        assertEquals("500.00", text(r, R.id.tv_gold));
        RecyclerView tiers = r.findViewById(R.id.recyclerView);
        assertEquals(6, tiers.getAdapter().getItemCount());
        // The second tier shows 200.00 with a 10 yuan bonus; its rc_id is 2.
        assertTrue(shows(tiers.getChildAt(1), "200.00") && shows(tiers.getChildAt(1), "赠10元"));
        click(tiers.getChildAt(1));
        click(r, R.id.btn_submit);
        List<Map<String, Object>> recharges = server.store.of(u, "recharge");
        assertEquals(2, recharges.get(0).get("rc_id"));
        assertEquals("wechat", recharges.get(0).get("pay_type"));
        assertEquals(0, recharges.get(0).get("is_pay"));

        // A typed amount replaces the tier, so its row has rc_id 0.
        type(r, R.id.et_custom_recharge_number, "50");
        click(r, R.id.btn_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "充值50元"));
        click(confirm.findViewById(R.id.btn_right));
        // recharges is the store's own list, so it now holds both rows, newest first.
        assertEquals(2, recharges.size());
        assertEquals(0, recharges.get(0).get("rc_id"));
        assertEquals("50.00", recharges.get(0).get("money"));
        assertEquals(500.0, Store.money(u), 0.001);
        assertEquals("500.00", text(r, R.id.tv_gold));
    }

    @Test
    public void anAmountIsNeededAtLeastOneYuanAndAStaffMobileMustBeValid() {
        Store.User u = loggedIn();
        RechargeActivity r = start(RechargeActivity.class);
        click(r, R.id.btn_submit);
        assertTrue(shows(r, "请选择或输入充值金额"));
        type(r, R.id.et_custom_recharge_number, "0");
        click(r, R.id.btn_submit);
        assertTrue(shows(r, "至少充值1元"));
        // The staff mobile field is visible; an invalid number blocks submit even with a tier
        // chosen.
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_mobile).getVisibility());
        type(r, R.id.et_mobile, "12345");
        click(((RecyclerView) r.findViewById(R.id.recyclerView)).getChildAt(0));
        click(r, R.id.btn_submit);
        assertEquals("工作人员手机号不正确", toast());
        assertTrue(server.store.of(u, "recharge").isEmpty());
    }
}
