// A plain stand-in for Alipay's PayTask (billing SDK, served by no registry): there is no Alipay
// here, so every payment answers unpaid, as cancelled by the user (resultStatus 6001). Only a
// test's own call to answerNextPaymentForTest can make the next payment answer another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call answers this status once, then payments are unpaid again. */
    public static void answerNextPaymentForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<String, String>();
        if (status == null) {
            result.put("resultStatus", CANCELLED);
            result.put("memo", "用户取消");
            result.put("result", "");
        } else {
            result.put("resultStatus", status);
            result.put("memo", "");
            result.put("result", orderInfo);
        }
        return result;
    }
}
