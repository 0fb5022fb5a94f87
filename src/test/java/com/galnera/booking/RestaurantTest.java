/*
 * Runs the restaurant flows against the stub server: the home pager's lists and their two sort
 * filters, a restaurant's tables, the table-booking form with wallet payment, and the user's own
 * bookings. The user's position is written into MMKV before the home screen starts, so distance
 * sorting has a point to measure from. Filter popups are reached with last, since their views
 * follow the screen's own in the window, and booking dates are always chosen through pickTime.
 */
package com.galnera.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.home.restaurant.RestaurantActivity;
import com.galnera.application.ui.home.restaurant.RestaurantFragment;
import com.galnera.application.ui.home.restaurant.detail.RestaurantDetailActivity;
import com.galnera.application.ui.home.restaurant.order.DeskOrderActivity;
import com.galnera.application.ui.mine.myrestaurant.MyRestaurantOrderActivity;
import com.galnera.application.ui.mine.myrestaurant.detail.MyRestaurantDetailActivity;
import com.galnera.hykn.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** Restaurants: the sorted list, a restaurant's tables, booking and paying a table, my bookings and cancelling. */
public class RestaurantTest extends BookingTestBase {

    @Test
    public void sortFarthestFirstOpenARestaurantBookATableAndPay() {
        Store.User u = loggedIn();
        // Written before start so the first load already sees the coordinates.
        MMKV.defaultMMKV().encode("latitude", "39.96");
        MMKV.defaultMMKV().encode("longitude", "116.416");
        RestaurantActivity home = start(RestaurantActivity.class);
        RecyclerView farms = page(home, RestaurantFragment.class).requireView().findViewById(R.id.recyclerView);
        until(() -> farms.getChildCount() == 2);
        click(farms.getChildAt(0));
        // The first farm row starts a screen whose extras carry the web path with id 4; it is
        // checked as text in the extras.
        assertTrue(next(home).getExtras().toString().contains("index/index/ecologyDetail?id=4"));
        tap(home, "营养餐厅");
        RestaurantFragment list = null;
        // Among the pager's RestaurantFragment pages, the one whose type argument is 1 is the tab
        // just tapped.
        for (RestaurantFragment f : fragments(home)) if (f.requireArguments().getInt("type") == 1) list = f;
        click(list.requireView().findViewById(R.id.ll_filter1));
        // Distance is chosen in the first filter's popup, then far-first in the second; with both
        // set, the three rows start with the restaurant whose detail is opened.
        click(last(home, R.id.ll_distance));
        click(list.requireView().findViewById(R.id.ll_filter2));
        tap(home, "由远到近");
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 3 && shows(rows.getChildAt(0), "中关村营养膳食坊"));
        click(rows.getChildAt(0));
        RestaurantDetailActivity detail = start(RestaurantDetailActivity.class, next(home));
        assertTrue(shows(detail, "中关村营养膳食坊") && shows(detail, "6人桌"));

