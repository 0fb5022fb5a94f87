/*
 * Tests the tabbed hub screens of home2 and the rehabilitation screen. Each tab is chosen by
 * tapping its visible title. It is then checked either by the text of a list it shows or by the
 * URL its web view loads, which is fetched from the test server to check the content. Some tabs
 * show lists that belong to other areas, such as the health goods, the activities and the rooms.
 */
package com.galnera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.galnera.application.ui.home.rehabilitation.RehabilitationActivity;
import com.galnera.application.ui.home2.jiankang.JianKangActivity;
import com.galnera.application.ui.home2.wenlv.WenLvActivity;
import com.galnera.application.ui.home2.yanglao.YangLaoActivity;
import com.galnera.application.ui.home2.yuyue.YuYueActivity;
import com.galnera.hykn.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import stubs.server.Store;

/** The home2 hubs and the rehabilitation screen: tabs of web pages and of other areas' lists. */
public class HubsTest extends HomeBase {

    @Test
    public void healthServicesTabsShowTheirPagesAndTheLinkEventSelectsTheSecond() throws Exception {
        Store.User u = loggedIn();
        // Put into MMKV before the screen starts, so the value is there from the screen's first
        // request on.
        MMKV.defaultMMKV().encode("branch_id", "1");
        JianKangActivity health = start(JianKangActivity.class);
        assertEquals("健康服务", text(health, R.id.tv_topbar_title));
        assertTrue(fetch(pages(health).get(0)).contains("名老中医坐诊"));
        tap(health, "星河医通");
        assertTrue(shows(health, "老年人全面体检套餐"));
        tap(health, "互联网医院");
        // The hospital tab's page carries the user's token in its query, and the served page
        // greets the user by nickname, which shows the token reached the server.
        String hospital = server.url() + "index/index/hospital?token=" + u.token;
        assertTrue(pages(health).contains(hospital));
        assertTrue(fetch(hospital).contains(u.nickname + "，您好！"));
        tap(health, "健康研究会");
        assertTrue(shows(health, "生活照料"));
        // Posting any value on hospital_service_link makes the screen move its pager to index 1,
        // the second tab.
        LiveEventBus.get("hospital_service_link").post("");
        settle();
        assertEquals(1, ((ViewPager2) health.findViewById(R.id.view_pager2)).getCurrentItem());
    }

    @Test
    public void elderCareAndCultureTourismShowTheirArticles() throws Exception {
        loggedIn();
        YangLaoActivity care = start(YangLaoActivity.class);
        assertTrue(fetch(pages(care).get(0)).contains("基地养老"));
        tap(care, "配套服务");
        // The second title is tapped only after the first, because find matches shown views only.
        tap(care, "培训学校");
        assertTrue(pages(care).contains(server.url() + "index/index/article?id=16"));
        WenLvActivity tourism = start(WenLvActivity.class);
        assertEquals("文旅服务", text(tourism, R.id.tv_topbar_title));
        assertTrue(fetch(pages(tourism).get(0)).contains("星河农庄集采摘"));
    }

    @Test
    public void bookingShowsRestaurantsActivitiesAndRooms() {
        loggedIn();
        YuYueActivity booking = start(YuYueActivity.class);
        assertEquals("预约服务", text(booking, R.id.tv_topbar_title));
        assertTrue(shows(booking, "和平里长者食堂"));
        tap(booking, "活动中心");
        // The expected title is read from the seeded activities list, so the check follows
        // whatever the store holds.
        assertTrue(shows(booking, String.valueOf(server.store.list("activities").get(0).get("title"))));
        tap(booking, "客房预订");
        assertTrue(shows(booking, "湖畔静谧大床房"));
        tap(booking, "康养住宅");
        assertTrue(shows(booking, "康养公寓·一室一厅"));
    }

    @Test
    public void rehabilitationShowsItsArticleTypesAndTheFarm() throws Exception {
        loggedIn();
        RehabilitationActivity rehab = start(RehabilitationActivity.class);
        // Every article type in the store must appear as a title on the screen.
        for (java.util.Map<String, Object> t : server.store.list("article_types")) assertTrue(shows(rehab, (String) t.get("title")));
        assertTrue(fetch(pages(rehab).get(0)).contains("物理治疗"));
        tap(rehab, "休闲农庄");
        // The farm tab loads article 20, and the goods tab after it shows a product list.
        assertTrue(pages(rehab).contains(server.url() + "index/index/article?id=20"));
        tap(rehab, "农庄好物");
        assertTrue(shows(rehab, "有机小米 2.5kg"));
    }
}
