/*
 * Shows the accounts carried in the "opt" intent extra and logs in with the one the user taps.
 * setListener reads the OptLogin, fills the list through OptUserAdapter, and on a tap sends
 * optLogin the sweep code, a ciphered form of it, and the chosen user's phone and org id. A
 * response code of 1 shows a success toast and closes the screen; any other code shows the server
 * message.
 */
package com.fenratix.customer.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.OptUserAdapter;
import com.fenratix.customer.model.OptLogin;
import com.fenratix.customer.model.OptUser;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 选择账户登录
 */
public class OptLoginActivity extends BaseSwipeActivity {
    private ListView lv_user;

    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("选择账户");
        lv_user = (ListView) findViewById(R.id.lv_user);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_otpselect);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        // The extra must be present, or login.getOpts() on the next line throws. The same OptLogin
        // supplies the sweep code for every tap.
        final OptLogin login = (OptLogin) getIntent().getSerializableExtra("opt");
        final OptUserAdapter adapter = new OptUserAdapter(this,login.getOpts());
        lv_user.setAdapter(adapter);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final OptUser item = (OptUser) adapter.getItem(position);
                // The sweep code is sent twice: once as is, and once after CipherUtils.HloveyRC4
                // with a fixed key string. The tapped user's mobile phone and org id go with it.
                JmsApiClient.getInstance().optLogin(login.getSweepCode(), org.kymjs.kjframe.utils.CipherUtils.HloveyRC4(login.getSweepCode(), "YOUR_RC4_KEY"), item.getMobilephone(), item.getOrgid(),
                        new HttpCallBack() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                DialogUtils.dismissLoading();
                            }

                            @Override
                            public void onPreStart() {
                                super.onPreStart();
                                DialogUtils.showLoading(OptLoginActivity.this, "");
                            }
                            @Override
                            public void onSuccess(String json) {
                                super.onSuccess(json);
                                Gson gson = new Gson();
                                Type type = new TypeToken<Result<OptLogin>>() {
                                }.getType();
                                Result<OptLogin> result = gson
                                        .fromJson(json, type);
                                // Success depends on the code inside the result object, not on the
                                // wrapper. Any code other than 1 shows the wrapper's message and
                                // keeps the list open for another pick.
                                if(result.getResult().getCode() == 1){
                                    ToastUtil.showToast("登录成功");
                                    finish();
                                }else{
                                    ToastUtil.showToast(result.getMsg());
                                }
                            }
                        });
            }
        });
    }
}
