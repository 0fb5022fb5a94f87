/*
 * Covers the news list with paging, its detail page, and the brand screen, whose tabs load
 * articles from the server. The news tests add eight older items to the store before the activity
 * starts, so the first request already sees twelve, which must be split over two pages. Page
 * content is checked by fetching the URL the web view was told to load.
 */
package com.galnera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.home.brand.BrandActivity;
import com.galnera.application.ui.home.news.NewsActivity;
import com.galnera.application.ui.home.news.NewsDetailActivity;
import com.galnera.hykn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** News (list, more, detail page) and the brand pages. */
public class ContentTest extends HomeBase {

    /** Eight more news after the four seeded ones: two pages. */
    private void olderNews() {
        // Ids 5 to 12 continue after the four seeded items, giving twelve in all.
        for (int i = 5; i <= 12; i++) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", String.valueOf(i));
            n.put("title", "旧闻" + i);
            n.put("createtime", "2026-01-" + (10 + i) + " 08:00:00");
            server.store.list("news").add(n);
        }
    }

    @Test
    public void theNewsListLoadsMoreAndAnItemOpensItsPage() throws Exception {
        loggedIn();
        olderNews();
        NewsActivity news = start(NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        // Of the twelve items, the first page holds ten and the load-more brings the last two.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) news.findViewById(R.id.srl)).autoLoadMore();
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        // The first row opens news 1, whose page URL and served text are checked below.
        click(list.getChildAt(0));
        Intent open = next(news);
        NewsDetailActivity detail = start(NewsDetailActivity.class, open);
        String url = server.url() + "index/index/news?id=1";
        assertEquals(url, pages(detail).get(0));
        assertTrue(fetch(url).contains("社区养老服务中心正式启用"));
    }

    @Test
    public void aFailedPageOfNewsIsAskedForAgain() {
        loggedIn();
        olderNews();
        NewsActivity news = start(NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        // The first load-more fails at the news path and is then repeated, which must still end
        // with all twelve items, as a clean load does.
        loadMoreAfterAFailure(news.findViewById(R.id.srl), "api/news/getList");
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void brandTabsComeFromTheServerAndShowTheirArticles() throws Exception {
        loggedIn();
        BrandActivity brand = start(BrandActivity.class);
        assertEquals("品牌介绍", text(brand, R.id.tv_topbar_title));
        // The first tab's page loads at once; the second tab's URL only appears among the loaded
        // pages after that tab is tapped.
        assertEquals(server.url() + "index/index/article?id=24", pages(brand).get(0));
        tap(brand, "服务理念");
        String url = server.url() + "index/index/article?id=25";
        assertTrue(pages(brand).contains(url));
        assertTrue(fetch(url).contains("尊重、关爱、专业"));
        assertTrue(find(brand.getWindow().getDecorView(), "发展历程") != null);
    }
}
