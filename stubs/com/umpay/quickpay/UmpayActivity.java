// Stand-in for the Umpay quick-pay SDK's pay screen. It shows nothing and at once returns the outcome UmpayQuickPay
// holds (unpaid unless a test set it) as the extras umpResultCode/umpResultMessage: RESULT_OK when paid ("0000"),
// otherwise RESULT_CANCELED.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmpayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("umpResultCode", UmpayQuickPay.resultCode);
        data.putExtra("umpResultMessage", UmpayQuickPay.resultMessage);
        setResult("0000".equals(UmpayQuickPay.resultCode) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
