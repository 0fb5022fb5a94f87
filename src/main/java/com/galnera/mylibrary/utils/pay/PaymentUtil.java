/*
 * Turns order data from the server into a call on each payment SDK. For WeChat it fills a PayReq
 * field by field from WxPayInfo; for Alipay it calls PayTask.payV2 on a new thread. Both methods
 * return as soon as the request has been handed over.
 */
package com.galnera.mylibrary.utils.pay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Starts payments in the WeChat and Alipay apps. Neither reports back to the caller here: WeChat
 * answers through WXPayEntryActivity, and the pay screens ask the user afterwards whether the
 * payment went through.
 */
public class PaymentUtil {

    /**
     * Sends the order to WeChat. Without pay info (or without the WeChat app) nothing is sent.
     */
    public static void payWxPayment(IWXAPI api, WxPayInfo info) {
        if (info == null) {
            return;
        }
        // registerApp uses the appid carried by the order, so the registration and the request
        // hold the same value.
        api.registerApp(info.getAppid());
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageX();
        req.nonceStr = info.getNoncestr();
        // The long timestamp is passed to PayReq as its decimal digits.
        req.timeStamp = String.valueOf(info.getTimestamp());
        req.sign = info.getSign();
        api.sendReq(req);
    }

    /**
     * Hands the signed order string to Alipay on a worker thread, as its SDK requires; the
     * context must be an Activity. Without an order string nothing is started.
     */
    public static void payAlipay(Context context, String orderInfo) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return;
        }
        // The cast runs on the calling thread before the worker starts, and it throws
        // ClassCastException if context is not an Activity.
        final Activity activity = (Activity) context;
        // The second argument, true, asks the SDK to show its loading view. The result map that
        // payV2 returns is not read.
        new Thread(() -> new PayTask(activity).payV2(orderInfo, true)).start();
    }
}