        RecyclerView tables = detail.findViewById(R.id.recyclerView);
        click(tables.getChildAt(0).findViewById(R.id.btn_submit));
        DeskOrderActivity order = start(DeskOrderActivity.class, next(detail));
        // The booking form shows the table type of the row chosen on the detail screen.
        assertEquals("6人桌", text(order, R.id.tv_desk_type));
        pickTime(order);
        // The wallet way is chosen before paying. The order exists only after pay and is read at
        // index 0, pointing at table item 5 and marked paid.
        click(order, R.id.ll_money);
        click(order, R.id.btn_pay);
        Map<String, Object> saved = server.store.of(u, "order_canteen").get(0);
        assertEquals("5", saved.get("canteen_item_id"));
        assertEquals(1, saved.get("is_pay"));
        assertEquals("470.00", u.extra.get("money"));
        assertEquals("支付成功", toast());
        // After a successful payment the form moves on to the user's restaurant bookings.
        assertEquals(MyRestaurantOrderActivity.class.getName(), next(order).getComponent().getClassName());
    }

    @Test
    public void aSortPickedInTheFirstFilterReloadsTheList() {
        loggedIn();
        MMKV.defaultMMKV().encode("latitude", "39.96");
        MMKV.defaultMMKV().encode("longitude", "116.416");
        RestaurantActivity home = start(RestaurantActivity.class);
        tap(home, "营养餐厅");
        RestaurantFragment list = null;
        for (RestaurantFragment f : fragments(home)) if (f.requireArguments().getInt("type") == 1) list = f;
        click(list.requireView().findViewById(R.id.ll_filter2));
        tap(home, "由远到近");
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 3);
        // With only the far-first order set, a different restaurant is on top. Picking distance in
        // the first filter afterwards must reload the list with both settings, which moves the
        // other restaurant to the top.
        assertTrue(shows(rows.getChildAt(0), "和平里长者食堂"));
        click(list.requireView().findViewById(R.id.ll_filter1));
        click(last(home, R.id.ll_distance));
        until(() -> shows(rows.getChildAt(0), "中关村营养膳食坊"));
        assertTrue(shows(rows.getChildAt(0), "中关村营养膳食坊"));
    }

    @Test
    public void aTableWithNoSeatsShowsAnEmptyBar() {
        loggedIn();
        // The store's map is changed before the detail starts, so its first load already sees a
        // table item with num 0.
        Map<String, Object> canteen = server.store.list("canteens").get(0);
        ((List<Map<String, Object>>) canteen.get("items")).get(0).put("num", 0);
        RestaurantDetailActivity detail = start(RestaurantDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailActivity.class).putExtra("id", "1"));
        RecyclerView tables = detail.findViewById(R.id.recyclerView);
        assertEquals(0, ((ProgressBar) tables.getChildAt(0).findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void aTableNeedsATimeAndAFullTableIsRefused() {
        Store.User u = loggedIn();
        DeskOrderActivity order = start(DeskOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeskOrderActivity.class).putExtra("id", "4"));
        // Paying with no date is stopped with a prompt. Once a date is picked, table item 4 is
        // refused as full, so only the seeded order remains and the form stays open.
        click(order, R.id.btn_pay);
        assertEquals("请选择预约时间", toast());
        pickTime(order);
        click(order, R.id.btn_pay);
        assertEquals("该桌位已订满", toast());
        assertEquals(1, server.store.of(u, "order_canteen").size());
        assertFalse(order.isFinishing());
    }

    @Test
    public void myBookingsCancelOneFromTheListAndOneFromItsDetail() {
        Store.User u = loggedIn();
        List<Map<String, Object>> orders = server.store.of(u, "order_canteen");
        // Each pass copies the oldest order, gives it a new number and is_over 0, and inserts it
        // at the front. Adding C2 then C1 leaves the order C1, C2, seeded, matching the three
        // rows.
        for (String sn : new String[]{"C2", "C1"}) {
            Map<String, Object> o = new LinkedHashMap<>(orders.get(orders.size() - 1));
            o.put("canteen_sn", sn);
            o.put("is_over", 0);
            orders.add(0, o);
        }
        MyRestaurantOrderActivity mine = start(MyRestaurantOrderActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 3);
        click(rows.getChildAt(0).findViewById(R.id.btn_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // The first row is C1, so the cancelled status 2 shows at index 0.
        assertEquals(2, ((Number) orders.get(0).get("status")).intValue());

        // The second row is C2; cancelling from its detail sets that order's status to 2 and
        // closes the detail.
        click(rows.getChildAt(1));
        MyRestaurantDetailActivity detail = start(MyRestaurantDetailActivity.class, next(mine));
        assertEquals("C2", text(detail, R.id.tv_order_number));
        click(detail, R.id.btn_cancel);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(2, ((Number) orders.get(1).get("status")).intValue());
        assertTrue(detail.isFinishing());
    }

    /** Opens the date picker and takes the moment it offers (now). */
    private void pickTime(DeskOrderActivity order) {
        click(order, R.id.ll_select_date);
        // The picker is the latest dialog. Its confirm text is tapped inside the dialog's own
        // window, and afterwards the date label must no longer show its placeholder.
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.getWindow().getDecorView(), "确定");
        assertFalse(((TextView) order.findViewById(R.id.tv_select_date)).getText().toString().equals("请选择"));
    }

    private static List<RestaurantFragment> fragments(RestaurantActivity a) {
        // Collects every RestaurantFragment in manager order so a test can choose the page by its
        // type argument.
        List<RestaurantFragment> out = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof RestaurantFragment) out.add((RestaurantFragment) f);
        }
        return out;
    }
}
