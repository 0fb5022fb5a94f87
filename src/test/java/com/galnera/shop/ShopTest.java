/*
 * Covers the shop list and the product detail against the stub store's products, collects and
 * cart. List changes from load-more and sorting run through the refresh layout, whose animations
 * and reloads are driven forward by wait. The detail tests change collect and cart records and
 * check them in the store. Buying is followed up to the intent handed to the confirm screen.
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
import com.galnera.application.ui.home.shop.ShopActivity;
import com.galnera.application.ui.home.shop.detail.ShopDetailActivity;
import com.galnera.application.ui.home.shop.order.OrderConfirmActivity;
import com.galnera.application.ui.home.shopcar.ShopCarActivity;
import com.galnera.hykn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The shop: products, detail, collect, cart and buying. */
public class ShopTest extends AppTestBase {

    @Test
    public void searchSortPageAndOpenAProduct() {
        // One seeded cart row makes the cart badge read 1.
        server.store.of(loggedIn(), "cart").add(Map.of("cart_id", "11", "product_id", "1", "number", "1", "choose", "1"));
        ShopActivity shop = start(ShopActivity.class);
        assertEquals("1", text(shop, R.id.tv_shop_car_number));
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // The first page holds 10 products. Loading more adds the 11th.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) shop.findViewById(R.id.srl)).autoLoadMore();
        wait(shop);
        assertEquals(11, list.getAdapter().getItemCount());
        click(shop, R.id.tv_filter3);
        wait(shop);
        assertEquals("手工红糖 400g", title(list, 0));
        // A second tap on tv_filter3 reverses the sort, so a different product comes first.
        click(shop, R.id.tv_filter3);
        wait(shop);
        assertEquals("电子血压计", title(list, 0));
        type(shop, R.id.et_search_content, "燕麦");
        click(shop, R.id.tv_search);
        // The search for 燕麦 leaves one product, with id "2".
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.getChildAt(0));
        Intent detail = next(shop);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        click(shop, R.id.iv_shop_car);
        assertEquals(ShopCarActivity.class.getName(), next(shop).getComponent().getClassName());
    }

    @Test
    public void detailCollectsAddsToTheCartAndBuys() {
        var u = loggedIn();
        ShopDetailActivity detail = start(ShopDetailActivity.class, product("3"));
        assertTrue(shows(detail, "电子血压计"));
        assertEquals("￥199.00+100积分", text(detail, R.id.tv_price));
        assertTrue(shows(detail, "一年质保"));
        click(detail, R.id.ll_collection);
        assertEquals("已收藏", text(detail, R.id.tv_collection));
        // Collecting stores the product id as origin_id.
        assertEquals("3", server.store.of(u, "collect").get(0).get("origin_id"));

        click(detail, R.id.btn_add_car);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("加入购物车", ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString());
        click(dialog.findViewById(R.id.btn_submit));
        List<Map<String, Object>> cart = server.store.of(u, "cart");
        assertEquals("3", cart.get(0).get("product_id"));
        assertTrue(shows(detail, "已添加到购物车"));

        click(detail, R.id.btn_buy);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_add));
        click(dialog.findViewById(R.id.tv_add));
        // Two increments raise the quantity from 1 to 3, and the confirm intent carries "3".
        click(dialog.findViewById(R.id.btn_submit));
        Intent confirm = next(detail);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("3", confirm.getStringExtra("id"));
        assertEquals("3", confirm.getStringExtra("number"));
    }

    @Test
    public void collectingAgainRemovesTheCollectAndAnUnknownProductIsRefused() {
        var u = loggedIn();
        ShopDetailActivity detail = start(ShopDetailActivity.class, product("1"));
        // Product 1 is seeded as collected, so tapping again removes the collect record.
        assertEquals("已收藏", text(detail, R.id.tv_collection));
        click(detail, R.id.ll_collection);
        assertEquals("收藏", text(detail, R.id.tv_collection));
        assertEquals(null, server.store.of(u, "collect").stream().filter(c -> "1".equals(c.get("origin_id"))).findFirst().orElse(null));
        // There is no product 99, so the detail screen shows the not-found toast.
        start(ShopDetailActivity.class, product("99"));
        assertEquals("商品不存在", toast());
    }

    private static Intent product(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", id);
    }

    /**
     * findViewByPosition returns null when the item is not laid out, and that gives a
     * NullPointerException here.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Lets the refresh layout's animations run and the reload finish. */
    private void wait(ShopActivity shop) {
        // Five steps of 500 ms advance 2.5 s of looper time, with settle after each so that
        // reloads triggered along the way can finish.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
    }
}
