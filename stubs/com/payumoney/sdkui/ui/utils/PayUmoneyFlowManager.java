// Stand-in for PayUmoney SDK flow (billing service, not rebuilt): opens the stand-in screen, which answers unpaid.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity, int theme, boolean overrideResultScreen) {
        activity.startActivityForResult(new Intent(activity, PayUmoneyActivity.class).putExtra("params", paymentParam.getParams()), REQUEST_CODE_PAYMENT);
    }
}
