/*
 * Checks the coupon list's three state tabs and the collected-products list against the seeded
 * store. Each tab's RecyclerView is reached through its page fragment, and tabs are pressed by
 * finding the tab view whose text matches. Taps go through the app's own listeners, so every
 * assertion reads either the view tree after rebinding or the store records the app changed.
 */
package com.galnera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.shop.ShopActivity;
import com.galnera.application.ui.home.shop.detail.ShopDetailActivity;
import com.galnera.application.ui.mine.coupon.CouponActivity;
import com.galnera.application.ui.mine.mycollection.MyCollectionActivity;
import com.galnera.hykn.R;

import org.junit.Test;

import stubs.server.Store;

/** My coupons by state, and my collected products. */
public class CouponCollectionTest extends AppTestBase {

    @Test
    public void couponTabsShowTheirCouponsAndUseOpensTheShop() {
        loggedIn();
        CouponActivity coupons = start(CouponActivity.class);
        // Page 0 is the to-use tab. Its two items come from the coupons seeded for the logged-in
        // user.
        RecyclerView toUse = page(coupons, 0);
        assertEquals(2, toUse.getAdapter().getItemCount());
        View first = toUse.getChildAt(0);
        assertTrue(shows(first, "新人专享券"));
        // The remark row starts hidden. Tapping the item expands it.
        assertEquals(View.GONE, first.findViewById(R.id.ll_remark).getVisibility());
        click(first);
        // Child 0 is read again after the tap because the expanded item may be bound to a
        // different view.
        first = toUse.getChildAt(0);
        assertTrue(shows(first, "全平台通用，每笔订单限用一张"));
        click(first.findViewById(R.id.btn_use));
        assertEquals(ShopActivity.class.getName(), next(coupons).getComponent().getClassName());
        click(tab(coupons, "已使用"));
        assertTrue(shows(page(coupons, 1), "商城满减券"));
        // A used coupon hides its use button, so only the to-use tab can lead on to the shop.
        assertEquals(View.GONE, page(coupons, 1).getChildAt(0).findViewById(R.id.btn_use).getVisibility());
        click(tab(coupons, "已失效"));
        assertTrue(shows(page(coupons, 2), "重阳节敬老券"));
    }

    @Test
    public void collectionsListOpenAndRemove() {
        Store.User u = loggedIn();
        MyCollectionActivity mine = start(MyCollectionActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(mine, "有机小米 2.5kg"));
        assertTrue(shows(mine, "￥39.90+20积分"));
        click(list.getChildAt(1));
        // The second row is the product with id "2", and the detail intent carries that id as a
        // string extra.
        assertEquals("2", next(mine).getStringExtra("id"));
        // In this list tv_sale_number is the remove control. Removing the first row leaves one
        // collect record in the store and one item in the adapter.
        click(list.getChildAt(0).findViewById(R.id.tv_sale_number));
        assertEquals(1, server.store.of(u, "collect").size());
        assertFalse(shows(mine, "有机小米 2.5kg"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * The tab strip is the first child of tab_layout, and each tab child is read as a TextView.
     * Returns null when no title matches, so a mistyped title fails at the click.
     */
    private static View tab(FragmentActivity a, String title) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) return tabs.getChildAt(i);
        return null;
    }

    /**
     * The page fragment is found by the tag "f" plus its position. requireView throws if that page
     * has not been created yet.
     */
    private static RecyclerView page(FragmentActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("f" + position).requireView().findViewById(R.id.recyclerView);
    }
}
