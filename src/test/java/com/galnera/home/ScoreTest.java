/*
 * Checks the points screen against the stub store. The first test covers the totals, a
 * pull-to-refresh after the store changes, and the two entries that open the shop and the rule
 * page. The second test makes the first history load fail and then pages through the history.
 * Points change only through `server.store.changeScore`, which adds a history entry as well as
 * changing the total.
 */
package com.galnera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.home.score.MyScoreActivity;
import com.galnera.application.ui.home.shop.ShopActivity;
import com.galnera.hykn.R;
import com.galnera.mylibrary.webview.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import stubs.server.Store;

/** My points: totals, history (refreshed), the score rule page and the shop. */
public class ScoreTest extends HomeBase {

    @Test
    public void pointsAndHistoryFollowTheServerAndTheRuleOpensItsPage() throws Exception {
        Store.User u = loggedIn();
        MyScoreActivity score = start(MyScoreActivity.class);
        // The seeded user has 300 earned and 180 spent, leaving the 120 shown as the current
        // score.
        assertEquals("120", text(score, R.id.tv_score));
        assertEquals("300", text(score, R.id.tv_all));
        assertEquals("180", text(score, R.id.tv_already));
        RecyclerView history = score.findViewById(R.id.recyclerView);
        assertEquals(3, history.getAdapter().getItemCount());
        // The total rises from 120 to 170 and one history entry is added, but the screen shows
        // neither until the refresh below.
        server.store.changeScore(u, 50, "签到奖励");
        ((SmartRefreshLayout) score.findViewById(R.id.srl)).autoRefresh();
        settle();
        assertEquals("170", text(score, R.id.tv_score));
        assertEquals(4, history.getAdapter().getItemCount());
        // The newest entry comes first, and its amount carries a plus sign.
        assertTrue(shows(history.getChildAt(0), "签到奖励") && shows(history.getChildAt(0), "+50"));
        click(score, R.id.tv_right);
        assertEquals(ShopActivity.class.getName(), next(score).getComponent().getClassName());
        click(score, R.id.ll_score_rule);
        WebViewActivity rule = start(WebViewActivity.class, next(score));
        assertEquals("详细规则", text(rule, R.id.tv_topbar_title));
        String url = server.url() + "index/index/scoreRule";
        // The first URL the rule page loads is the server's `scoreRule` path, and `fetch` confirms
        // that the stub serves the rule text there.
        assertEquals(url, pages(rule).get(0));
        assertTrue(fetch(url).contains("100积分可抵扣1元"));
    }

    @Test
    public void aFailedHistoryLoadEndsTheLoadingAndAFailedPageIsAskedForAgain() {
        Store.User u = loggedIn();
        // Ten entries are added to the three seeded ones, giving 13, so one page of 10 leaves 3
        // for a second page.
        for (int i = 0; i < 10; i++) server.store.changeScore(u, 1, "签到奖励");
        // The first history load fails, and the screen must not be left showing its loading text.
        failNext("api/user/scoreLog");
        MyScoreActivity score = start(MyScoreActivity.class);
        assertFalse(shows(score, "加载中..."));
        SmartRefreshLayout srl = score.findViewById(R.id.srl);
        srl.autoRefresh();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView history = score.findViewById(R.id.recyclerView);
        assertEquals(10, history.getAdapter().getItemCount());
        loadMoreAfterAFailure(srl, "api/user/scoreLog");
        // 10 from the refresh plus the remaining 3 gives 13.
        assertEquals(13, history.getAdapter().getItemCount());
    }
}
