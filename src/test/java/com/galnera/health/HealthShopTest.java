/*
 * Drives the health shop screens end to end against the test server: the goods list in
 * HealthActivity, the detail page with its web fragment, and HealthOrderConfirmActivity, where
 * buyer data, a coupon and wallet payment are entered. Each test starts from loggedIn(), launches
 * a screen with start and follows it by reading the next started Intent. The "id" extra is what
 * links the list, the detail page and the order screen. Results are checked in the server's store
 * (order_hospital, coupon, the user's money) as well as through toasts and whether the activity
 * finishes.
 */
package com.galnera.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.health.HealthActivity;
import com.galnera.application.ui.home.health.shop.detail.HealthShopDetailActivity;
import com.galnera.application.ui.home.health.shop.order.HealthOrderConfirmActivity;
import com.galnera.hykn.R;
import com.galnera.mylibrary.webview.WebViewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** 晨光医通: the goods list, a good's page, and its order confirmed, created and paid. */
public class HealthShopTest extends AppTestBase {

    /** The list row holding the text, as a user taps it. */
    private static View row(View v, String text) {
        // Searches depth first in child order, so the first matching TextView wins. The match must
        // lie inside a RecyclerView item, because the climb below stops only at a view whose
        // parent is a RecyclerView and casts every parent to View on the way.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = row(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the confirm screen the way the detail page does, with the good's id as the "id" extra.
     */
    private HealthOrderConfirmActivity confirm(String id) {
        return start(HealthOrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthOrderConfirmActivity.class).putExtra("id", id));
    }

    @Test
    public void aGoodFromTheListOpensItsPageWhoseButtonOpensTheOrder() {
        loggedIn();
        HealthActivity health = start(HealthActivity.class);
        assertTrue(shows(health, "老年人全面体检套餐") && shows(health, "￥199.00"));
        // Tapping the row rather than the TextView is what triggers the item click. The second
        // good is expected to carry id "2", which the detail page and then the order screen pass
        // along.
        click(row(health.getWindow().getDecorView(), "家庭医生签约服务"));
        Intent detail = next(health);
        assertEquals("2", detail.getStringExtra("id"));

        HealthShopDetailActivity page = start(HealthShopDetailActivity.class, detail);
        assertEquals("立即签约", text(page, R.id.btn_submit));
        Fragment web = page.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(web instanceof WebViewFragment);
        // The web fragment gets its page through the "mUrl" argument, built from the server URL
        // and the same id.
        assertEquals(server.url() + "index/index/hospitalDetail?id=2", web.requireArguments().getString("mUrl"));
        click(page, R.id.btn_submit);
        Intent order = next(page);
        assertEquals(HealthOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("id"));
    }

    @Test
    public void theConfirmedOrderWithACouponIsCreatedAndPaidFromTheWallet() {
        Store.User u = loggedIn();
        HealthOrderConfirmActivity a = confirm("1");
        assertEquals("老年人全面体检套餐", text(a, R.id.tv_title));
        assertEquals("￥399.00", text(a, R.id.tv_price));
        assertEquals("-￥1.20", text(a, R.id.tv_score_off));
        // 399.00 minus the 1.20 score discount gives 397.80 before any coupon.
        assertEquals("￥397.80", text(a, R.id.tv_total_price2));
        assertTrue(a.findViewById(R.id.ll_input).isShown());
        type(a, R.id.et_name, "张兰");
        type(a, R.id.et_sfzh, "110101195003020021");
        type(a, R.id.et_mobile, MOBILE);
        click(a, R.id.ll_coupon_select);
        // The coupon picker is a dialog, so its rows are searched for in the dialog's own window,
        // not the activity's.
        click(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新人专享券"));
        assertEquals("新人专享券", text(a, R.id.tv_coupon));
        // Chooses the wallet as the payment method before paying.
        click(a, R.id.ll_money);
        click(a, R.id.btn_pay);

        Map<String, Object> o = server.store.of(u, "order_hospital").get(0);
        assertEquals("已支付", o.get("status_text"));
        // The coupon brings 397.80 down to 387.80, so it is worth 10.00 here; the wallet balance
        // left over is checked right after.
        assertEquals("387.80", o.get("total_price"));
        assertEquals("张兰", o.get("name"));
        assertEquals("112.20", u.extra.get("money"));
        assertEquals("2", server.store.of(u, "coupon").get(0).get("status"));
        assertEquals("支付成功", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatLeavesTheOrderUnpaidAndAsksWhetherItWasPaid() {
        Store.User u = loggedIn();
        // Good "3" is expected to need no buyer data, so the input block stays hidden and the pay
        // button goes straight through.
        HealthOrderConfirmActivity a = confirm("3");
        assertFalse(a.findViewById(R.id.ll_input).isShown());
        click(a, R.id.btn_pay);
        Map<String, Object> o = server.store.of(u, "order_hospital").get(0);
        assertEquals("wechat", o.get("pay_type"));
        assertEquals("待支付", o.get("status_text"));
        // The question about payment only appears after a delay, so the main looper is advanced by
        // 5 s of fake time before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否已完成支付？"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingBuyerDataIsAskedForAndAShortWalletIsRefused() {
        Store.User u = loggedIn();
        HealthOrderConfirmActivity a = confirm("1");
        // The wallet is chosen but every field is empty; the name check comes first and stops the
        // request.
        click(a, R.id.ll_money);
        click(a, R.id.btn_pay);
        assertEquals("请输入姓名", toast());
        type(a, R.id.et_name, "张兰");
        type(a, R.id.et_sfzh, "110101195003020021");
        type(a, R.id.et_mobile, MOBILE);
        // Shrinking the stored balance after the fields are filled makes the server refuse the
        // payment rather than the form. No order is created and the balance is left untouched.
        u.extra.put("money", "1.00");
        click(a, R.id.btn_pay);
        assertEquals("余额不足", toast());
        List<Map<String, Object>> orders = server.store.of(u, "order_hospital");
        assertTrue(orders.isEmpty());
        assertEquals("1.00", u.extra.get("money"));
    }
}
