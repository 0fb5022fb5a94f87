/*
 * Exercises the service payment screen: choosing a category and an item with wheel pickers, paying
 * from the balance, handing off to WeChat, and the checks made before any order is stored. pick
 * taps a row, sets the first visible NumberPicker in the window to an index and presses the
 * visible 确定 button. find is a depth-first search for the first shown view of a type, optionally
 * with exact text. Results are read back from the store's project_order and money_log rows.
 */
package com.galnera.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.wallet.payment.PaymentActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubs.server.Store;

/** Paying for a service item of a category, from the balance or by WeChat. */
public class PaymentTest extends AppTestBase {

    @Test
    public void anItemOfAPickedCategoryIsPaidFromTheBalance() {
        Store.User u = loggedIn();
        PaymentActivity p = start(PaymentActivity.class);
        // Category index 1 preselects its first item and its price, 18.00, before any item is
        // picked.
        pick(p, R.id.ll_xzfw, 1);
        assertEquals("餐饮服务", text(p, R.id.tv_xzfw));
        assertEquals("单次午餐", text(p, R.id.tv_fwxm));
        assertEquals("18.00", text(p, R.id.tv_money));
        // Item index 1 sets the price to 200.00; 500 less 200 leaves the 300 asserted below.
        pick(p, R.id.ll_fwxm, 1);
        assertEquals("200.00", text(p, R.id.tv_money));
        type(p, R.id.et_remark, "十二月餐费");
        click(p, R.id.btn_submit);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(shows(done.getWindow().getDecorView(), "支付成功!"));
        click(done.findViewById(R.id.btn_right));
        assertTrue(p.isFinishing());
        assertEquals(300.0, Store.money(u), 0.001);
        Map<String, Object> order = server.store.of(u, "project_order").get(0);
        // project_id is stored as a string, "4" for this item.
        assertEquals("4", order.get("project_id"));
        assertEquals("十二月餐费", order.get("remark"));
        assertEquals(1, order.get("is_pay"));
        Map<String, Object> log = server.store.of(u, "money_log").get(0);
        assertEquals("-", log.get("mode"));
        assertEquals("200.00", log.get("money"));
    }

    @Test
    public void weChatLeavesTheOrderUnpaidAndAsksAfterwards() {
        Store.User u = loggedIn();
        PaymentActivity p = start(PaymentActivity.class);
        pick(p, R.id.ll_xzfw, 0);
        // Pay type index 1 is WeChat; the order is stored unpaid and the balance is untouched.
        pick(p, R.id.ll_pay_type, 1);
        assertEquals("微信", text(p, R.id.tv_pay_type));
        type(p, R.id.et_remark, "日间照料一天");
        click(p, R.id.btn_submit);
        Map<String, Object> order = server.store.of(u, "project_order").get(0);
        assertEquals("wechat", order.get("pay_type"));
        assertEquals(0, order.get("is_pay"));
        assertEquals(500.0, Store.money(u), 0.001);
        // The prompt asking whether payment is done appears after a delay; four seconds of
        // main-looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "是否已完成支付？"));
        click(ask.findViewById(R.id.btn_right));
        assertTrue(p.isFinishing());
    }

    @Test
    public void categoryAmountAndRemarkAreNeededAndAShortBalanceIsRefused() {
        Store.User u = loggedIn();
        PaymentActivity p = start(PaymentActivity.class);
        click(p, R.id.btn_submit);
        assertEquals("请先选择服务类别", toast());
        pick(p, R.id.ll_xzfw, 0);
        // tv_money is editable; clearing the price the category prefilled exercises the
        // empty-amount check.
        type(p, R.id.tv_money, "");
        click(p, R.id.btn_submit);
        assertEquals("请输入金额", toast());
        // Checks run in order: category, amount, remark, then balance; 600 passes the amount check
        // but is over the 500 balance.
        type(p, R.id.tv_money, "600");
        click(p, R.id.btn_submit);
        assertEquals("请输入备注信息", toast());
        type(p, R.id.et_remark, "夜间陪护");
        click(p, R.id.btn_submit);
        assertEquals("余额不足", toast());
        // No order is written when the balance is short.
        assertTrue(server.store.of(u, "project_order").isEmpty());
        assertFalse(p.isFinishing());
    }

    /** Opens the wheel of row and takes its entry at index. */
    private void pick(PaymentActivity p, int row, int index) {
        click(p, row);
        View window = p.getWindow().getDecorView();
        // setValue does not notify a value-change listener; the test relies on 确定 reading the
        // wheel's value.
        find(window, NumberPicker.class, null).setValue(index);
        click(find(window, TextView.class, "确定"));
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // isShown skips hidden views, so a picker left in the hierarchy is not matched; text may
        // be given only for TextView types, or the cast throws.
        if (type.isInstance(v) && v.isShown() && (text == null || ((TextView) v).getText().toString().equals(text))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = find(((ViewGroup) v).getChildAt(i), type, text);
                // The search is depth-first and the first match wins.
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
