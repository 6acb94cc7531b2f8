/*
 * Displays one image in a zoomable gesture view, titled with the intent's "title" extra and loaded
 * from its "img" extra. A loading dialog covers the screen from the start of loading until it
 * completes, fails or is cancelled.
 */
package com.fenratix.customer.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.util.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.GestureImageView;

public class ImageShowActivity extends BaseActivity {
    private GestureImageView iv_show;
    protected LinearLayout iv_back;
    protected TextView tv_head_title;

    @Override
    protected void findViewById() {
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        tv_head_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_show = (GestureImageView) findViewById(R.id.iv_show);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_show_pic);
    }

    /**
     * Reads both extras and starts the load; the title view is bound in findViewById.
     */
    @Override
    protected void processLogic() {
        String title = getIntent().getStringExtra("title");
        String imgUrl = getIntent().getStringExtra("img");
        tv_head_title.setText(title);
        ImageLoader.getInstance().displayImage(imgUrl, iv_show, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
              // Any dialog still open is dismissed first, so only one loading dialog is shown.
              DialogUtils.dismissLoading();
                DialogUtils.showLoading(ImageShowActivity.this,"");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Each terminal path of the load dismisses the dialog, so it does not outlive the
                // load.
                DialogUtils.dismissLoading();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
              DialogUtils.dismissLoading();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                DialogUtils.dismissLoading();
            }
        });
    }
}
