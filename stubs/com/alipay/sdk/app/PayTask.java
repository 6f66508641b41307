// Stand-in for the Alipay SDK (billing service): answers unpaid (payAnswer status, default "6001" cancelled; only tests change it).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String payAnswer = "6001";

    public PayTask(Activity activity) {}

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = payAnswer;
        return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户取消" : "") + "};result={}";
    }
}
