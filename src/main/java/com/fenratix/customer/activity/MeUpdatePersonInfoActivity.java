/*
 * Lets the user edit their name and send it to the server. findViewById binds the views and fills
 * in the title, text and sex from the launching intent. setListener relies on et_content already
 * being bound: it wires the confirm button, checks each edit against an allowed-character pattern
 * and raises the soft keyboard. Tapping confirm trims the text and passes it to xingming, which
 * posts the name with the unchanged sex value and, on success, refreshes the cached customer info
 * and closes the screen. The back button asks for confirmation before discarding edits.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.CustomerInfo;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.KeyboardHelper;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.toast.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class MeUpdatePersonInfoActivity extends BaseSwipeActivity implements
        View.OnClickListener {
    /**
     * Bound in findViewById; the text listener and the submit path both read the name from this
     * field.
     */
    EditText et_content;

    private String title;
    private String content;
    /**
     * Read from the "sex" intent extra, 0 when absent, and sent back unchanged with the new name
     * so the profile update keeps it.
     */
    private int sex;

    @Override
    protected void setListener() {
        iv_confirm_update.setOnClickListener(this);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        et_content.addTextChangedListener(new TextWatcher() {
            // Snapshot of the field taken just before each change, used to undo an edit that
            // brings in an unsupported character.
            String previousText = "";

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the whole field rather than only the changed range, so the check covers
                // the full text after the edit.
                String content = et_content.getText().toString();
                boolean flag = stringFilter(content);
                // Empty text is always allowed. Example: with "李" in the field, typing an emoji
                // gives "李😀", which fails the filter, so the toast shows and the field goes back
                // to "李".
                if ((!TextUtils.isEmpty(content))
                        && (!flag)) {
                    Toast.makeText(MeUpdatePersonInfoActivity.this,
                            "不支持该字符", Toast.LENGTH_SHORT).show();
                    // Revert to the text before the unsupported character was entered
                    et_content.setText(previousText);
                }
                // Keeps the cursor at the end, including after a revert has replaced the text.
                et_content.setSelection(et_content.length());
            }
        });
        // Asks the input method to show the keyboard for the focused field as soon as the
        // listeners are set.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Accepts only Latin letters, digits, CJK characters in the range U+4E00 to U+9FA5, Unicode
     * punctuation, curly quotes and whitespace.
     */
    private final String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
    private Pattern pattern = Pattern.compile(reg);

    /**
     * matches() needs every character of the string to fit the pattern. An empty string does not
     * match because of the + in the pattern, which is why the caller checks for emptiness
     * separately.
     */
    public boolean stringFilter(String str) {
        Matcher m = pattern.matcher(str);
        return m.matches();
    }

    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("修改姓名");
        iv_confirm_update.setVisibility(View.VISIBLE);
        et_content = (EditText) findViewById(R.id.et_content);
        iv_confirm_update = (ImageView) findViewById(R.id.iv_confirm_update);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        sex = intent.getIntExtra("sex", 0);
        // A missing title extra falls back to a generic header. xingming only submits when the
        // title equals the name-edit title.
        if (title == null) {
            title = "修改个人信息";
        }
        tv_head_title.setText(title);
        et_content.setText(content);

        // Leaving asks first. Only the confirming choice has a listener, which closes the dialog
        // and finishes without saving.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(et_content, MeUpdatePersonInfoActivity.this);
                DialogUtils.showDialog(MeUpdatePersonInfoActivity.this,
                        "温馨提示", "亲是否确认放弃编辑", true, "是", "否", new DialogActionListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.me_update_person_info_activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm_update:
                // Leading and trailing spaces are dropped, so input made only of whitespace counts
                // as empty and gets the prompt instead of a request.
                String name = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入姓名");
                } else {
                    xingming(name);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the intent reads from findViewById, so the header and field again show the values of
     * the extras.
     */
    @Override
    protected void processLogic() {
        String name = UserInfo.getInstance().getInfo().getName();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        sex = intent.getIntExtra("sex", 0);
        if (title == null) {
            title = "修改个人信息";
        }
        tv_head_title.setText(title);
        et_content.setText(content);
    }

    public void xingming(String xingming) {
        // The request is only sent when the screen was opened with the name-edit title; with any
        // other title, a confirm tap does nothing.
        if ("修改姓名".equals(title) && xingming != null) {
            KeyboardHelper.hideKeyboard(et_content, this);
            JSONObject params = new JSONObject();
            try {
                params.put("name", xingming);
                params.put("sex", sex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is a JSON object such as {"name":"张三","sex":0}.
            JmsApiClient.getInstance().modifyUserProfile(params.toString(), new HttpCallBack() {

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ToastUtil.show("服务器连接失败");
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure and closes any loading dialog shown through
                    // DialogUtils.
                    DialogUtils.dismissLoading();
                    super.onFinish();
                }

                @Override
                public void onPreStart() {
                    super.onPreStart();
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    // Reloads customer info from the server so other screens see the new name,
                    // then closes this screen.
                    UserDataSync.fetchCustomerInfo();
                    MeUpdatePersonInfoActivity.this.finish();
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CustomerInfo customerInfo) {

    }
}
