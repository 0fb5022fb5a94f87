/*
 * Walks the demo hub and the demos it opens, checking each opened screen by the intent it starts.
 * The hub test taps each label found by text and compares the started component; the others open
 * one demo directly. The data demo shows the version object the stub server holds, so the test
 * edits that object first. The picker test finds the on-screen wheel itself, because the dialog
 * gives it no id.
 */
package com.galnera.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.hykn.R;
import com.galnera.mylibrary.demo.NavListActivity;
import com.galnera.mylibrary.demo.activity.DemoActivity;
import com.galnera.mylibrary.demo.fragment.Demo2Activity;
import com.galnera.mylibrary.demo.pay.DemoPayActivity;
import com.galnera.mylibrary.demo.picker.DemoPickerActivity;
import com.galnera.mylibrary.demo.pictureselect.DemoPictureSelectActivity;
import com.galnera.mylibrary.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The demo hub and the demos it opens: data page, pay, pickers. */
public class DemoHubTest extends DemoTestBase {

    @Test
    public void hubOpensEachDemoByItsLabel() {
        agree();
        NavListActivity hub = start(NavListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavListActivity.class));
        RecyclerView grid = hub.findViewById(R.id.recyclerView);
        // Seven entries: the six routes below and one that opens nothing.
        assertEquals(7, grid.getAdapter().getItemCount());
        Object[][] routes = {{"普通数据页面", DemoActivity.class}, {"列表数据页面", Demo2Activity.class}, {"网页", WebViewActivity.class},
                {"图片选择", DemoPictureSelectActivity.class}, {"支付", DemoPayActivity.class}, {"选择器", DemoPickerActivity.class}};
        // Each tap is checked against the next started intent, so the routes run in list order;
        // the web page entry also carries its URL in mUrl.
        for (Object[] route : routes) {
            click(withText(grid, (String) route[0]));
            Intent opened = next(hub);
            assertEquals(((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            if (route[1] == WebViewActivity.class) assertEquals("https://www.baidu.com/", opened.getStringExtra("mUrl"));
        }
        click(withText(grid, "登录分享"));
        // The login-and-share entry starts no activity.
        assertNull(next(hub));
        click(hub, R.id.iv_left);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void dataDemoShowsTheReleaseTheServerHolds() {
        agree();
        // The data demo reads apk_name and apk_desc from the server's version object when it
        // starts, so they are set before the launch.
        server.store.object("version").put("apk_name", "1.3.0");
        server.store.object("version").put("apk_desc", "修复已知问题");
        DemoActivity a = start(DemoActivity.class);
        assertEquals("1.3.0", text(a, R.id.textView2));
        assertEquals("修复已知问题", text(a, R.id.textView3));
    }

    @Test
    public void payDemoSaysWechatDataIsAPlaceholderAndAlipayKeepsTheScreen() {
        agree();
        DemoPayActivity a = start(DemoPayActivity.class);
        click(a, R.id.tv_wxpay);
        // The WeChat button only reports that its payment data is empty.
        assertEquals("此处为测试用的空数据，无法直接调起微信", toast());
        click(a, R.id.tv_alipay);
        // The Alipay button neither opens a screen nor closes this one.
        assertNull(next(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void pickerDemoShowsThePickedDateAndText() {
        agree();
        DemoPickerActivity a = start(DemoPickerActivity.class);
        click(a, R.id.button);
        // Confirming the date picker without moving it keeps today's date.
        click(withText(a.getWindow().getDecorView(), "确定"));
        assertEquals(LocalDate.now().toString(), text(a, R.id.textView));
        click(a, R.id.button2);
        NumberPicker wheel = find(a.getWindow().getDecorView());
        // Index 1 on the first shown wheel selects the second option, the text checked below.
        wheel.setValue(1);
        click(withText(a.getWindow().getDecorView(), "确定"));
        assertEquals("女", text(a, R.id.textView));
    }

    /**
     * Depth-first search that returns the first NumberPicker that is on screen, skipping hidden
     * ones; null when there is none.
     */
    private static NumberPicker find(android.view.View v) {
        if (v instanceof NumberPicker && v.isShown()) return (NumberPicker) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = find(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
