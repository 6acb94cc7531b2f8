/*
 * Help screen that sets the header title and then, in processLogic, loads a fixed help page into a
 * WebView.
 */
package com.fenratix.customer.activity;

import android.webkit.WebView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;

/**
 * 我，设置-帮助
 *
 */
public class MeSettingsHelpActivity extends BaseSwipeActivity {

    private WebView webView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_me_setting_help);
    }

    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("帮助");
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void processLogic() {
        // JavaScript is enabled before loadUrl so the page's scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://www.delivery.example/agree/help.html");
    }

    @Override
    protected void setListener() {

    }


}
