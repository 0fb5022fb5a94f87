/*
 * Checks the home tab of MainActivity. The banner, the news preview, the menu tiles and the fixed
 * entries must each start the expected screen, and the city label must fill from the location once
 * permission is given and then be changeable by hand. Launches are observed rather than followed:
 * opens takes the next started Intent and checks its class, so every click must be matched by
 * exactly one opens call, in the same order.
 */
package com.galnera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.home.activities.ActivitiesActivity;
import com.galnera.application.ui.home.activities.my.MyActivitiesActivity;
import com.galnera.application.ui.home.brand.BrandActivity;
import com.galnera.application.ui.home.news.NewsActivity;
import com.galnera.application.ui.home.news.NewsDetailActivity;
import com.galnera.application.ui.home.score.MyScoreActivity;
import com.galnera.application.ui.home.search.SearchActivity;
import com.galnera.application.ui.home.shop.ShopActivity;
import com.galnera.application.ui.home2.jiankang.JianKangActivity;
import com.galnera.application.ui.home2.wenlv.WenLvActivity;
import com.galnera.application.ui.home2.yanglao.YangLaoActivity;
import com.galnera.application.ui.home2.yuyue.YuYueActivity;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.application.ui.message.MessageActivity;
import com.galnera.hykn.R;
import com.galnera.mylibrary.webview.WebViewActivity;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The home tab: banners, entries and what they open, news, the located city. */
public class HomeTest extends HomeBase {

    @Test
    public void bannersNewsAndEveryEntryOpenTheirScreens() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        // The server supplies three banners. Moving to index 2 without animation and then clicking
        // the view at layout position 2 opens the third banner, article 20.
        assertEquals(3, banner.getRealCount());
        banner.setCurrentItem(2, false);
        settle();
        click(((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager().findViewByPosition(2));
        assertEquals(server.url() + "index/index/article?id=20", next(main).getStringExtra("mUrl"));
        RecyclerView news = main.findViewById(R.id.recyclerViewNews);
        // The home preview shows two news items, and the first one opens news 1.
        assertEquals(2, news.getAdapter().getItemCount());
        assertTrue(shows(news, "社区养老服务中心正式启用"));
        click(news.getChildAt(0));
        assertEquals(server.url() + "index/index/news?id=1", opens(main, NewsDetailActivity.class).getStringExtra("mUrl"));
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // The tile order must match the order of the menu; index 5 opens the generic
        // WebViewActivity.
        Class<?>[] tiles = {YangLaoActivity.class, JianKangActivity.class, YuYueActivity.class, WenLvActivity.class, ShopActivity.class, WebViewActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(menu.getChildAt(i));
            opens(main, tiles[i]);
        }
        // entries and screens are parallel arrays: a click on entries[i] must start screens[i], so
        // both must keep the same length and order.
        int[] entries = {R.id.ll_ppjs, R.id.ll_hdzx, R.id.ll_ji_fen, R.id.ll_wdyy, R.id.ll_search, R.id.cl_notify, R.id.tv_all_news};
        Class<?>[] screens = {BrandActivity.class, ActivitiesActivity.class, MyScoreActivity.class, MyActivitiesActivity.class,
                SearchActivity.class, MessageActivity.class, NewsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            opens(main, screens[i]);
        }
    }

    @Test
    public void theCityComesFromTheLocationOnceAllowedAndCanBePicked() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        // Before permission is given, the label shows its placeholder.
        assertEquals("获取定位", text(main, R.id.tv_city));
        click(main, R.id.ll_city);
        // Grants the location request made by tapping the city. The result then fills the label
        // and is saved under location_city in MMKV.
        allow(main);
        assertEquals("北京市", text(main, R.id.tv_city));
        assertEquals("北京市", MMKV.defaultMMKV().decodeString("location_city"));
        click(main, R.id.ll_city);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker is a dialog, so the city is searched for in the dialog's own window; the
        // label then shows the picked city.
        click(find(picker, "上海"));
        assertEquals("上海", text(main, R.id.tv_city));
    }

    private static android.content.Intent opens(Activity a, Class<?> screen) {
        // Consumes the next started Intent, so calls must follow the clicks one to one.
        android.content.Intent i = next(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}
