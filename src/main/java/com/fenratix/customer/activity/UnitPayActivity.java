/*
 * Lets the user pay an order with a bound bank card that is confirmed by an SMS code, or pass the
 * order to the quick pay SDK to use another card. processLogic reads the order and cards from the
 * launching intent. A card tap makes it the single selection, and the pay button opens the code
 * dialog, requests a code and starts a 60-second resend countdown. HTTP callbacks post message
 * numbers to handler, which shows toasts or finishes with result 1000. Failures are kept in the
 * intent field, so a later cancel returns them to the caller.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.BankCardAdapter;
import com.fenratix.customer.adapter.OnStatusClickListener;
import com.fenratix.customer.model.UnitReservationNumber.Bind;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.VerificationCodeDialog;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;

public class UnitPayActivity extends BaseSwipeActivity implements
        OnClickListener {

    private ListView yinListView;
    private TextView butt_pay, total_pay, other_card;
    private ImageView iv_back2orderlist;
    private int total;
    private String orderidString;

    /**
     * Message numbers for handler; they sit above the toast-only numbers 0 to 5, so the switch
     * cases never collide.
     */
    private final static int PAY_RESULT = 100;
    private final static int PAY_FAILD = 101;
    private final static int PAY_FAILD_ERROR_CODE = 102;

    /**
     * Cards passed in by the caller; the adapter shows this same list, and selection flags are set
     * directly on its elements.
     */
    ArrayList<Bind> binds;

    BankCardAdapter mAdapter;

    /**
     * Position in binds of the selected card, or -1 when none is selected; the pay button refuses
     * to go on while it is -1.
     */
    int selectNum = -1;

    VerificationCodeDialog codeDialog;
    String tradeNo;

    /**
     * Seconds left before a code may be resent; set to 60 when a code is requested and lowered by
     * one on each runnable tick.
     */
    int timerCount;

    /**
     * Created anew on each code request and used only to post and remove runnable.
     */
    Handler hander;

    /**
     * While false, each runnable tick posts the next one; it is set true when the countdown
     * reaches zero.
     */
    boolean isStop;

    /**
     * Result to return if the user cancels; it stays null until the SDK or the confirm call
     * reports a failure.
     */
    Intent intent;

    /**
     * Tells the pay button whether the resend button should look enabled when the dialog is
     * reopened; false from a request until the countdown ends.
     */
    boolean isSendable = true;

    // Counts down the resend button once a second
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            timerCount--;
            // Sixty ticks after a request, the count goes from 1 to 0, and the button is restored
            // so another code can be asked for.
            if (timerCount == 0) {
                codeDialog.sendCodeView.setEnabled(true);
                codeDialog.sendCodeView.setClickable(true);
                codeDialog.sendCodeView
                        .setBackgroundResource(R.drawable.btn_code_normal);
                codeDialog.sendCodeView.setTextColor(getResources().getColor(
                        R.color.red));
                codeDialog.sendCodeView.setText("重发"); // 重新获取验证码
                // Resets the count so a later tick cannot start from zero and go negative.
                timerCount = 60;
                isStop = true;
                isSendable = true;
                hander.removeCallbacks(runnable);
            } else {
                codeDialog.sendCodeView.setText(timerCount + "秒后重发");
                codeDialog.sendCodeView.setTextColor(getResources().getColor(
                        R.color.bg_gray));
                // Each pass posts only the next single tick, so the text steps 59, 58, and so on,
                // once a second.
                if (!isStop) {
                    hander.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the thread that builds the activity, so the toasts,
     * setResult and finish calls below run there, whichever thread the HTTP callbacks use.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Numbers 0 to 5 come from the SMS request replies: 0 for ret_code 0000, 1 to 4
                // for four specific codes, and 5 for any other code.
                case 0:
                    Toast.makeText(UnitPayActivity.this, "验证码获取成功！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(UnitPayActivity.this, "一分钟内获取次数过多！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(UnitPayActivity.this, "同一订单验证码错误次数超过最大限制！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(UnitPayActivity.this, "订单获取短信验证码次数超限！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(UnitPayActivity.this, "支付要素验证不通过！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(UnitPayActivity.this, "短信发送失败！",
                            Toast.LENGTH_SHORT).show();
                    break;
                // Success returns result 1000 with code 0000 in the extras, the same result code
                // used for a cancel, so the caller must read umpResultCode to tell them apart.
                case PAY_RESULT:
                    Intent i = new Intent();
                    i.putExtra("umpResultMessage", "支付成功");
                    i.putExtra("umpResultCode", "0000");
                    setResult(1000, i);
                    finish();
                    ToastUtil.show("支付成功!");
                    break;
                // A failed payment does not finish the activity; it only stores a cancel result
                // with code 1001, so the user can try another card and a later back press returns
                // it.
                case PAY_FAILD:

                    Intent failIntent123 = new Intent();
                    failIntent123.putExtra("umpResultMessage", "支付取消");
                    failIntent123.putExtra("umpResultCode", "1001");
                    intent = failIntent123;

                    ToastUtil.show("银行卡支付失败，请使用其他银行支付");
                    break;
                // Reached when the confirm reply's ret_code is 00080707; it stores the same cancel
                // result as PAY_FAILD and differs only in its toast.
                case PAY_FAILD_ERROR_CODE:

                    Intent failIntent_code = new Intent();
                    failIntent_code.putExtra("umpResultMessage", "支付取消");
                    failIntent_code.putExtra("umpResultCode", "1001");
                    intent = failIntent_code;

                    ToastUtil.show("短信验证码不正确，请你核对后重新输入");
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void findViewById() {
        yinListView = (ListView) this.findViewById(R.id.yin_lv);
        butt_pay = (TextView) this.findViewById(R.id.quickpay_but);
        total_pay = (TextView) this.findViewById(R.id.total_pay);
        other_card = (TextView) this.findViewById(R.id.other_card);
        iv_back2orderlist = (ImageView) this.findViewById(R.id.btn_back);
        // The dialog is built here so it exists before processLogic and the click handlers use it.
        codeDialog = new VerificationCodeDialog(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_unitpay);
    }

    @Override
    protected void setListener() {
        butt_pay.setOnClickListener(this);
        other_card.setOnClickListener(this);
        iv_back2orderlist.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 is the request code of the quick pay SDK
        if (requestCode == 10000 && data != null) {
            String resultString = data.getStringExtra("umpResultMessage");
            String code = data.getStringExtra("umpResultCode");
            // 10000 is the request code passed to requestPayWithBind below. Only code 0000
            // forwards the SDK's own result and finishes; any other code keeps the SDK's data as
            // the result for a later cancel.
            if ("0000".equals(code)) {
                setResult(resultCode, data);
                finish();
            } else {
                intent = data;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void processLogic() {

        Intent intent = getIntent();
        // binds, total, orderid and tradeNo all come from the launching intent; tradeNo identifies
        // the trade in every SMS, confirm and SDK call.
        binds = (ArrayList<Bind>) intent.getSerializableExtra("binds");
        total = intent.getIntExtra("total", 0);
        orderidString = intent.getStringExtra("orderid");
        tradeNo = intent.getStringExtra("tradeNo");
        // total is passed as an int to CartViewUpdater.formatYuan for display behind the yuan
        // sign.
        total_pay.setText("￥" + CartViewUpdater.formatYuan(total));

        mAdapter = new BankCardAdapter(this, binds);

        yinListView.setAdapter(mAdapter);

        initListener();
    }

    private void initListener() {
        mAdapter.setListener(new OnStatusClickListener() {

            @Override
            public void onStatusClick(Bind bank, int pos) {
                if (!bank.isCheck()) {
                    for (int i = 0; i < binds.size(); i++) {
                        binds.get(i).setCheck(false);
                    }
                    bank.setCheck(true);
                    selectNum = pos;
                } else {
                    bank.setCheck(false);
                }
                mAdapter.notifyDataSetChanged();

                if (!bank.isCheck()) {
                    selectNum = -1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quickpay_but:
                // The agreement ids of the selected card are captured as finals so the dialog
                // listeners keep using this card even if the selection later changes.
                if (selectNum != -1) {
                    Bind bank = binds.get(selectNum);
                    final String usrPayAgreementId = bank.usrPayAgreementId;
                    final String usrBusiAgreementId = bank.usrBusiAgreementId;
                    codeDialog.show();
                    codeDialog.showVerificationHint(bank);

                    // The dialog may be reopened while a countdown is still running, so the resend
                    // button's look is set from isSendable rather than left as it was.
                    if (isSendable) {
                        codeDialog.sendCodeView.setEnabled(true);
                        codeDialog.sendCodeView
                                .setBackgroundResource(R.drawable.btn_code_normal);
                        codeDialog.sendCodeView.setTextColor(getResources().getColor(
                                R.color.red));
                    } else {
                        codeDialog.sendCodeView.setEnabled(false);
                        codeDialog.sendCodeView
                                .setBackgroundResource(R.drawable.btn_code_disable);
                        codeDialog.sendCodeView.setTextColor(getResources().getColor(
                                R.color.bg_gray));
                    }

                    // A resend repeats the SMS request below and restarts the 60-second countdown
                    // with a fresh Handler.
                    codeDialog.setSendCodeListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            JmsApiClient.getInstance().chinaPayReqSmsVerify(tradeNo,
                                    usrPayAgreementId, new HttpCallBack() {

                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    try {
                                        JSONObject object = new JSONObject(t);
                                        if (object != null) {
                                            JSONObject resultObject = object
                                                    .getJSONObject("result");
                                            if (resultObject != null) {
                                                String ret_code = resultObject
                                                        .getString("ret_code");
                                                if ("0000".equals(ret_code)) {
                                                    handler.sendEmptyMessage(0);
                                                } else if ("00080706"
                                                        .equals(ret_code)) {
                                                    handler.sendEmptyMessage(1);
                                                } else if ("00080709"
                                                        .equals(ret_code)) {
                                                    handler.sendEmptyMessage(2);
                                                } else if ("00080707"
                                                        .equals(ret_code)) {
                                                    handler.sendEmptyMessage(3);
                                                } else if ("00060920"
                                                        .equals(ret_code)) {
                                                    handler.sendEmptyMessage(4);
                                                } else {
                                                    handler.sendEmptyMessage(5);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            timerCount = 60;
                            isSendable = false;
                            codeDialog.sendCodeView
                                    .setBackgroundResource(R.drawable.btn_code_disable);
                            codeDialog.sendCodeView.setTextColor(getResources()
                                    .getColor(R.color.bg_gray));
                            codeDialog.sendCodeView.setClickable(false);
                            codeDialog.sendCodeView.setText("60秒后重发");
                            isStop = false;
                            hander = new Handler();
                            hander.postDelayed(runnable, 1000);

                        }
                    });

                    // Confirm sends the typed code with both agreement ids; the reply decides
                    // between PAY_RESULT and the two failure messages.
                    codeDialog.setConfirmListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String verificationCode = codeDialog.codeInput
                                    .getText().toString();
                            JmsApiClient.getInstance().confirmChinaPay(tradeNo,
                                    verificationCode, usrBusiAgreementId,
                                    usrPayAgreementId, new HttpCallBack() {

                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    try {
                                        JSONObject object = new JSONObject(t);
                                        if (object != null) {
                                            JSONObject resultObject = object
                                                    .getJSONObject("result");
                                            if (resultObject != null) {
                                                String ret_code = resultObject
                                                        .getString("ret_code");
                                                if (ret_code.equals("0000")) {
                                                    handler.sendEmptyMessage(PAY_RESULT);
                                                } else {
                                                    Message msg = new Message();
                                                    // ret_code 00080707 selects the wrong-code toast;
                                                    // every other non-0000 code selects the general
                                                    // failure toast.
                                                    msg.what = "00080707".equals(ret_code) ? PAY_FAILD_ERROR_CODE : PAY_FAILD;
                                                    msg.obj = ret_code;
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The dialog closes as soon as the request is sent, before its reply
                            // arrives.
                            codeDialog.dismiss();
                        }
                    });

                    // A code is requested each time the pay button opens the dialog, whether or
                    // not a countdown is running, and the reply goes through the same ret_code
                    // mapping as a resend.
                    JmsApiClient.getInstance().chinaPayReqSmsVerify(tradeNo,
                            usrPayAgreementId, new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            try {
                                JSONObject object = new JSONObject(t);
                                if (object != null) {
                                    JSONObject resultObject = object
                                            .getJSONObject("result");
                                    if (resultObject != null) {
                                        String ret_code = resultObject
                                                .getString("ret_code");
                                        if ("0000".equals(ret_code)) {
                                            handler.sendEmptyMessage(0);
                                        } else if ("00080706".equals(ret_code)) {
                                            handler.sendEmptyMessage(1);
                                        } else if ("00080709".equals(ret_code)) {
                                            handler.sendEmptyMessage(2);
                                        } else if ("00080707".equals(ret_code)) {
                                            handler.sendEmptyMessage(3);
                                        } else if ("00060920".equals(ret_code)) {
                                            handler.sendEmptyMessage(4);
                                        } else {
                                            handler.sendEmptyMessage(5);
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Starts the first countdown: the resend button is disabled for 60 seconds,
                    // and runnable ticks once a second.
                    timerCount = 60;
                    isSendable = false;
                    codeDialog.sendCodeView
                            .setBackgroundResource(R.drawable.btn_code_disable);
                    codeDialog.sendCodeView.setTextColor(getResources().getColor(
                            R.color.bg_gray));
                    codeDialog.sendCodeView.setClickable(false);
                    codeDialog.sendCodeView.setText("60秒后重发");
                    isStop = false;
                    hander = new Handler();
                    hander.postDelayed(runnable, 1000);
                } else {
                    Toast.makeText(UnitPayActivity.this, "请选择银行卡!",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.other_card:
                UmpPayInfoBean infoBean = new UmpPayInfoBean();
                // Hands the trade to the quick pay SDK with an empty info bean; its outcome
                // returns through onActivityResult under request code 10000.
                UmpayQuickPay.requestPayWithBind(this, tradeNo, null, null, null, infoBean, 10000);
                break;

            case R.id.btn_back:
                DialogUtils.showDialog(this, "提示", "是否取消支付?", true, "确定", "取消", new DialogActionListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Without a stored failure, a fresh cancel result with code 1001 is built,
                        // so the caller always receives umpResultCode.
                        if (intent == null) {
                            intent = new Intent();
                            intent.putExtra("umpResultMessage", "支付取消");
                            intent.putExtra("umpResultCode", "1001");
                        }
                        setResult(1000, intent);
                        finish();
                    }
                });
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirm dialog and result as the back icon,
        // instead of closing the screen at once.
        DialogUtils.showDialog(this, "提示", "是否取消支付?", true, "确定", "取消", new DialogActionListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (intent == null) {
                    intent = new Intent();
                    intent.putExtra("umpResultMessage", "支付取消");
                    intent.putExtra("umpResultCode", "1001");
                }
                setResult(1000, intent);
                finish();
            }
        });
    }

}
