/*
 * Drives the cart against two rows written straight into the user's cart list in the store. The
 * app's quantity, selection and delete requests change those same maps, so the test checks them
 * directly after each tap. Rows are reached by adapter position through the layout manager. The
 * quantity input dialog is searched for in the activity window.
 */
package com.galnera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.shop.order.OrderConfirmActivity;
import com.galnera.application.ui.home.shopcar.ShopCarActivity;
import com.galnera.hykn.R;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** The cart: select, quantities, total, delete and checkout. */
public class ShopCarTest extends AppTestBase {

    @Test
    public void changeQuantityAndSelectionThenCheckOut() {
        Store.User u = loggedIn();
        List<Map<String, Object>> cart = fill(u);
        ShopCarActivity car = start(ShopCarActivity.class);
        assertTrue(shows(car, "有机小米 2.5kg"));
        // Only row 0 is chosen: 1 × 59.00 = 59.00.
        assertEquals("59.00", text(car, R.id.tv_total_price));
        click(row(car, 0).findViewById(R.id.iv_add));
        assertEquals("2", cart.get(0).get("number"));
        // Adding makes row 0's quantity 2, so the total becomes 2 × 59.00 = 118.00.
        assertEquals("118.00", text(car, R.id.tv_total_price));
        click(row(car, 1).findViewById(R.id.iv_selected));
        assertEquals("1", cart.get(1).get("choose"));
        // Choosing row 1 adds 2 × 39.90 = 79.80 and 2 × 20 points: 118.00 + 79.80 = 197.80 + 40
        // points.
        assertEquals("197.80+40积分", text(car, R.id.tv_total_price));
        click(row(car, 1).findViewById(R.id.iv_minus));
        assertEquals("1", cart.get(1).get("number"));
        click(car, R.id.btn_pay);
        Intent confirm = next(car);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Both rows are chosen, so checkout passes their cart ids joined by a comma.
        assertEquals("11,12", confirm.getStringExtra("cart"));
    }

    @Test
    public void deleteInManageModeNeedsASelection() {
        Store.User u = loggedIn();
        List<Map<String, Object>> cart = fill(u);
        ShopCarActivity car = start(ShopCarActivity.class);
        // tv_right switches to manage mode, which shows btn_del.
        click(car, R.id.tv_right);
        assertEquals(View.VISIBLE, car.findViewById(R.id.btn_del).getVisibility());
        click(car, R.id.ll_sel_all);
        assertEquals("1", cart.get(1).get("choose"));
        // The first select-all tap chose every row, so this second tap clears every row.
        click(car, R.id.ll_sel_all);
        assertEquals("0", cart.get(0).get("choose"));
        click(car, R.id.btn_del);
        // Deleting with nothing chosen is refused, and both rows stay.
        assertEquals("请选择商品", toast());
        assertEquals(2, cart.size());
        click(row(car, 0).findViewById(R.id.iv_selected));
        click(car, R.id.btn_del);
        assertEquals(1, cart.size());
        // After a delete the screen leaves manage mode. Paying with the remaining unchosen row is
        // refused in the same way.
        assertEquals(View.VISIBLE, car.findViewById(R.id.btn_pay).getVisibility());
        click(car, R.id.btn_pay);
        assertEquals("请选择商品", toast());
    }

    @Test
    public void aTypedQuantityOverTheStockIsRefused() {
        Store.User u = loggedIn();
        List<Map<String, Object>> cart = fill(u);
        ShopCarActivity car = start(ShopCarActivity.class);
        click(row(car, 0).findViewById(R.id.tv_shop_number));
        // The quantity input is not in the activity's content view, so it is searched for from the
        // window's decor view.
        View window = car.getWindow().getDecorView();
        ((EditText) find(window, EditText.class, null)).setText("1200");
        click(find(window, TextView.class, "确定"));
        // 1200 is above the product's stock, so the number stays "1".
        assertEquals("库存不足", toast());
        assertEquals("1", cart.get(0).get("number"));
    }

    @Test
    public void aTypedQuantityTooLongForANumberIsCappedAt999() {
        Store.User u = loggedIn();
        List<Map<String, Object>> cart = fill(u);
        // The stock is raised to 1000 so the 999 cap is reached before any stock refusal.
        server.store.list("products").get(0).put("stock", 1000);
        ShopCarActivity car = start(ShopCarActivity.class);
        click(row(car, 0).findViewById(R.id.tv_shop_number));
        View window = car.getWindow().getDecorView();
        ((EditText) find(window, EditText.class, null)).setText("12345678901");
        click(find(window, TextView.class, "确定"));
        assertEquals("999", cart.get(0).get("number"));
    }

    /** Two rows: product 1 chosen, product 2 (39.90 + 20 points) twice, not chosen. */
    private List<Map<String, Object>> fill(Store.User u) {
        List<Map<String, Object>> cart = server.store.of(u, "cart");
        cart.add(row("11", "1", "1", "1"));
        cart.add(row("12", "2", "2", "0"));
        return cart;
    }

    /**
     * All values are strings, as the store's cart records hold them.
     */
    private static Map<String, Object> row(String cartId, String productId, String number, String choose) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cart_id", cartId);
        m.put("product_id", productId);
        m.put("number", number);
        m.put("choose", choose);
        return m;
    }

    /**
     * findViewByPosition returns null for a row that is not laid out.
     */
    private static View row(ShopCarActivity car, int position) {
        return ((RecyclerView) car.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * Depth-first search for the first shown view of the given type. When text is given, it must
     * match exactly and the type must be a TextView kind, because the view is cast to TextView.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), type, text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
