// Stand-in for Alipay's PayTask (com.alipay.sdk.app): the Alipay app and its billing are not on this
// host, so no order is ever paid: every payment answers resultStatus 4000 (payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** A payment started from [activity]. */
    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by [orderInfo]; blocks the calling (worker) thread until there is an
     * answer. The answer holds resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Both arguments are ignored, unlike Alipay's PayTask, which submits orderInfo for
        // payment.
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("result", "");
        answer.put("memo", "支付宝不可用，订单未支付");
        return answer;
    }
}
