/*
 * Exercises the news search screen: a matching search, the history of terms kept in MMKV under
 * `home_search_history`, and how that history is reused and cleared. A second `SearchActivity` is
 * started so the saved history is read back from storage rather than from the first screen's
 * state.
 */
package com.galnera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.home.news.NewsDetailActivity;
import com.galnera.application.ui.home.search.SearchActivity;
import com.galnera.hykn.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** News search: results, the history of terms and clearing it. */
public class SearchTest extends HomeBase {

    @Test
    public void aSearchShowsMatchingNewsAndItsTermStaysInTheHistory() {
        loggedIn();
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.et_search_content, "养老");
        click(search, R.id.tv_search);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // Only one news item in the stub store matches 养老.
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(shows(results, "社区养老服务中心正式启用"));
        click(results.getChildAt(0));
        assertEquals(NewsDetailActivity.class.getName(), next(search).getComponent().getClassName());
        search.onBackPressed();
        // The term is saved when the screen is left, as a JSON array of strings.
        assertEquals("[\"养老\"]", MMKV.defaultMMKV().decodeString("home_search_history"));
        SearchActivity again = start(SearchActivity.class);
        // Tapping a history label puts its term back into the input field.
        tap(again, "养老");
        assertEquals("养老", text(again, R.id.et_search_content));
        click(again, R.id.iv_del);
        // Deleting the history needs confirmation in a dialog, and only the dialog's right button
        // clears the labels.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertNull(find(again.findViewById(R.id.stackLabelView), "养老"));
    }

    @Test
    public void anEmptySearchAsksForTextAndShowsNoResults() {
        loggedIn();
        SearchActivity search = start(SearchActivity.class);
        // Searching with an empty field sends nothing and leaves the result list empty.
        click(search, R.id.tv_search);
        assertTrue(shows(search, "请输入搜索内容"));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
