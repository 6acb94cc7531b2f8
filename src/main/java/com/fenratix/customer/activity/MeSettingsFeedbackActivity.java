/*
 * Collects user feedback: four category labels act as toggles, a text field holds the message, and
 * the commit button sends both to the server. Each label click flips its own boolean flag and dims
 * or brightens the label. On commit, the flags are turned into a "|"-joined code string and passed
 * with the text to JmsApiClient.submitQuestion. A loading dialog stays up for the length of the
 * request, and the screen closes only when the submission succeeds.
 */
package com.fenratix.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 我, 设置-反馈
 *
 */
public class MeSettingsFeedbackActivity extends BaseSwipeActivity implements View.OnClickListener {

    private EditText et_feedback;
    private TextView tv_function;
    private TextView tv_view;
    private TextView tv_control;
    private TextView tv_other;
    private ImageView iv_commit;
    /**
     * Selection state for the four category labels, false until first clicked; true means the
     * category is chosen and its label is at full opacity.
     */
    private boolean iscontrol, isfunction, isother, isview;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_me_setting_feedback);
    }

    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("反馈");
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_function = (TextView) findViewById(R.id.tv_function);
        tv_view = (TextView) findViewById(R.id.tv_view);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_other = (TextView) findViewById(R.id.tv_other);
        iv_commit = (ImageView) findViewById(R.id.iv_commit);
        iv_confirm_update.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        tv_function.setOnClickListener(this);
        tv_view.setOnClickListener(this);
        tv_control.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        iv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_control:
                // The alpha is set from the flag's old value before the flip, so a first click
                // gives alpha 1 and selects the category, and a second click gives 0.7 and
                // deselects it; the other three cases below follow the same pattern.
                if (iscontrol)
                    tv_control.setAlpha(0.7f);
                else
                    tv_control.setAlpha(1f);
                iscontrol = !iscontrol;
                break;
            case R.id.tv_function:
                if (isfunction)
                    tv_function.setAlpha(0.7f);
                else
                    tv_function.setAlpha(1f);
                isfunction = !isfunction;
                break;
            case R.id.tv_other:
                if (isother)
                    tv_other.setAlpha(0.7f);
                else
                    tv_other.setAlpha(1f);
                isother = !isother;
                break;
            case R.id.tv_view:
                if (isview)
                    tv_view.setAlpha(0.7f);
                else
                    tv_view.setAlpha(1f);
                isview = !isview;
                break;
            case R.id.iv_commit:
                // Empty text is rejected before the categories are checked, so a message is
                // required even when categories are selected.
                if (TextUtils.isEmpty(et_feedback.getText().toString()))
                    ToastUtil.show("请输入反馈内容");
                else {
                    // Selected feedback types joined with "|"
                    StringBuilder stringBuilder = new StringBuilder();
                    // Codes are appended in a fixed order (control 0, function 2, other 3, view
                    // 1), not in click order, and only the code for "control" lacks a leading "|".
                    if (iscontrol)
                        stringBuilder.append("0");
                    if (isfunction)
                        stringBuilder.append("|2");
                    if (isother)
                        stringBuilder.append("|3");
                    if (isview)
                        stringBuilder.append("|1");
                    // The only possible leading "|" comes from the first appended non-control
                    // code, so removing one character is enough; for example, function and view
                    // selected give "|2|1", which becomes "2|1".
                    if (stringBuilder.toString().startsWith("|"))
                        stringBuilder.deleteCharAt(0);
                    // With no category selected the string is empty, so a toast is shown and
                    // nothing is sent.
                    if (stringBuilder.length() == 0) {
                        Toast.makeText(this, "请选择反馈类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JmsApiClient.getInstance().submitQuestion(stringBuilder.toString(), et_feedback.getText().toString(),
                            new HttpCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    ToastUtil.show("反馈成功");
                                    // The screen closes only on success; after a failure it stays
                                    // open with the typed text kept, so the user can retry.
                                    finish();
                                }

                                @Override
                                public void onPreStart() {
                                    super.onPreStart();
                                    DialogUtils.showLoading(MeSettingsFeedbackActivity.this, "");
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    super.onFailure(errorNo, strMsg);
                                    ToastUtil.show("反馈失败");
                                }

                                @Override
                                public void onFinish() {
                                    // The dialog is dismissed in onFinish so it goes away after
                                    // both success and failure.
                                    DialogUtils.dismissLoading();
                                    super.onFinish();
                                }
                            });
                }
                break;
        }
    }
}
