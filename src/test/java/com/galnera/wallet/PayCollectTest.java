/*
 * Covers paying another user's collect code. One test seeds a code, scans it from the home screen
 * by picking an album image, and pays it. The other test opens the pay screen directly with a
 * malformed code, the user's own code and an unaffordable code. collect writes a row into the
 * store's wallet_collects table and returns that same map, so later asserts see the server's
 * changes to it. scan answers the scanner dialog, renders the text as a QR PNG in the cache
 * directory and hands it to the picture selector's result callback.
 */
package com.galnera.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galnera.AppTestBase;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.application.ui.mine.wallet.paycollect.PayCollectActivity;
import com.galnera.hykn.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** Paying a collect code scanned on the home screen, and the codes and balances refused. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayCollectTest extends AppTestBase {

    @Test
    public void aScannedCodeShowsThePayeeAndPaysThem() throws Exception {
        Store.User payee = server.store.userByMobile("13800000003");
        Map<String, Object> collect = collect(payee, "66.00");
        Store.User u = loggedIn();
        // Grants camera and storage permissions before the scan, so the test does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_scan);
        // The QR text is JSON holding a collect_key, the same shape CollectMoneyTest reads back
        // from a shop's code.
        scan("{\"collect_key\":\"" + collect.get("collect_key") + "\"}");
        PayCollectActivity pay = start(PayCollectActivity.class, next(main));
        assertEquals("王大爷", text(pay, R.id.tv_nickname));
        assertEquals("66.00", text(pay, R.id.tv_money));
        click(pay, R.id.btn_submit);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(shows(done.getWindow().getDecorView(), "支付成功!"));
        click(done.findViewById(R.id.btn_right));
        assertTrue(pay.isFinishing());
        // The payer's 500 less 66 leaves 434; the payee's 1200 plus 66 gives 1266.
        assertEquals(434.0, Store.money(u), 0.001);
        assertEquals(1266.0, Store.money(payee), 0.001);
        // collect is the very map the store holds, so the server marking it paid shows here.
        assertEquals(1, collect.get("is_pay"));
        assertEquals("收款-来自张阿姨", server.store.of(payee, "money_log").get(0).get("title"));
    }

    @Test
    public void badAndOwnCodesAndAShortBalanceAreRefused() {
        Store.User u = loggedIn();
        // Text without the collect_key JSON is refused as an invalid code and closes the screen.
        PayCollectActivity pay = open("collect_key=nope");
        assertEquals("无效的二维码", toast());
        assertTrue(pay.isFinishing());
        // This is a code for the user's own account: a warning shows on opening, then on submit a
        // payee error, after which the screen finishes.
        pay = open("{\"collect_key\":\"" + collect(u, "10.00").get("collect_key") + "\"}");
        assertEquals("不能向自己付款", toast());
        click(pay, R.id.btn_submit);
        assertEquals("收款方异常，请重新扫码", toast());
        assertTrue(pay.isFinishing());
        // Cuts the balance to 5.00, below the 10.00 code, so the payment is refused while the
        // screen stays open.
        u.extra.put("money", "5.00");
        pay = open("{\"collect_key\":\"" + collect(server.store.userByMobile("13800000003"), "10.00").get("collect_key") + "\"}");
        click(pay, R.id.btn_submit);
        assertEquals("余额不足", toast());
        assertFalse(pay.isFinishing());
    }

    /** A collect code of payee for money, as collect_fee leaves it. */
    private Map<String, Object> collect(Store.User payee, String money) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("collect_key", "key" + server.store.newId());
        c.put("user_id", String.valueOf(payee.id));
        c.put("money", money);
        c.put("is_pay", 0);
        // Adds the row straight to the store's table, so the app finds it when it looks up the
        // key.
        server.store.list("wallet_collects").add(c);
        return c;
    }

    private PayCollectActivity open(String result) {
        // Skips the scanner: the raw text goes in the result extra of the intent.
        return start(PayCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayCollectActivity.class).putExtra("result", result));
    }

    /** On the scanner, the user picks an image of a QR code with text from the album. */
    private void scan(String text) throws Exception {
        AlertDialog scanner = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leads to the album pick; the picked image is then supplied through
        // the selector callback below.
        click(scanner.getButton(AlertDialog.BUTTON_POSITIVE));
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A BitMatrix is indexed (x, y), with true for a dark module, so each pixel becomes black
        // or white.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the modules survive intact; Android ignores the quality of 100
            // for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setSandboxPath(f.getPath());
        picked.setRealPath(f.getPath());
        // Invokes the result listener that the app registered on the picture selector, as the
        // library does after a pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));
        // Waits for the scanner dialog to close before the caller reads the next started activity.
        until(() -> !scanner.isShowing());
    }
}
