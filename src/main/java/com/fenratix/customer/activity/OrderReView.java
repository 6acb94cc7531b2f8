/*
 * Lets a customer review the staff member who handled an order and submit the review. onCreate
 * reads the order id, praise count, staff name and staff image URL from the launching Intent and
 * shows them. A TextWatcher on the text box refuses characters outside an allowed set and updates
 * a character counter. Tapping the confirm icon sends the text with the order id through
 * JmsApiClient. When the reply's "succ" value is 0, the activity returns the text to its caller
 * and closes.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.util.JmsApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

import java.util.regex.Pattern;

public class OrderReView extends BaseSwipeActivity implements View.OnClickListener {
    private ImageView photo;
    private TextView tv_deliver_name;
    private TextView tv_deliver_priase;
    private LinearLayout iv_back;
    private String orerid;
    EditText rl_phone_call;
    TextView tv_count;

    @Override
    protected void findViewById() {

    }

    @Override
    protected void loadViewLayout() {

    }

    /**
     * 限制EditText的输入
     */
    private final String reg=  "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}\u2018\u2019\u201c\u201d\\s]+$";
    /**
     * matches() needs the whole string to consist of letters, digits, CJK ideographs, punctuation,
     * curly quotes or whitespace; "好 ok!" passes, while a string holding an emoji fails.
     */
    private Pattern pattern = Pattern.compile(reg);

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_review);
        photo = (ImageView) findViewById(R.id.iv_head);
        tv_deliver_name = (TextView) findViewById(R.id.tv_deliver_name);
        tv_deliver_priase = (TextView) findViewById(R.id.tv_deliver_priase);
        tv_count= (TextView) findViewById(R.id.tv_count);
        // Both the loading placeholder and the failure image are the same drawable, so a missing
        // or bad staffimg URL still shows an avatar.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.user_no_data)
                .showImageOnFail(R.drawable.user_no_data)
                .build();
        rl_phone_call = (EditText) findViewById(R.id.rl_phone_call);
        /**
         * 限制输入字符
         */
        rl_phone_call.addTextChangedListener(new TextWatcher() {
            // text before the latest change, restored when an unsupported character is entered
            private String str="";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full current text from the view, so the check covers the whole box and
                // not only the inserted range.
                String editable1 = rl_phone_call.getText().toString();
                boolean str1 = stringFilter(editable1);
                // The emptiness check comes first because stringFilter returns false for an empty
                // string; the pattern's + needs at least one character, so deleting everything
                // would otherwise be refused.
                if (!TextUtils.isEmpty(editable1)) {

                    if (!str1) {

                        Toast.makeText(OrderReView.this, "不支持该字符", Toast.LENGTH_SHORT).show();
                        // Restores the snapshot taken in beforeTextChanged. setText fires this
                        // listener again with the restored text, which passes the filter if it was
                        // accepted earlier.
                        rl_phone_call.setText(str);

                    }

                }

                // Shows the length against 100; 12 characters shows as 12/100. This listener only
                // displays the count and does not enforce the limit.
                tv_count.setText(editable1.length()+"/100");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before each edit, used to undo a refused character.
                str = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findHeadrId();
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_confirm_update = (ImageView) findViewById(R.id.iv_confirm_update);
        tv_head_title.setText("点评");
        iv_confirm_update.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        iv_confirm_update.setOnClickListener(this);
        Intent intent = getIntent();
        orerid = intent.getStringExtra("orderid");
        // Falls back to 0 when the caller passed no praise count.
        int praiseno = intent.getIntExtra("praiseno", 0);
        String staffname = intent.getStringExtra("staffname");
        String staffimg = intent.getStringExtra("staffimg");
        ImageLoader.getInstance().displayImage(staffimg, photo, options);
        tv_deliver_priase.setText(praiseno + "");
        tv_deliver_name.setText(staffname);
    }

    /**
     * Returns true only when the entire string matches the pattern; partial matches do not count.
     */
    public boolean stringFilter(String str) {

        return pattern.matcher(str).matches();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_confirm_update:          //点评
                // Sends the text as it is at tap time. Nothing here blocks an empty review.
                JmsApiClient.getInstance().discuss(orerid, rl_phone_call.getText().toString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject json = new JSONObject(t);
                            // getInt throws JSONException if "succ" is missing or not numeric. The
                            // catch below only prints it, so the user sees no toast in that case.
                            int reason = json.getInt("succ");
                            if (reason == 0) {
                                Toast.makeText(OrderReView.this, "评论成功", Toast.LENGTH_SHORT).show();
                                Intent data = new Intent();
                                data.putExtra("discuss", rl_phone_call.getText().toString());
                                // The caller gets result code 1000 and the review text under
                                // "discuss" in onActivityResult.
                                setResult(1000, data);
                                finish();
                            } else {
                                Toast.makeText(OrderReView.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Toast.makeText(OrderReView.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
                        // The toast is shown first, then the base callback's own failure handling
                        // runs.
                        super.onFailure(errorNo, strMsg);
                    }

                });
                break;
            default:
                break;
        }
    }
}
