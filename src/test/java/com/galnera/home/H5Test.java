/*
 * Tests H5ViewActivity's JavaScript bridge by calling the object registered as "AppBridge"
 * directly through reflection, with the same JSON a page would send. Each action's outcome is read
 * back from the last JavaScript the web view evaluated, which is a call to an AppBridge2 callback,
 * together with toasts and the store's health_pay list. The h5 field is set by open() and read by
 * page(), so open() must run first in every test. The payment and scan flows then go through
 * dialogs, fake time and the picture selector's result listener.
 */
package com.galnera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.galnera.application.ui.h5.H5ViewActivity;
import com.galnera.hykn.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** The H5 page and its bridge (window.AppBridge.appFun): pay, redeem, scan, quit. */
public class H5Test extends HomeBase {
    /**
     * This is the callback the page hears when a payment or redemption succeeds; UNPAID is the
     * failure form of the same call.
     */
    private static final String PAID = "javascript:AppBridge2.getPay({\"res\":\"suc\"})";
    private static final String UNPAID = "javascript:AppBridge2.getPay({\"res\":\"fail\"})";
    private H5ViewActivity h5;

    @Test
    public void anExchangeCodeIsRedeemedThenThePageQuits() throws Exception {
        Store.User u = loggedIn();
        open();
        appFun("goPay", "{\"channelName\":\"EXCHANGE_CODE\",\"subject\":\"动态血压\",\"exchangeCode\":\"JK20240001\"}");
        // Redemption reports success to the page and stores a paid record. Its subject is the
        // server's full name for the service, not the short subject that was sent.
        assertEquals(PAID, page().getLastEvaluatedJavascript());
        Map<String, Object> paid = server.store.of(u, "health_pay").get(0);
        assertEquals("paid", paid.get("status"));
        assertEquals("动态血压监测服务", paid.get("subject"));
        appFun("quitH5", null);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void refusedCodesShowTheServersMessageAndThePageHearsFail() throws Exception {
        Store.User u = loggedIn();
        // Giving the first seeded code another owner makes the server answer that the code is
        // already used.
        server.store.list("health_exchange_codes").get(0).put("user_id", 99);
        open();
        appFun("goPay", "{\"channelName\":\"EXCHANGE_CODE\",\"exchangeCode\":\"JK20240001\"}");
        assertEquals("兑换码已使用", toast());
        assertEquals(UNPAID, page().getLastEvaluatedJavascript());
        appFun("goPay", "{\"channelName\":\"EXCHANGE_CODE\",\"exchangeCode\":\"NOPE\"}");
        assertEquals("兑换码无效", toast());
        // With no code the app refuses before any request, so nothing reaches health_pay in any of
        // the three cases.
        appFun("goPay", "{\"channelName\":\"EXCHANGE_CODE\"}");
        assertEquals("请输入兑换码", toast());
        assertTrue(server.store.of(u, "health_pay").isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void wechatAndAlipayAskWhetherThePaymentWentThrough() throws Exception {
        Store.User u = loggedIn();
        open();
        appFun("goPay", "{\"channelName\":\"WEIXIN_APP\",\"subject\":\"动态血压\"}");
        // The left button answers that the payment did not go through, so the page hears fail; the
        // right button below confirms it instead.
        answer(R.id.btn_left);
        assertEquals(UNPAID, page().getLastEvaluatedJavascript());
        appFun("goPay", "{\"channelName\":\"ALIPAY_APP\",\"subject\":\"动态血压\"}");
        answer(R.id.btn_right);
        assertEquals(PAID, page().getLastEvaluatedJavascript());
        List<Map<String, Object>> orders = server.store.of(u, "health_pay");
        // The list comes newest first: the Alipay order, placed second, is at index 0, and the
        // WeChat order stays unpaid.
        assertEquals("ALIPAY_APP", orders.get(0).get("channel"));
        assertEquals("WEIXIN_APP", orders.get(1).get("channel"));
        assertEquals("unpaid", orders.get(1).get("status"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCodesGoToThePageOnceTheCameraIsAllowed() throws Exception {
        loggedIn();
        open();
        appFun("scanCode", null);
        // The camera permission is granted once, and the later scans reuse it.
        allow(h5);
        scan("{\"watchName\":\"W1\"}");
        assertEquals("javascript:AppBridge2.getScanCode({\"watchName\":\"W1\"})", page().getLastEvaluatedJavascript());
        appFun("scanCode", null);
        // scanCode expects JSON content, so plain text is refused with a toast. commonScanCode
        // forwards any text, wrapped with the action commonScanCodeResult.
        scan("hello");
        assertEquals("无效的二维码", toast());
        appFun("commonScanCode", null);
        scan("hello");
        assertEquals("javascript:AppBridge2.getCommonScanCode({\"action\":\"commonScanCodeResult\",\"body\":\"hello\"})",
                page().getLastEvaluatedJavascript());
    }

    @Test
    public void aSecurePageLoadsNoPlainResources() {
        loggedIn();
        open();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) ((ViewGroup) h5.findViewById(R.id.webview)).getChildAt(0)).getSettings().getMixedContentMode());
    }

    private void open() {
        h5 = start(H5ViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), H5ViewActivity.class)
                .putExtra("mUrl", server.url() + "index/index/dtgl"));
    }

    private ShadowWebView page() {
        return shadowOf((android.webkit.WebView) ((ViewGroup) h5.findViewById(R.id.webview)).getChildAt(0));
    }

    /** The page calls window.AppBridge.appFun({action, body}). */
    private void appFun(String action, String body) throws Exception {
        // This fails if the activity has not registered an object under "AppBridge" on that web
        // view.
        Object bridge = page().getJavascriptInterface("AppBridge");
        Method m = bridge.getClass().getMethod("appFun", String.class);
        m.setAccessible(true);
        JSONObject json = new JSONObject();
        json.put("action", action);
        // body travels as a string inside the JSON, so JSON bodies arrive nested as escaped text,
        // just as a page would pass them.
        json.put("body", body);
        m.invoke(bridge, json.toJSONString());
        // Lets the network call and the UI work started by the action finish before the test reads
        // any results.
        settle();
    }

    /** Back from the pay app: the question comes 6 s later and the user answers it. */
    private void answer(int button) {
        // 6 s of fake time on the main looper is what brings up the question dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** On the scanner, the user picks an image of a QR code with text from the album. */
    private void scan(String text) throws Exception {
        AlertDialog scanner = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the scanner dialog leads to picking an image, and the pick result
        // is injected below.
        click(scanner.getButton(AlertDialog.BUTTON_POSITIVE));
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Draws black modules on white, one pixel per BitMatrix cell, over 200 by 200.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setSandboxPath(f.getPath());
        picked.setRealPath(f.getPath());
        // Hands the saved file straight to the picture selector's result listener, as if the user
        // had chosen it.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));
        // The scanner dialog closes once it has decoded the image, so waiting for that ensures the
        // result has reached the page.
        until(() -> !scanner.isShowing());
    }
}
