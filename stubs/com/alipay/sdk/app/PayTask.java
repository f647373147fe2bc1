// Billing stand-in for the Alipay SDK's PayTask. The payment service is not available here: every
// order is answered unpaid (resultStatus "6001"), always; nothing makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID_STATUS = "6001";
    private static final String MEMO = "支付服务在此不可用 (payment service not available here)";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", UNPAID_STATUS);
        result.put("result", "");
        result.put("memo", MEMO);
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + UNPAID_STATUS + "};memo={" + MEMO + "};result={}";
    }
}
