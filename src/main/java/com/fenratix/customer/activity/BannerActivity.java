/*
 * Shows a web page named by the launching intent, with its title in the header and an optional
 * share button. All values come from intent extras read once in initui: the page URL, the title,
 * the share text and image URL, and an isshare flag that decides whether the share button is
 * visible. Sharing first loads the share image and only then opens the share dialog with that
 * bitmap.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.util.WeChatShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BannerActivity extends BaseSwipeActivity {

    private LinearLayout iv_back;
    private DisplayImageOptions options;

    private TextView tv_head_title;
    TextView tv_share_title;
    private WebView wv_adDetail;
    /**
     * Set from extras in initui and read later by the share click handler.
     */
    String shareurl;
    String sharetitle;
    String sharedes;
    String shareimgurl;
    private String shopid;
    private View viewPop;
    private RelativeLayout rl_head_title;

    private void initui() {
        iv_back = (LinearLayout) findViewById(R.id.ll_back);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        wv_adDetail = (WebView) findViewById(R.id.wv_adDetail);
        tv_share_title = (TextView) findViewById(R.id.tv_share_title);
        rl_head_title = (RelativeLayout) findViewById(R.id.rl_head_title);

        // Any extra that is missing comes back as null.
        Intent intent = getIntent();
        shopid = intent.getStringExtra("customid");
        String url = intent.getStringExtra("url");
        String tagname = intent.getStringExtra("tagname");
        sharetitle = intent.getStringExtra("sharetitle");
        sharedes = intent.getStringExtra("sharedes");
        shareurl = intent.getStringExtra("shareurl");
        shareimgurl = intent.getStringExtra("shareimgurl");
        String isshare = intent.getStringExtra("isshare");
        // "1" shows the button and "0" hides it; any other value, null included, leaves the
        // visibility the layout gives it.
        if ("1".equals(isshare)) {
            tv_share_title.setVisibility(View.VISIBLE);
        } else if ("0".equals(isshare)) {
            tv_share_title.setVisibility(View.GONE);
        }
        tv_share_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog opens only from onLoadingComplete, so if the image fails or is
                // cancelled the tap has no visible effect.
                ImageLoader.getInstance().loadImage(shareimgurl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        WeChatShare.shareWithDialog(BannerActivity.this, shareurl, sharetitle, sharedes,
                                -1, String.valueOf(System.currentTimeMillis()), bitmap, tv_share_title);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_head_title.setText(tagname);
        // JavaScript is turned on before loadUrl, so the page's scripts run on the first load.
        wv_adDetail.getSettings().setJavaScriptEnabled(true);
        wv_adDetail.loadUrl(url);
    }

    @Override
    protected void findViewById() {
        // All view lookups happen here, so the layout from loadViewLayout must already be set when
        // this runs.
        initui();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_banner);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

}
