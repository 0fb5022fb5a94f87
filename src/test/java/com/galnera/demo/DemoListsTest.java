/*
 * Checks the list demos that show the activity list from the stub server: first load,
 * pull-to-refresh, paging and the empty state. Tests edit the store's activities list before a
 * launch or a refresh, then count the adapter's data. Refresh and load-more run through
 * animations, so each is followed by later. activity builds extra rows shaped like the seeded
 * ones.
 */
package com.galnera.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnera.hykn.R;
import com.galnera.mylibrary.demo.activity.DemoListActivity;
import com.galnera.mylibrary.demo.activity.DemoListActivity2;
import com.galnera.mylibrary.demo.fragment.Demo2Activity;
import com.galnera.mylibrary.webview.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The list demos: the activity list from api/activity/getList, refreshed, paged, empty. */
public class DemoListsTest extends DemoTestBase {

    @Test
    public void listDemosShowTheServersActivitiesAndRefresh() {
        agree();
        for (Class<? extends Activity> type : List.of(Demo2Activity.class, DemoListActivity.class)) {
            // Removes any row titled like activity 5, so each screen in the loop starts from the 4
            // seeded rows.
            server.store.list("activities").removeIf(x -> "社区义诊".equals(x.get("title")));
            Activity a = start(type);
            assertEquals(4, rows(a).getData().size());
            assertNotNull(withText(a.getWindow().getDecorView(), "助老志愿者招募"));
            // The added row shows only after a refresh, which is why the count goes from 4 to 5
            // only after autoRefresh.
            server.store.list("activities").add(activity(5));
            ((SmartRefreshLayout) a.findViewById(R.id.srl)).autoRefresh();
            later();
            assertEquals(5, rows(a).getData().size());
            assertNotNull(withText(a.getWindow().getDecorView(), "社区义诊"));
        }
        DemoListActivity list = start(DemoListActivity.class);
        click(withText(list.findViewById(R.id.recyclerView), "社区义诊"));
        Intent page = next(list);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.baidu.com", page.getStringExtra("mUrl"));
    }

    @Test
    public void pagedDemoLoadsPageAfterPageAFailedOneAgainAndStopsAtTheEnd() {
        agree();
        // Adds ids 5 to 12, so the server holds 4 seeded plus 8 added, 12 rows.
        for (int i = 5; i <= 12; i++) server.store.list("activities").add(activity(i));
        DemoListActivity2 a = start(DemoListActivity2.class);
        assertEquals(10, rows(a).getData().size());
        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        // The next list request fails, so the first load-more adds nothing.
        failNext("api/activity/getList");
        srl.autoLoadMore();
        later();
        assertEquals(10, rows(a).getData().size());
        srl.autoLoadMore();
        later();
        // The retry loads the second page: 10 from page one plus the remaining 2 make 12.
        assertEquals(12, rows(a).getData().size());
        srl.autoLoadMore();
        later();
        assertEquals(12, rows(a).getData().size());
        // Neither the failed load nor the empty one after the end moves the page past 2.
        assertEquals(2, a.getPage());
        click(((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0));
        assertEquals("https://www.baidu.com", next(a).getStringExtra("mUrl"));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        agree();
        // With no activities at all, both screens must show the empty view instead of rows.
        server.store.list("activities").clear();
        for (Class<? extends Activity> type : List.of(Demo2Activity.class, DemoListActivity2.class)) {
            Activity a = start(type);
            assertEquals(0, rows(a).getData().size());
            assertNotNull(withText(a.getWindow().getDecorView(), "暂无数据"));
        }
    }

    /**
     * Both list screens use a BaseQuickAdapter, so its data list gives the row count.
     */
    private static BaseQuickAdapter<?, ?> rows(Activity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** A running activity (it ends next year) named like the seeded ones. */
    private static Map<String, Object> activity(int id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        m.put("type", "2");
        m.put("title", id == 5 ? "社区义诊" : "活动" + id);
        m.put("image", "");
        m.put("full_address", "幸福社区");
        // The day digit is id % 9 + 1, from 1 to 9; for id 9 that is 9 % 9 + 1 = 1, so the day
        // stays two characters.
        m.put("activity_time", "2026-12-0" + (id % 9 + 1) + " 09:00");
        m.put("end_time", "2099-12-31 17:00");
        return m;
    }
}
