/*
 * Shows the user registration agreement. findViewById sets the header title and binds the WebView,
 * and processLogic enables JavaScript and loads the agreement page into it.
 */
package com.fenratix.customer.activity;

import android.webkit.WebView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;

public class MeUserAgreementActivity extends BaseSwipeActivity {
	private WebView webView;


	@Override
	protected void setListener() {
	}
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("爱跑腿 用户注册协议");
		// Must be bound before processLogic, which uses it.
		webView = (WebView) findViewById(R.id.webView);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.me_useragreement_layout);
	}

	@Override
	protected void processLogic() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://agreement.example/index.php/user/agreement.html");


	}

}
