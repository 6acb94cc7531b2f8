/*
 * Feeds a pager of banner images and can loop by reporting Integer.MAX_VALUE pages, mapping each
 * position back to a banner with a modulo. Tapping a banner records an analytics event and then
 * opens product details or a web page, depending on the banner type. When a shop is given and its
 * issmallshop flag is 1, the banner image is loaded into memory first. It is then overdrawn with
 * the shop's name, delivery rules, opening hours, wrapped address and a notice label before being
 * shown. Otherwise the image is displayed directly, with default_banner shown while loading and on
 * failure.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.BannerActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.ProductDetailsActivity;
import com.fenratix.customer.model.Banner;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.CartViewUpdater;
import com.tracking.analytics.AnalyticsAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    private List<Banner> banners;
    /**
     * Snapshot of the list size taken in the constructor; toRealPosition and the non-looping page
     * count use this value, not the live list.
     */
    private int count;
    /**
     * Stays false until setLoop is called; getCount and toRealPosition read it on every call.
     */
    private boolean loop;
    private DisplayImageOptions options;
    Context context;
    Shop shop;

    public HomeBannerAdapter(Context context, List<Banner> banners, Shop shop) {
        this.context = context;
        this.banners = banners;
        this.shop = shop;
        if (banners == null) count = 0;
        else count = banners.size();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .build();
    }

    public int toRealPosition(int position) {
        // With looping on and 3 banners, position 7 maps to 7 % 3 = 1. With looping off, the
        // position is used unchanged.
        return loop ? position % count : position;
    }

    /**
     * Returns the adapter itself so the call can be chained after the constructor.
     */
    public HomeBannerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (banners == null || banners.size() == 0) return 0;
        // Looping reports Integer.MAX_VALUE pages so the pager can keep scrolling in either
        // direction. Each such position is folded back to a real banner by toRealPosition.
        return loop ? Integer.MAX_VALUE : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Banner banner = banners.get(toRealPosition(position));
        // A new ImageView is built for each page and also serves as the key object handed back to
        // the pager.
        final ImageView v = new ImageView(context);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsAgent.onEvent(context,"banner_click");
                // Only types 2 and 5 navigate; any other type just records the click event.
                switch (banner.getType()) {
                    case 2://商品
                        // The intent is built from MainActivity.mainActivity but started from this
                        // adapter's context.
                        Intent i = new Intent(MainActivity.mainActivity, ProductDetailsActivity.class);
                        i.putExtra("pid", banner.getCustomid());
                        context.startActivity(i);
                        break;
                    case 5://h5
                        Intent j = new Intent(context, BannerActivity.class);
                        j.putExtra("sharetitle", banner.getSharetitle());
                        j.putExtra("url", banner.getUrl());
                        j.putExtra("tagname", banner.getTagname());
                        j.putExtra("sharedes", banner.getSharedes());
                        j.putExtra("shareurl", banner.getShareurl());
                        j.putExtra("shareimgurl", banner.getShareimgurl());
                        j.putExtra("isshare", banner.getIsshare());
                        context.startActivity(j);
                        break;
                }
            }
        });
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Small-shop mode rewrites the banner's url and tagname to the shop info page and the shop
        // name, which a type 5 tap then opens. The Banner object itself is changed, so the new
        // values persist for later binds of the same banner.
        if(shop!=null&&shop.getIssmallshop()==1){
            banner.setUrl(JmsApiClient.getAppWebUrl()+"jmsphp/zg/shopinfo.php?shopid="+shop.getShopid());
            banner.setTagname(shop.getShopname());
            // loadImage only delivers a Bitmap and does not bind it to v, so the result is set on
            // v by hand in onLoadingComplete. On failure or cancel nothing is set, and v stays
            // empty.
            ImageLoader.getInstance().loadImage(banner.getImg(), options,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
                @Override
                public void onLoadingCancelled(String imageUri, View view) {}
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    //复制为可绘制的位图
                    Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // The loaded bitmap is copied as mutable ARGB_8888 so a Canvas can draw on it.
                    // The icons are scaled to 28x28 and 16x16 pixels, and the divider to 1x136.
                    Bitmap rawFreeRun = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_rawfreerun).copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap smallFreeRun = Bitmap.createScaledBitmap(rawFreeRun, 28, 28, true);

                    Bitmap rawRun = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_rawrun).copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap smallRun = Bitmap.createScaledBitmap(rawRun, 28, 28, true);

                    Bitmap rawRed = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_rawred).copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap smallRed = Bitmap.createScaledBitmap(rawRed, 16, 16, true);

                    Bitmap rawLine = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_rawline).copy(Bitmap.Config.ARGB_8888, true);
                    int newWidth = 1;
                    int newHeight = 136;
                    Bitmap lineSmall = Bitmap.createScaledBitmap(rawLine, newWidth, newHeight, true);
                    //进行画布绘制
                    Canvas canvas = new Canvas(bitmapCopy);
                    // All coordinates below are fixed pixel values on the banner bitmap and do not
                    // scale with its actual size.
                    Paint mPaint = new Paint();
                    mPaint.setAntiAlias(true);
                    mPaint.setColor(Color.WHITE);

                    // The shop name is drawn in 34px text with its baseline at (80, 92); the rule
                    // rows below use 20px text.
                    mPaint.setTextSize(34);
                    canvas.drawText(shop.getShopname(), 80, 92, mPaint);
                    mPaint.setTextSize(20);
                    // A freerules value of -1 skips the threshold row, and the delivery-fee row
                    // then moves up from y 163 to y 118. A runrules value of 0 shows a fixed text;
                    // any other value shows the fee formatted by formatYuan.
                    if(shop.getFreerules()!=-1){
                        canvas.drawBitmap(smallFreeRun, 100, 118, mPaint);
                        canvas.drawText("购满"+CartViewUpdater.formatYuan(shop.getFreerules())+"免收配送费", 135, 120+18, mPaint);
                    
            			canvas.drawBitmap(smallRun, 100, 163, mPaint);
                        if(shop.getRunrules()==0){
                        	canvas.drawText("免收配送费", 135,183, mPaint);
                        }else{
                        	canvas.drawText("每单收取配送费"+CartViewUpdater.formatYuan(shop.getRunrules())+"元", 135,183, mPaint);
                        }
                    
                    }else{
                    	canvas.drawBitmap(smallRun, 100, 118, mPaint);
                        if(shop.getRunrules()==0){
                        	canvas.drawText("免收配送费", 135,120+18, mPaint);
                        }else{
                        	canvas.drawText("每单收取配送费"+CartViewUpdater.formatYuan(shop.getRunrules())+"元", 135,120+18, mPaint);
                        }
                    }
                    // A nonzero startmoney adds one more row, at icon y 208 when the threshold row
                    // is drawn, otherwise at 163. In the second case its baseline is 120+18+20+25
                    // = 183, the same as the fee row's second slot.
                    if(shop.getStartmoney()!=0){
                        if(shop.getFreerules()!=-1){
                        	canvas.drawBitmap(smallRun, 100, 208, mPaint);
                            canvas.drawText("满"+CartViewUpdater.formatYuan(shop.getStartmoney())+"元起送",135,228, mPaint);	
                        }else{
                        	canvas.drawBitmap(smallRun, 100, 163, mPaint);
                        	canvas.drawText("满"+CartViewUpdater.formatYuan(shop.getStartmoney())+"元起送",135,120+18+20+25, mPaint);	
                        }
                    }
                    
                    mPaint.setTextSize(18);
                    // A 1x136 divider at x 370 separates the left rules column from the right
                    // column, which starts at x 385 in 18px text.
                    canvas.drawBitmap(lineSmall, 370, 60, mPaint);
                    //营业时间 //跨天
                    if (shop.getShoptime().getBegintime1().getHour()>shop.getShoptime().getEndtime1().getHour()) {
                    	canvas.drawText("营业时间："+shop.getShoptime().getBegintime1().getHour()+":"+shop.getShoptime().getBegintime1().getMinute()+"~次日"+shop.getShoptime().getEndtime1().getHour()+":"+shop.getShoptime().getEndtime1().getMinute(), 385, 120, mPaint);
					}else {
						canvas.drawText("营业时间："+shop.getShoptime().getBegintime1().getHour()+":"+shop.getShoptime().getBegintime1().getMinute()+"~"+shop.getShoptime().getEndtime1().getHour()+":"+shop.getShoptime().getEndtime1().getMinute(), 385, 120, mPaint);
					}
                    //以下是地址实现自动换行
                    TextPaint textPaint= new TextPaint(mPaint);
                    // StaticLayout wraps the address to 250px using the current 18px paint, but it
                    // draws at its own origin. The canvas is therefore translated to (385, 130)
                    // and restored afterwards so later coordinates stay absolute.
                    StaticLayout staticLayout=new StaticLayout("地址："+shop.getAddress().getAddr(), textPaint, 250, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);  
                    canvas.save();  
                    canvas.translate(385, 130);//从385，130开始画  
                    staticLayout.draw(canvas);
                    canvas.restore();//别忘了restore

                    mPaint.setTextSize(16);
                    //公告
    				canvas.drawBitmap(smallRed, 530, 210, mPaint);
    				// The label sits 2px right of the 16px icon, with its baseline 14px below the
    				// icon's top.
    				canvas.drawText("店铺公告", 530+16+2, 210+12+2, mPaint);
                    
                    // Only bitmapCopy is kept by the view. The scaled and raw helper bitmaps have
                    // already been drawn into it, so they are recycled right after.
                    v.setImageBitmap(bitmapCopy);
                    //回收位图
                    smallFreeRun.recycle();
                    smallRun.recycle();
                    smallRed.recycle();
                    lineSmall.recycle();
                    rawFreeRun.recycle();
                    rawRun.recycle();
                    rawRed.recycle();
                    rawLine.recycle();
                }
            });
        }else{
            // Other banners load straight into v with the placeholder options built in the
            // constructor.
            ImageLoader.getInstance().displayImage(banner.getImg(), v, options);
        }
        // The page view is added before returning so the pager can match it in isViewFromObject.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
