/*
 * Collects a star rating and an optional text review for one order and submits them. All setup
 * runs in onCreate, so the base class hooks stay empty. The rating bar drives a label, a text
 * watcher rejects unsupported characters and updates a counter, and the submit button posts the
 * review. Leaving by the back key or the header back button asks for confirmation first. After a
 * successful submit it posts the order id on EventBus, which OrderDetailActivity uses to hide its
 * review button, and then finishes.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.view.CustomRatingbar;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.ProgressChangeListener;
import com.fenratix.customer.toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

public class OrderDiscuss extends BaseSwipeActivity implements View.OnClickListener {

    EditText rl_phone_call;
    TextView tv_count;
    /**
     * Order id from the "orderid" extra; it is sent with the review and posted on success.
     */
    String orerid;
    private CustomRatingbar rb_rating;
    private LinearLayout iv_back;
    TextView tv_rating;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_discuss);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_confirm= (TextView) findViewById(R.id.tv_confirm);
        tv_rating=  (TextView) findViewById(R.id.tv_rating);
        tv_confirm.setOnClickListener(this);
        rb_rating=  (CustomRatingbar) findViewById(R.id.rb_rating);
        rb_rating.initStars(R.drawable.pick_point, R.drawable.put_point);
        rb_rating.setRatingEnabled(true);
        // Progress 1–5 maps to a label; any other value, such as 0, leaves the label unchanged.
        rb_rating.setOnProgressChangeListener(new ProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                switch (progress){
                    case 1:
                        tv_rating.setText("极差");
                        break;
                    case 2:
                        tv_rating.setText("失望");
                        break;
                    case 3:
                        tv_rating.setText("一般");
                        break;
                    case 4:
                        tv_rating.setText("满意");
                        break;
                    case 5:
                        tv_rating.setText("惊喜");
                        break;


                }
            }
        });
        rl_phone_call = (EditText) findViewById(R.id.rl_phone_call);
        rl_phone_call.addTextChangedListener(new TextWatcher() {
            // Text before each change, kept so that a rejected edit can be rolled back.
            String str="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                str=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = rl_phone_call.getText().toString();
                boolean isZh = stringFilter(content);
                // Empty text is allowed explicitly, because the pattern needs one or more
                // characters and would reject it. A rejected edit restores the previous text,
                // which fires this watcher again with text that passes.
                if(!TextUtils.isEmpty(content) && !isZh){
                    Toast.makeText(OrderDiscuss.this,"不支持该字符", Toast.LENGTH_SHORT).show();
                    rl_phone_call.setText(str);

                }
                // The counter is rewritten after every change; for example, 12 characters shows
                // "12/200".
                tv_count.setText(content.length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findHeadrId();
        iv_back = (LinearLayout) this.findViewById(R.id.iv_back);
        tv_head_title.setText("评价");
        iv_back.setOnClickListener(this);
        orerid = getIntent().getStringExtra("orderid");
    }

    @Override
    protected void setListener() {

    }

    /**
     * The back key does not leave at once; the activity finishes only from the confirmation
     * dialog's listener.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showDialog(OrderDiscuss.this, "提示", "还未完成评价哦，确认返回吗？", true, "确定", "取消", new DialogActionListener() {
            @Override
            public void onClick(Dialog dialog) {
                OrderDiscuss.this.finish();
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    private TextView tv_confirm;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                DialogUtils.showDialog(OrderDiscuss.this, "提示", "还未完成评价哦，确认返回吗？", true, "确定", "取消", new DialogActionListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        OrderDiscuss.this.finish();
                    }
                });
                break;
            case R.id.tv_confirm:
                // Progress 0 means no star was chosen, so no request is sent.
                if(rb_rating.getProgress()==0){
                    ToastUtil.showToast("请选择星");
                    break;
                }
                // The rating is sent as a decimal string, so 4 becomes "4". The text is sent as
                // typed and may be empty.
                JmsApiClient.getInstance().discussOrder(orerid, rl_phone_call.getText().toString(),rb_rating.getProgress()+"", new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        DialogUtils.showLoading(OrderDiscuss.this,"");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Toast.makeText(OrderDiscuss.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
                        super.onFailure(errorNo, strMsg);


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissLoading();

                    }

                    @Override
                    public void onSuccess(String t) {
                        // Success needs succ equal to 0 and result.code equal to 1. Any other code
                        // shows the server's msg, and a nonzero succ shows the generic failure
                        // toast. Malformed JSON is only logged, and the loading dialog still
                        // closes in onFinish.
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            if(jsonObject.getInt("succ")==0){
                                if(jsonObject.getJSONObject("result").getInt("code")==1){
                                    Toast.makeText(OrderDiscuss.this, "评论成功", Toast.LENGTH_SHORT).show();
                                    // OrderDetailActivity's String event handler matches this id
                                    // and hides its review button.
                                    EventBus.getDefault().post(orerid);
                                    OrderDiscuss.this.finish();
                                }else
                                    ToastUtil.showMessage(jsonObject.getString("msg"));
                            }else {
                                Toast.makeText(OrderDiscuss.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
        }
    }
    /**
     * Accepts one or more ASCII letters, digits, CJK ideographs U+4E00–U+9FA5, punctuation, curly
     * quotes and whitespace. matches() must cover the whole string, so "好评!" passes while any
     * character outside the set, such as an emoji, makes it fail.
     */
    private final String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
    private Pattern pattern=Pattern.compile(reg);
    public  boolean stringFilter(String str) {

        return  pattern.matcher(str).matches();
    }
}
