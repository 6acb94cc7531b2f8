// Stand-in for the Umpay quick-pay SDK's com.umpay.quickpay.UmpayQuickPay. requestPayWithBind opens the SDK's pay
// screen (the stand-in UmpayActivity) for a result under the caller's request code. No payment service runs here: the
// screen answers unpaid (umpResultCode "1001", "支付取消") unless a test's own call to setOutcome(..) set another outcome,
// e.g. setOutcome("0000", "支付成功"); setOutcome(null, null) goes back to unpaid.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;

public class UmpayQuickPay {
    static String resultCode = "1001";
    static String resultMessage = "支付取消";

    public static void setOutcome(String umpResultCode, String umpResultMessage) {
        resultCode = umpResultCode == null ? "1001" : umpResultCode;
        resultMessage = umpResultMessage == null ? "支付取消" : umpResultMessage;
    }

    public static void requestPayWithBind(Activity activity, String tradeNo, String cardHolder, String identityCode,
                                          String editFlag, UmpPayInfoBean infoBean, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UmpayActivity.class).putExtra("tradeNo", tradeNo), requestCode);
    }
}
