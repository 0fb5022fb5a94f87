/*
 * Drives the message screens against the stub server. The first test walks from the list of
 * message types into one type's notices and then into a notice's page. The second test makes one
 * load-more request fail and checks that the same page is asked for again. Each screen is started
 * from the intent the previous screen produced, so the steps must run in the order written.
 */
package com.galnera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.application.ui.message.MessageActivity;
import com.galnera.application.ui.message.notify.NotifyActivity;
import com.galnera.hykn.R;
import com.galnera.mylibrary.webview.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Messages: the types with their latest notice, a type's notices, a notice's content. */
public class MessageTest extends HomeBase {

    @Test
    public void aTypeListsItsNoticesAndANoticeOpensItsContent() {
        loggedIn();
        MessageActivity messages = start(MessageActivity.class);
        RecyclerView types = messages.findViewById(R.id.recyclerView);
        // There is one row per `message_types` record in the stub store, so adding a type to the
        // store changes the expected count.
        assertEquals(server.store.list("message_types").size(), types.getAdapter().getItemCount());
        // One type's row shows the text of its latest notice, while a type with no notices shows
        // the empty placeholder instead.
        assertTrue(shows(messages, "本月20日上午9点在阳光社区服务站举办高血压防治讲座。"));
        assertTrue(shows(messages, "暂无消息"));
        // The third row (index 2) is the type whose screen is titled 活动公告 and that holds two
        // notices.
        click(types.getChildAt(2));
        NotifyActivity notify = start(NotifyActivity.class, next(messages));
        assertEquals("活动公告", text(notify, R.id.tv_topbar_title));
        RecyclerView list = notify.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        click(list.getChildAt(0));
        WebViewActivity page = start(WebViewActivity.class, next(notify));
        assertEquals("健康讲座报名", text(page, R.id.tv_topbar_title));
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.webView)).getChildAt(0);
        // The notice body is handed to the WebView as data, not as a URL, so it is read back from
        // the shadow's last loaded data.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("高血压防治讲座"));
    }

    @Test
    public void aLoadMoreThatFailedIsAskedForAgain() {
        loggedIn();
        for (int i = 100; i < 110; i++) {
            // Ten more notices, with ids 100 to 109, go to type 3. With its existing ones that
            // makes 12, so the first page shows 10 and a second page would add 2.
            server.store.list("messages").add(new HashMap<>(Map.of("id", "" + i, "message_type_id", "3", "title", "公告" + i, "content", "<p>内容</p>", "create_time", "2024-01-01 08:00:00")));
        }
        NotifyActivity notify = start(NotifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class).putExtra("id", "3"));
        RecyclerView list = notify.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // Only the next `getList` call fails, so the first load-more returns nothing and the count
        // stays at 10.
        failNext("api/message/getList");
        ((SmartRefreshLayout) notify.findViewById(R.id.srl)).autoLoadMore();
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        // Two seconds of posted main-looper work run before the retry, so the second
        // `autoLoadMore` starts fresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) notify.findViewById(R.id.srl)).autoLoadMore();
        settle();
        // 10 + 2 = 12 shows the failed page was requested again. Had the page number moved past
        // it, the next request would ask beyond the 12 notices and the count would stay at 10.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
