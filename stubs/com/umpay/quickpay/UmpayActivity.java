// Stand-in for the Umpay quick-pay SDK's pay screen. It shows nothing and at once returns the outcome UmpayQuickPay
// holds (unpaid unless a test set it) as the extras umpResultCode/umpResultMessage: RESULT_OK when paid ("0000"),
// after Umpay's server has told the app's backend that the trade (extra tradeNo) was paid; otherwise RESULT_CANCELED.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenratix.payment.PaymentStandIn;

public class UmpayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = "0000".equals(UmpayQuickPay.resultCode);
        if (paid) PaymentStandIn.notifyPaid(getIntent().getStringExtra("tradeNo"));
        Intent data = new Intent();
        data.putExtra("umpResultCode", UmpayQuickPay.resultCode);
        data.putExtra("umpResultMessage", UmpayQuickPay.resultMessage);
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
