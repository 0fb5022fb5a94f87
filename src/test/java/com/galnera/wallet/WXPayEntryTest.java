/*
 * Feeds the WeChat pay entry screen the intents that the WeChat SDK itself builds, for three
 * result codes, and checks the toast and that the screen closes. fromWeChat fills a PayResp and
 * lets MMessageActV2.send start the activity. It captures that intent from the shadow application
 * and confirms that it resolves to the entry activity.
 */
package com.galnera.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.galnera.AppTestBase;
import com.galnera.application.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a payment, as its app sends it to the app's wxapi entry. */
public class WXPayEntryTest extends AppTestBase {

    @Test
    public void eachWeChatResultIsToldAndThePageCloses() {
        loggedIn();
        // 0, -1 and -2 are the SDK's success, generic error and user-cancel codes.
        int[] codes = {0, -1, -2};
        String[] told = {"支付成功", "支付失败", "支付取消"};
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity a = start(WXPayEntryActivity.class, fromWeChat(codes[i]));
            assertEquals(told[i], toast());
            assertTrue(a.isFinishing());
        }
    }

    /** The intent WeChat starts with a pay response, built by the SDK's own sender. */
    private static Intent fromWeChat(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx2026";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The target is the package's .wxapi.WXPayEntryActivity; a non-null targetActivity shows
        // the manifest maps that name, as an alias, onto the real class.
        assertEquals(WXPayEntryActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.targetActivity);
        return sent;
    }
}
