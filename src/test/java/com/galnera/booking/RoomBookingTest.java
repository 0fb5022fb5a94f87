/*
 * Covers room booking and senior-care housing from the marketing pager: list filters, the detail
 * screens, the date-range screen and the order with wallet payment. The date screen is started for
 * a result, so the test runs it by hand and feeds its result intent back to the detail. Store
 * lists are edited before a screen starts to set up the paging and short-wallet cases.
 */
package com.galnera.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.home.marketing.MarketingActivity;
import com.galnera.application.ui.home.marketing.detail.HouseDetailActivity;
import com.galnera.application.ui.home.marketing.detail.date.DateSelectActivity;
import com.galnera.application.ui.home.marketing.detail2.HouseDetail2Activity;
import com.galnera.application.ui.home.marketing.housing.HousingFragment;
import com.galnera.application.ui.home.marketing.housing2.Housing2Fragment;
import com.galnera.application.ui.home.marketing.order.MyHouseOrderActivity;
import com.galnera.application.ui.mine.myhouseorder.MyHouseOrderListActivity;
import com.galnera.hykn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** Rooms and senior-care housing: lists with filters, detail, dates, the order and its payment. */
public class RoomBookingTest extends BookingTestBase {

    @Test
    public void sortPickARoomChooseTwoNightsAndPayFromTheWallet() {
        Store.User u = loggedIn();
        MarketingActivity m = start(MarketingActivity.class);
        HousingFragment list = page(m, HousingFragment.class);
        click(list.requireView().findViewById(R.id.ll_filter1));
        // Price sort is picked in the first filter's popup, reached with last. The first of the
        // three rows is then the 168.00 single room, which the detail opens with one night by
        // default.
        click(last(m, R.id.ll_price));
        assertEquals("价格优先", ((TextView) list.requireView().findViewById(R.id.tv_filter1)).getText().toString());
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 3);
        assertTrue(shows(rows.getChildAt(0), "田园单人房"));
        click(rows.getChildAt(0));
        Intent open = next(m);
        assertEquals(HouseDetailActivity.class.getName(), open.getComponent().getClassName());
        HouseDetailActivity detail = start(HouseDetailActivity.class, open);
        assertTrue(shows(detail, "田园单人房") && shows(detail, "￥168.00") && shows(detail, "共1晚") && shows(detail, "空调"));

        click(detail, R.id.ll_date_select);
        // The detail starts the date screen for a result, so the intent comes from Robolectric's
        // started-for-result record and the answer is delivered back with receiveResult.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        DateSelectActivity dates = start(DateSelectActivity.class, pick);
        // Days are tapped by their day-of-month text: tomorrow, then two days later, a two-night
        // stay. After the second tap the date screen finishes with its result.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        tap(dates, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        day.add(Calendar.DAY_OF_MONTH, 2);
        tap(dates, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        assertTrue(dates.isFinishing());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        assertEquals("共2晚", text(detail, R.id.tv_order_day));

        click(detail, R.id.btn_submit);
        MyHouseOrderActivity order = start(MyHouseOrderActivity.class, next(detail));
        // Two nights at 168.00 give the 336.00 total.
        assertEquals("￥336.00", text(order, R.id.tv_he_ji));
        assertEquals("张阿姨", text(order, R.id.tv_name));
        click(order, R.id.ll_money);
        click(order, R.id.btn_pay);
        Map<String, Object> saved = server.store.of(u, "order_house").get(0);
        assertEquals(2, ((Number) saved.get("stated")).intValue());
        assertEquals("2", saved.get("night"));
        // The wallet ends at 164.00, so it held 500.00 before the 336.00 was taken; the order is
        // saved as paid, stated 2, for night "2".
        assertEquals("164.00", u.extra.get("money"));
        assertEquals(MyHouseOrderListActivity.class.getName(), next(order).getComponent().getClassName());
        assertEquals("支付成功", toast());
    }

    @Test
    public void aPriceRangeChosenAfterLoadMoreReplacesTheListFromPageOne() {
        agree();
        List<Map<String, Object>> rooms = server.store.list("rooms");
        // Eleven rooms, ids 4 to 14, are added as copies of the second seeded room: six at 168.00
        // (ids 4 to 9) and five at 999.00.
        for (int i = 4; i <= 14; i++) {
            Map<String, Object> r = new LinkedHashMap<>(rooms.get(1));
            r.put("id", String.valueOf(i));
            r.put("weigh", 0);
            r.put("sale_price", i <= 9 ? "168.00" : "999.00");
            rooms.add(r);
        }
        MarketingActivity m = start(MarketingActivity.class);
        HousingFragment list = page(m, HousingFragment.class);
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // The first page holds 10 rooms; loading more brings the rest, 14 in all.
        until(() -> rows.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) list.requireView().findViewById(R.id.srl)).autoLoadMore();
        until(() -> rows.getAdapter().getItemCount() == 14);
        click(list.requireView().findViewById(R.id.ll_filter2));
        // The first chip in the price popup is the 0-200 range, applied with the popup's submit.
        click(((RecyclerView) last(m, R.id.recyclerView)).getChildAt(0));
        click(last(m, R.id.btn_submit));
        assertEquals("0-200", ((TextView) list.requireView().findViewById(R.id.tv_filter2)).getText().toString());
        // Seven rooms fit the range: the six added at 168.00 and one seeded. Exactly 7 means a
        // fresh first page replaced the 14 already shown instead of being added to them.
        assertEquals(7, rows.getAdapter().getItemCount());
    }

    @Test
    public void seniorHousingFiltersBySpecificationAndShowsItsDetailWithoutBooking() {
        agree();
        MarketingActivity m = start(MarketingActivity.class);
        tap(m, "康养住宅");
        Housing2Fragment list = page(m, Housing2Fragment.class);
        click(list.requireView().findViewById(R.id.ll_filter2));
        // The chip list is the popup's recycler view, found with last because the page has its own
        // recyclerView too; its second chip is the two-bedroom spec.
        RecyclerView chips = (RecyclerView) last(m, R.id.recyclerView);
        click(chips.getChildAt(1));
        click(last(m, R.id.btn_submit));
        assertEquals("两室一厅", ((TextView) list.requireView().findViewById(R.id.tv_filter2)).getText().toString());
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 1);
        click(rows.getChildAt(0));
        Intent open = next(m);
        // The row opens the second detail screen with type 2, whose bottom bar is hidden, so no
        // booking can start from it.
        assertEquals(2, open.getIntExtra("type", 0));
        HouseDetail2Activity detail = start(HouseDetail2Activity.class, open);
        assertTrue(shows(detail, "康养公寓·两室一厅"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void aWalletShortOfTheTotalIsRefusedAndNoOrderIsPaid() {
        Store.User u = loggedIn();
        u.extra.put("money", "100.00");
        // Start is in seconds and the end is 86400 seconds later, one night; the refusal shows the
        // total is more than the 100.00 in the wallet.
        long start = System.currentTimeMillis() / 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHouseOrderActivity.class).putExtra("id", "1")
                .putExtra("start_time", "" + start).putExtra("end_time", "" + (start + 86400)).putExtra("day", "1");
        MyHouseOrderActivity order = start(MyHouseOrderActivity.class, intent);
        click(order, R.id.ll_money);
        click(order, R.id.btn_pay);
        assertEquals("余额不足", toast());
        // Only the seeded order remains and no screen was started, so a refused payment creates no
        // order and keeps the form open.
        assertEquals(1, server.store.of(u, "order_house").size());
        assertEquals(null, next(order));
    }

}
