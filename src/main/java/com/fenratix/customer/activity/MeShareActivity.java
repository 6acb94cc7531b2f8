/*
 * Shows a share screen with two QR codes built from the stored user id, one pointing to a download
 * page and one to a charge page, with two tabs to switch between them. Both codes are drawn once
 * in findViewById by createImage and kept in the downb and charge fields. Tapping either WeChat
 * row records the target in isweixin and opens a bottom popup whose two buttons send a web page
 * message through the IWXAPI, with a PNG thumbnail from bmpToByteArray. EventBus registration runs
 * from loadViewLayout until onDestroy, so Login events can update the help button.
 */
package com.fenratix.customer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.toast.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * Gets click events for the two WeChat rows through the View.OnClickListener it implements, and
 * wires these rows up in setListener.
 */
public class MeShareActivity extends BaseSwipeActivity implements View.OnClickListener {
    /**
     * Both sizes go to the QR encoder and to the bitmap, so they must stay in step; 300 by 300
     * gives a 90000 entry pixel array.
     */
    private static final int QR_HEIGHT = 300;
    private static final int QR_WIDTH = 300;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView tv_share;
    /**
     * Set by onClick just before initPop: true sends later shares to a chat session, false sends
     * them to the timeline. The popup buttons read it when tapped, not when the popup is built.
     */
    boolean isweixin;
    /**
     * Created and registered in findViewById; initPop and the popup buttons rely on it being
     * non-null, so findViewById must run before any share click.
     */
    IWXAPI api;
    private RelativeLayout rl_wechat, rl_wechat_friends;
    private TextView tv_help;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_me_share);
        // Registering here pairs with the unregister in onDestroy; without it onEventMainThread
        // would never be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("分享");
        // The app must be registered under the same APP_ID before sendReq calls in the popup are
        // made.
        api = WXAPIFactory.createWXAPI(MeShareActivity.this, APP_ID, false);
        api.registerApp(APP_ID);
        iv_share_code = (ImageView) findViewById(R.id.iv_share_code);
        // The header's right-hand view is reused as a help button, and onEventMainThread later
        // shows or hides it on login changes.
        tv_help = (TextView) findViewById(R.id.tv_head_right);
        tv_help.setText("帮助");
        tv_help.setVisibility(View.VISIBLE);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_wechat_friends = (RelativeLayout) findViewById(R.id.rl_wechat_friends);
        ll_selector = (LinearLayout) findViewById(R.id.ll_selector);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_charge = (TextView) findViewById(R.id.tv_charge);
        tv_download_select = findViewById(R.id.tv_download_select);
        tv_charge_select = findViewById(R.id.tv_charge_select);
        // A logged-out user sees neither the tab selector nor the code or tips, but both bitmaps
        // below are still built.
        if(!UserInfo.getInstance().isIslogin()){
            ll_selector.setVisibility(View.GONE);
            iv_share_code.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            tv_description.setVisibility(View.GONE);
        }
        // The user id read here is fixed into both QR codes; a later Login event does not rebuild
        // them. An empty id still gives a valid code, just with an empty id parameter.
        String userid = (String) PrefsUtil.get("userid", "");
            // The download code is built from the app's web base URL plus a page path, with the
            // user id appended as a query parameter.
            downb = createImage(JmsApiClient.getAppWebUrl()+"jmsphp/xfz/tgsmxz.php?um="+userid+"&usertype=0");
            charge = createImage("http://qr.vendor.example?cid=1001&card=10&userType=1&type=1&rid="+ userid);

        // The download tab is the default, so its bitmap is shown first; if createImage failed it
        // returned null and the image view gets null.
        iv_share_code.setImageBitmap(downb);
        // Opens the guide page in BannerActivity, passing the tab name, a flag of "0" under
        // "isshare" and the page URL as extras.
        tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeShareActivity.this, BannerActivity.class);
                intent.putExtra("tagname", "赚钱攻略");
                intent.putExtra("isshare","0");
                intent.putExtra("url", "http://web.vendor.example/wb_zshy_web/index.php/Aipaotui/tjxz.html");
                startActivity(intent);
            }
        });
        tv_description.setText("分享爱跑腿赚钱啦~");
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the download tab in one colour and greys the charge tab, the reverse
                // of the charge tab handler below.
                tv_download.setTextColor(Color.rgb(255, 91, 59));
                tv_charge.setTextColor(Color.rgb(51, 51, 51));
                iv_share_code.setImageBitmap(downb);
                // Changes the margin on the existing layout params object instead of building new
                // ones; both tabs use the same 30 dp top margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_share_code.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dpToPx(30);
                // Only the selected tab's underline is VISIBLE; INVISIBLE on the other keeps its
                // space, so the tab row does not shift.
                tv_download_select.setVisibility(View.VISIBLE);
                tv_charge_select.setVisibility(View.INVISIBLE);
                // Puts back the same guide page listener as the one set at start, then shows the
                // tips view again after the charge tab hid it.
                tv_tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MeShareActivity.this, BannerActivity.class);
                        intent.putExtra("tagname", "赚钱攻略");
                        intent.putExtra("isshare","0");
                        intent.putExtra("url", "http://web.vendor.example/wb_zshy_web/index.php/Aipaotui/tjxz.html");
                        startActivity(intent);
                    }
                });
                tv_description.setText("分享爱跑腿赚钱啦~");
                tv_tips.setVisibility(View.VISIBLE);
            }
        });
        // Shows the charge code and swaps the description; tips are set to GONE on this tab, so
        // the guide link set here cannot be tapped until the download tab is chosen again.
        tv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_download.setTextColor(Color.rgb(51, 51, 51));
                tv_charge.setTextColor(Color.rgb(255, 91, 59));
                iv_share_code.setImageBitmap(charge);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_share_code.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dpToPx(30);
                tv_download_select.setVisibility(View.INVISIBLE);
                tv_charge_select.setVisibility(View.VISIBLE);
                tv_tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MeShareActivity.this, BannerActivity.class);
                        intent.putExtra("tagname", "赚钱攻略");
                        intent.putExtra("isshare","0");
                        intent.putExtra("url", "http://web.vendor.example/wb_zshy_web/index.php/Aipaotui/tjxz.html");
                        startActivity(intent);
                    }
                });
                tv_description.setText("请使用爱跑腿app内扫码功能充值");
                tv_tips.setVisibility(View.GONE);
            }
        });
        // The help button opens a help page in BannerActivity with the same extras layout as the
        // guide links.
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeShareActivity.this, BannerActivity.class);
                intent.putExtra("tagname", "帮助");
                intent.putExtra("isshare","0");
                intent.putExtra("url", "http://web.vendor.example/wb_zshy_web/index.php/Aipaotui/sharehelp.html");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setListener() {
        // Uses rl_wechat and rl_wechat_friends, so it needs findViewById to have assigned them
        // first, or these calls throw a NullPointerException.
        rl_wechat.setOnClickListener(this);
        rl_wechat_friends.setOnClickListener(this);
    }

    ImageView iv_share_code;
    private LinearLayout ll_selector;
    View tv_download_select, tv_charge_select;
    TextView tv_tips, tv_description;
    TextView tv_download, tv_charge;
    Bitmap downb;
    Bitmap charge;

    /**
     * Left empty; all setup happens in findViewById.
     */
    @Override
    protected void processLogic() {

    }


    /**
     * 创建二维码
     *
     * @param url
     */
    private Bitmap createImage(String url) {
        // Returns a 300 by 300 black-on-white bitmap for the text, or null for empty text or when
        // ZXing fails to encode it.
        try {
            // 判断URL是否为空
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // The UTF-8 hint lets the encoder handle non-ASCII characters in the text.
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // 字符转码格式设置
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 创建一个QRCodeWriter
            QRCodeWriter writer = new QRCodeWriter();
            // 创建一个二维矩阵(位矩阵)
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // Pixels are read from the matrix using the same 300 by 300 size that was asked of the
            // encoder.
            int width = QR_WIDTH;
            int height = QR_HEIGHT;
            // Row-major layout: pixel (x=5, y=2) lands at index 2 * 300 + 5 = 605.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set bit becomes opaque black and a clear bit opaque white; the top byte
                    // 0xff keeps the ARGB_8888 pixel fully opaque.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Stride equals width because rows are packed back to back in the array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            // The error is only printed; control then falls to the null return below.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both rows lead to the same popup; only the isweixin flag differs, and it picks the share
        // scene later.
        switch (v.getId()) {
            case R.id.rl_wechat:
                isweixin = true;
                initPop();
                break;
            case R.id.rl_wechat_friends:
                isweixin = false;
                initPop();
                break;

        }
    }

    /**
     * Builds a share popup; if WeChat is not installed, the view is inflated but only a toast
     * appears and no popup is shown.
     */
    private void initPop() {
        View view = View.inflate(this, R.layout.popwindow, null);
        TextView cGallery = (TextView) view.findViewById(R.id.tv_download_app);
        TextView tv_share_talk = (TextView) view.findViewById(R.id.tv_share_talk);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(  "没有安装微信，请安装微信后再试");
        } else {
            // The last argument makes the popup focusable at creation time, so it takes key and
            // touch focus from the activity.
            final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // A non-null background gives the popup a translucent dark backdrop and lets taps
            // outside it close it.
            popWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
            popWindow.showAtLocation(iv_share_code, Gravity.BOTTOM, 0, 0);
            // Changing these flags after showAtLocation needs the update call that follows to
            // apply them to the shown window.
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            popWindow.update();
            // isweixin 为 true 时分享给微信好友，否则分享到朋友圈
            tv_share_talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches build the same message, differing only in scene:
                    // WXSceneSession for a chat, WXSceneTimeline for the timeline.
                    if (isweixin) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        String userid = (String) PrefsUtil.get("userid", "");

                        // With no stored user id the shared link omits the um parameter; otherwise
                        // the id is added in front of usertype=0.
                        if( TextUtils.isEmpty(userid)){
                            webpage.webpageUrl = JmsApiClient.getAppWebUrl() + "jmsphp/xfz/psypage.php?usertype=0";
                        }else{
                            webpage.webpageUrl = JmsApiClient.getAppWebUrl() + "jmsphp/xfz/psypage.php?um=" + userid + "&usertype=0";
                        }
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "手机开店，赚钱方便";

                        msg.description = "手机快速开店，轻松拥有移动店铺；用即买送店小二，赚钱更轻松";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tb);
                        // bmpToByteArray recycles the decoded bitmap, which is fine because it is
                        // a fresh copy used only for this thumbnail.
                        msg.thumbData = bmpToByteArray(bmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds, as a string, tags each request with
                        // its own transaction value.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    } else {
                        WXWebpageObject webpage = new WXWebpageObject();
                        String userid = (String) PrefsUtil.get("userid", "");
                        if( TextUtils.isEmpty(userid)){
                            webpage.webpageUrl = JmsApiClient.getAppWebUrl() + "jmsphp/xfz/psypage.php?usertype=0";
                        }else{
                            webpage.webpageUrl = JmsApiClient.getAppWebUrl() + "jmsphp/xfz/psypage.php?um=" + userid + "&usertype=0";
                        }
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "手机开店，赚钱方便";

                        msg.description = "手机快速开店，轻松拥有移动店铺；用即买送店小二，赚钱更轻松";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tb);
                        msg.thumbData = bmpToByteArray(bmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                    }

                }
            });
            // The second button shares a different pair of fixed pages, one per scene, with a
            // different thumbnail; the user id read in each branch is not used in the link.
            cGallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isweixin) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        String userid = (String) PrefsUtil.get("userid", "");

                        webpage.webpageUrl = "http://web.vendor.example/wb_zshy_web/index.php/Aipaotui/xfzdownload.html";
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "即买即送 新鲜到家";

                        msg.description ="超市千种商品，缺什么，给您送！从此不在排队挤超市，即买送为您代买代送！快来体验吧！";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.shouye);
                        msg.thumbData = bmpToByteArray(bmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    } else {
                        WXWebpageObject webpage = new WXWebpageObject();
                        String userid = (String) PrefsUtil.get("userid", "");
                        webpage.webpageUrl = "http://web.vendor.example/wb_zshy_web/index.php/Aipaotui/xz_business.html";
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "即买即送 新鲜到家";
                        msg.description ="超市千种商品，缺什么，给您送！从此不在排队挤超市，即买送为您代买代送！快来体验吧！";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.shouye);
                        msg.thumbData = bmpToByteArray(bmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                    }
                }
            });
        }
    }


    /**
     * Compresses the bitmap to PNG bytes; quality 100 has no effect on PNG, which is lossless.
     * With needRecycle true the caller must not touch bmp afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling only after compress matters, since a recycled bitmap can no longer be drawn or
        // compressed.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied
            // above.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity and keeps
        // EventBus from holding it after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each Login event, so views can be changed here
     * directly.
     */
    public void onEventMainThread(Login loginout) {
        String userid = (String) PrefsUtil.get("userid", "");
        // A non-empty stored user id counts as logged in: the help button is shown and the shared
        // UserInfo flag is set true, otherwise both are cleared.
        if (!TextUtils.isEmpty(userid)) {
            tv_help.setVisibility(View.VISIBLE);
            UserInfo.getInstance().setIslogin(true);
        }else{
            tv_help.setVisibility(View.GONE);
            UserInfo.getInstance().setIslogin(false);
        }
    }

}
