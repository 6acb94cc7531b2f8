/*
 * Shows a shop complaint form in which the user picks exactly one of five complaint types and
 * types a free-text description. Picking a row sets flag to a number from 1 to 5 and repaints all
 * five radio icons so that only that row looks selected. A text watcher rejects unsupported
 * characters and shows a running character count against 200. Submitting first checks for text and
 * then for a type, posts the shop id, the type number and the text, and closes the screen only on
 * success.
 */
package com.fenratix.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;

import java.util.regex.Pattern;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 店铺投诉
 */

public class ShopComplain extends BaseSwipeActivity implements View.OnClickListener {

    EditText rl_phone_call;
    TextView tv_count;
    private LinearLayout iv_back;
    private String shopid;
    private RelativeLayout rl_complain_farming;
    private ImageView iv_complain_farming;
    private RelativeLayout rl_complain_fake;
    private ImageView iv_complain_fake;
    private RelativeLayout rl_complain_hazardous;
    private RelativeLayout rl_complain_other;
    private ImageView iv_complain_hazardous;
    private RelativeLayout rl_complain_contraband;
    private ImageView iv_complain_contraband;
    private ImageView iv_complain_other;
    private TextView tv_complain_default;
    private String typeid;
    /**
     * Same whole-string character rule as the search screen: letters, digits, CJK ideographs,
     * punctuation, curly quotes and whitespace.
     */
    private final  String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
    private   Pattern pattern=Pattern.compile(reg);
    /**
     * -1 means no type chosen yet, and submission is refused while it stays -1. Rows set 1 to 5,
     * and the value is sent as its decimal string.
     */
    private  int flag=-1;
    @Override
    protected void findViewById() {
        rl_complain_farming = (RelativeLayout) findViewById(R.id.rl_complain_farming);
        rl_complain_fake = (RelativeLayout) findViewById(R.id.rl_complain_fake);
        rl_complain_hazardous = (RelativeLayout) findViewById(R.id.rl_complain_hazardous);
        rl_complain_contraband = (RelativeLayout) findViewById(R.id.rl_complain_contraband);
        rl_complain_other = (RelativeLayout) findViewById(R.id.rl_complain_other);
        iv_complain_farming = (ImageView) findViewById(R.id.iv_complain_farming);
        iv_complain_fake = (ImageView) findViewById(R.id.iv_complain_fake);
        iv_complain_hazardous = (ImageView) findViewById(R.id.iv_complain_hazardous);
        iv_complain_contraband = (ImageView) findViewById(R.id.iv_complain_contraband);
        iv_complain_other = (ImageView) findViewById(R.id.iv_complain_other);
        tv_complain_default = (TextView) findViewById(R.id.tv_complain_default);
        tv_count = (TextView) findViewById(R.id.tv_count);

        rl_phone_call = (EditText) findViewById(R.id.rl_phone_call);
        // previousText keeps the text from before each edit so a rejected edit can be reverted.
        rl_phone_call.addTextChangedListener(new TextWatcher() {
            String previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String b = rl_phone_call.getText().toString();
                boolean istrue=stringFilter(b);
                if (!TextUtils.isEmpty(b)&&!istrue){
                    Toast.makeText(ShopComplain.this, "不支持该字符", Toast.LENGTH_SHORT).show();
                    rl_phone_call.setText(previousText);
                }
                // b is read before any revert, so the counter shows the length of the text as
                // typed. For example, 12 characters give "12/200".
                tv_count.setText(b.length() + "/" + "200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The header views are looked up first so the title can be set on the next lines.
        findHeadrId();
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        tv_head_title.setText("店铺投诉");
        // The back button uses the same onClick handler, through its iv_back case, but is
        // registered here rather than in setListener.
        iv_back.setOnClickListener(this);
        // The shop id comes from the "shopid" intent extra and is sent unchanged when the
        // complaint is submitted.
        shopid = getIntent().getStringExtra("shopid");
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shopcomplain);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        rl_complain_farming.setOnClickListener(this);
        rl_complain_fake.setOnClickListener(this);
        rl_complain_hazardous.setOnClickListener(this);
        rl_complain_contraband.setOnClickListener(this);
        rl_complain_other.setOnClickListener(this);
        tv_complain_default.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            // Every type case sets flag and repaints all five icons, one selected and four
            // unselected, so exactly one row looks chosen at a time.
            case R.id.rl_complain_farming:
                flag=1;
                iv_complain_farming.setImageResource(R.drawable.selected_circle);
                iv_complain_other.setImageResource(R.drawable.unselected_circle);
                iv_complain_fake.setImageResource(R.drawable.unselected_circle);
                iv_complain_hazardous.setImageResource(R.drawable.unselected_circle);
                iv_complain_contraband.setImageResource(R.drawable.unselected_circle);
                break;
            case R.id.rl_complain_fake:
                flag=2;
                iv_complain_fake.setImageResource(R.drawable.selected_circle);
                iv_complain_farming.setImageResource(R.drawable.unselected_circle);
                iv_complain_hazardous.setImageResource(R.drawable.unselected_circle);
                iv_complain_contraband.setImageResource(R.drawable.unselected_circle);
                iv_complain_other.setImageResource(R.drawable.unselected_circle);
                break;
            case R.id.rl_complain_hazardous:
                flag=3;
                iv_complain_hazardous.setImageResource(R.drawable.selected_circle);
                iv_complain_farming.setImageResource(R.drawable.unselected_circle);
                iv_complain_fake.setImageResource(R.drawable.unselected_circle);
                iv_complain_contraband.setImageResource(R.drawable.unselected_circle);
                iv_complain_other.setImageResource(R.drawable.unselected_circle);
                break;
            case R.id.rl_complain_contraband:
                flag=4;
                iv_complain_contraband.setImageResource(R.drawable.selected_circle);
                iv_complain_farming.setImageResource(R.drawable.unselected_circle);
                iv_complain_fake.setImageResource(R.drawable.unselected_circle);
                iv_complain_hazardous.setImageResource(R.drawable.unselected_circle);
                iv_complain_other.setImageResource(R.drawable.unselected_circle);
                break;
            case R.id.rl_complain_other:
                flag=5;
                iv_complain_other.setImageResource(R.drawable.selected_circle);
                iv_complain_farming.setImageResource(R.drawable.unselected_circle);
                iv_complain_fake.setImageResource(R.drawable.unselected_circle);
                iv_complain_hazardous.setImageResource(R.drawable.unselected_circle);
                iv_complain_contraband.setImageResource(R.drawable.unselected_circle);
                break;
            case R.id.tv_complain_default:
                // The text is checked before the type, so a user who has filled in neither sees
                // the missing-content prompt first.
                if(TextUtils.isEmpty(rl_phone_call.getText().toString()))
                {
                    ToastUtil.show("请输入投诉内容");
                    return;
                }
                if(flag==-1)
                {
                    ToastUtil.show("请选择投诉类型");
                    return;
                }
                // Arguments are the shop id, the type number as a string (for example, flag 3
                // becomes "3"), the complaint text, and null.
                JmsApiClient.getInstance().postJson(shopid.toString(),""+flag,rl_phone_call.getText().toString(),null, new HttpCallBack(){
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        DialogUtils.showLoading(ShopComplain.this, "");
                    }

                    @Override
                    public void onFinish() {
                        // The loading dialog is dismissed whatever the request outcome.
                        DialogUtils.dismissLoading();
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        ToastUtil.show("投诉失败");
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        ToastUtil.show("投诉成功");
                        // Only success closes the form; a failure shows a toast and keeps the text
                        // and selection so the user can resubmit.
                        finish();
                    }
                });
                break;
        }
    }
    /**
     * Returns true only when the whole string matches the pattern; an empty string returns false.
     */
    public boolean stringFilter(String str)  {
        return pattern.matcher(str).matches();
    }
}
