/*
 * Runs a shop's collect-money flow and checks both the screen and the stored record. The test
 * marks the account as a shop, then goes from the wallet's right-hand button to the collect
 * screen. It submits once with no amount and once with 88. It then finds the dialog fragment by
 * its tag and matches its amount against the newest wallet_collects row. Finally it decodes the
 * dialog's QR image with ZXing and checks that it holds that row's collect_key.
 */
package com.galnera.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.mine.wallet.MyWalletActivity;
import com.galnera.application.ui.mine.wallet.collectmoney.CollectMoneyActivity;
import com.galnera.application.ui.mine.wallet.collectmoney.dialog.DialogCollectMoney;
import com.galnera.hykn.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** Collecting money: a shop asks for an amount and shows the QR code to pay it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectMoneyTest extends AppTestBase {

    @Test
    public void aShopAsksForAnAmountAndShowsTheQrCodeOfIt() {
        // Marks the account as a shop before logging in; for a user without this flag, WalletTest
        // finds tv_right hidden.
        server.store.userByMobile(MOBILE).extra.put("is_shop", 1);
        Store.User u = loggedIn();
        MyWalletActivity w = start(MyWalletActivity.class);
        click(w, R.id.tv_right);
        CollectMoneyActivity c = start(CollectMoneyActivity.class, next(w));
        assertEquals("张阿姨", text(c, R.id.tv_nickname));
        click(c, R.id.btn_submit);
        assertTrue(shows(c, "请输入收款金额"));
        type(c, R.id.et_money, "88");
        click(c, R.id.btn_submit);
        View dialog = ((DialogCollectMoney) c.getSupportFragmentManager().findFragmentByTag("DialogCollectMoney")).requireView();
        assertEquals("付款金额：88元", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        List<Map<String, Object>> collects = server.store.list("wallet_collects");
        // The newest row is the one this submit created.
        Map<String, Object> collect = collects.get(collects.size() - 1);
        assertEquals(String.valueOf(u.id), collect.get("user_id"));
        // The typed "88" is stored with two decimals as "88.00", while the dialog shows 88.
        assertEquals("88.00", collect.get("money"));
        ImageView qr = dialog.findViewById(R.id.iv_qr_code);
        String shown = "{\"collect_key\":\"" + collect.get("collect_key") + "\"}";
        // The QR bitmap can arrive after the dialog shows, so this polls until it decodes to the
        // expected text; read gives null until then.
        until(() -> shown.equals(read(qr)));
        assertEquals(shown, read(qr));
        click(dialog.findViewById(R.id.iv_close));
        assertTrue(c.getSupportFragmentManager().findFragmentByTag("DialogCollectMoney") == null);
    }

    /** The text of the QR code the view shows, or null. */
    private static String read(ImageView v) {
        // Returns null while no bitmap is set, so until keeps polling instead of throwing.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array whose stride is the width, the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (com.google.zxing.NotFoundException e) {
            return null;
        }
    }
}
