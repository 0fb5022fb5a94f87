/*
 * Walks order confirmation from a product id and quantity through address, coupon, points and pay
 * method to the created order. The app reads prices, coupons and points from the stub store, so
 * the totals checked here follow from the seeded product and user data. After paying, the test
 * reads back the new order, the wallet and the coupon status, and follows the intent to the order
 * detail.
 */
package com.galnera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.shop.detail.ShopDetailActivity;
import com.galnera.application.ui.home.shop.order.OrderConfirmActivity;
import com.galnera.application.ui.mine.myorder.detail.ShopOrderDetailActivity;
import com.galnera.application.ui.mine.wallet.MyWalletActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubs.server.Store;

/** Confirming a shop order: address, coupon, points, products, then paying. */
public class OrderConfirmTest extends AppTestBase {

    @Test
    public void walletPaysWithACouponAndPoints() {
        Store.User u = loggedIn();
        // Product 4 in quantity 2 totals 178.00, which is 89.00 each.
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, buy("4", "2"));
        assertTrue(shows(confirm, "张阿姨 13800000001"));
        assertEquals("178.00", text(confirm, R.id.tv_total_price));
        // Tapping the product row opens a dialog listing the products. It is closed before the
        // coupon steps.
        click(((RecyclerView) confirm.findViewById(R.id.recyclerView)).getChildAt(0));
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "防滑助行拐杖"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));

        click(confirm, R.id.ll_coupon);
        // Closing the coupon dialog without a choice leaves the placeholder label.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        assertEquals("选择优惠券", text(confirm, R.id.tv_coupon));
        click(confirm, R.id.ll_coupon);
        RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        click(coupons.getChildAt(0));
        assertEquals("新人专享券", text(confirm, R.id.tv_coupon));
        click(confirm, R.id.ll_score_off);
        Dialog score = ShadowDialog.getLatestDialog();
        // The user has 120 points, and using all of them takes off 1.20, which is 100 points per
        // yuan.
        assertEquals("(剩余：120)", ((TextView) score.findViewById(R.id.tv_my_score)).getText().toString());
        click(score.findViewById(R.id.ll_yes));
        click(score.findViewById(R.id.btn_submit));
        assertEquals("-￥1.20", text(confirm, R.id.tv_score_off));

        click(confirm, R.id.ll_money);
        click(confirm, R.id.btn_pay);
        Map<String, Object> order = server.store.of(u, "order_shop").get(0);
        assertEquals("2", order.get("order_status"));
        // 178.00 − 1.20 for points − 10.00 for the coupon = 166.80. The wallet drops from 500.00
        // to 333.20, and the coupon is marked "2".
        assertEquals("166.80", order.get("total_price"));
        assertEquals("333.20", u.extra.get("money"));
        assertEquals("2", server.store.of(u, "coupon").get(0).get("status"));
        Intent detail = next(confirm);
        assertEquals(ShopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("order_id"), detail.getStringExtra("id"));
        // The confirm screen finishes once it hands over to the order detail.
        assertTrue(confirm.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void buyDialogOpensTheConfirmWithWeChatTickedWhichStaysUnpaid() {
        Store.User u = loggedIn();
        ShopDetailActivity detail = start(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", "4"));
        click(detail, R.id.btn_buy);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        // opened right after the tap, as the system does: the tap must not swallow the preselection
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, next(detail));
        // The buy dialog preselects WeChat, so its box shows ticked and the wallet box unticked.
        assertEquals(com.galnera.application.R.mipmap.ic_check_box_y, icon(confirm.findViewById(R.id.iv_wx_s)));
        assertEquals(com.galnera.application.R.mipmap.ic_check_box_n, icon(confirm.findViewById(R.id.iv_money_s)));
        click(confirm, R.id.btn_pay);
        Map<String, Object> order = server.store.of(u, "order_shop").get(0);
        assertEquals("1", order.get("order_status"));
        // This WeChat path records pay_type "2" and leaves the order at status "1" with the wallet
        // untouched.
        assertEquals("2", order.get("pay_type"));
        assertEquals("500.00", u.extra.get("money"));
        // Idling the main looper for 5 s lets the delayed payment-done prompt appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否已完成支付？"));
    }

    @Test
    public void refusalsShowTheirMessage() {
        Store.User u = loggedIn();
        // With no address, no coupon and no points, each control reports its own refusal.
        server.store.of(u, "address").clear();
        server.store.of(u, "coupon").clear();
        u.extra.put("score", "0");
        // The order count is taken first so the refused pay can be shown to create no order.
        int orders = server.store.of(u, "order_shop").size();
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, buy("4", "1"));
        assertEquals("暂无可用优惠券", text(confirm, R.id.tv_coupon));
        click(confirm, R.id.ll_coupon);
        assertEquals("暂无可用优惠券", toast());
        click(confirm, R.id.ll_score_off);
        assertTrue(shows(confirm, "暂无积分"));
        click(confirm, R.id.btn_pay);
        assertEquals("请选择收货地址", toast());
        assertEquals(orders, server.store.of(u, "order_shop").size());

        // Product 3 costs 199.00, so 3 of them total 597.00. That is above the 500.00 wallet, so
        // the app refuses and opens the wallet screen.
        confirm = start(OrderConfirmActivity.class, buy("3", "3"));
        click(confirm, R.id.ll_money);
        click(confirm, R.id.btn_pay);
        assertEquals("余额不足", toast());
        assertEquals(MyWalletActivity.class.getName(), next(confirm).getComponent().getClassName());
    }

    /**
     * The id and number extras are both strings, matching what the detail screen's buy dialog
     * sends.
     */
    private static Intent buy(String id, String number) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("id", id).putExtra("number", number);
    }
}
