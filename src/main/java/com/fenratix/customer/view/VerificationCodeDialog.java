/*
 * A title-less SMS-code dialog built from dialog_verification_code. sendCodeView and codeInput are
 * public fields, so callers can change the send view and read the typed code directly. The confirm
 * listener is only attached and never dismisses the dialog.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.UnitReservationNumber;

/**
 * 银联快捷支付的短信验证码对话框
 */
public class VerificationCodeDialog extends Dialog {
	public TextView sendCodeView;
	public EditText codeInput;

	public VerificationCodeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_verification_code);
		sendCodeView = (TextView) findViewById(R.id.dialog_code_send);
		codeInput = (EditText) findViewById(R.id.dialog_code_input);
	}

	/**
	 * Joins bankname and lastFourCardid into the hint, so bank X with 1234 reads
	 * 验证码已发送至X（尾号1234）预留的手机号, and a null field prints as "null".
	 */
	public void showVerificationHint(UnitReservationNumber.Bind bind) {
		((TextView) findViewById(R.id.dialog_code_hint)).setText("验证码已发送至" + bind.bankname + "（尾号" + bind.lastFourCardid + "）预留的手机号");
	}

	public void setSendCodeListener(View.OnClickListener listener) {
		sendCodeView.setOnClickListener(listener);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_code_confirm).setOnClickListener(listener);
	}
}
