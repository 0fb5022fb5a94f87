/*
 * Receives WeChat Pay results. onCreate builds a WeChat API handle and passes it the launching
 * intent, and onNewIntent does the same for any later intent. The SDK then calls back onResp,
 * which maps the result code to a toast and a PayEvent and closes the page.
 */
package com.galnera.application.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.galnera.application.R;
import com.galnera.mylibrary.utils.pay.PayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description: 微信支付回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The handle is kept in a field because onNewIntent reuses it, so onCreate must run before
        // any new intent is handled.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored; only payment responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch finishes the activity so the result page never stays open; codes other than
        // 0, -1 and -2 close it without a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showShort("支付成功");
                new PayEvent(0, "支付成功");
                WXPayEntryActivity.this.finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtils.showShort("支付失败");
                // PayEvent uses the SDK codes for success (0) and cancel (-2), but reports a
                // general failure as 1, not the SDK's -1.
                new PayEvent(1, "支付失败");
                WXPayEntryActivity.this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showShort("支付取消");
                new PayEvent(-2, "支付取消");
                WXPayEntryActivity.this.finish();
                break;
            default:
                WXPayEntryActivity.this.finish();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
