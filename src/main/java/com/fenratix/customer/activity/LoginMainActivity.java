/*
 * Login chooser: phone login opens LoginPhoneActivity, and WeChat login sends an authorization
 * request through the WeChat SDK. Destroying the screen clears the code held in the shared
 * HomeInfo instance.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.HomeInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoginMainActivity extends BaseSwipeActivity {

    private RelativeLayout rl_phone_login;
    private RelativeLayout rl_weixin_login;

    /**
     * Used both to create the SDK handle and to register the app before each request.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("登录");
        rl_phone_login = (RelativeLayout) findViewById(R.id.rl_phone_login);
        rl_weixin_login = (RelativeLayout) findViewById(R.id.rl_weixin_login);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_usr_login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the code in the HomeInfo singleton so that it does not outlive this screen.
        HomeInfo.getInstance().setCode(null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        rl_phone_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginMainActivity.this, LoginPhoneActivity.class);
                startActivity(intent);
            }
        });

        rl_weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 将该app注册到微信
                IWXAPI api = WXAPIFactory.createWXAPI(LoginMainActivity.this, APP_ID, false);
                // Registration runs on every tap, before any request is sent.
                api.registerApp(APP_ID);
                // When the WeChat app is not installed, the tap does nothing and shows no message.
                if(api.isWXAppInstalled()){
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo requests access to the user's profile; the state string
                    // travels with the request and is returned in the SDK response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_login";
                    api.sendReq(req);
                }
            }
        });
    }
}
