/*
 * Shows a remote software-introduction page in a WebView, with JavaScript enabled, under the
 * shared header title.
 */
package com.fenratix.customer.activity;

import android.webkit.WebView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;

public class MeSettingsAbouIntroduceActivity extends BaseSwipeActivity {

	private WebView webView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.me_activity_introduce);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("软件介绍");
		webView = (WebView) findViewById(R.id.webview_introduce);

	}

	@Override
	protected void processLogic() {

		// Enabled before loadUrl, so the page's scripts can run from its first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://test.example/wb_zshy_web/index.php/Portal/rjjs_consumer.html");
	}

}
