/*
 * Parses the home-page popup response and, when its code is 1, builds up to three pages from the
 * open entries: a red-packet list, an HTML notice and an image view. The pages go into a ViewPager
 * with a circle indicator, inside a PopupWindow shown centered over the fragment's lv_newshop.
 * Clicking a page other than the last moves to the next page. Clicking the last page, or the
 * surrounding dialog view, dismisses the popup. It reads the fragment's mActivity and lv_newshop.
 */
package com.fenratix.customer.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.adapter.EdmAdapter;
import com.fenratix.customer.adapter.RedAdapter;
import com.fenratix.customer.model.Edm;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

class NewPageEdmCallback extends HttpCallBack {

    // 判断首页活动广告信息
    final NewPageFragment fragment;

    NewPageEdmCallback(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        // The TypeToken keeps the generic Result<Edm> type for Gson, and the raw casts then take
        // the Edm out of the wrapper.
        Edm edm = (Edm) ((Result) new Gson().fromJson(t, new TypeToken<Result<Edm>>() {
        }.getType())).getResult();
        // Any code other than 1 shows nothing.
        if (edm.getCode() == 1) {
            List<Edm.homewin> list = edm.getHomewin();
            Edm.homewin redPacketWin = null;
            Edm.homewin noticeWin = null;
            Edm.homewin imageWin = null;
            // 按效果类型取出已开启的弹窗：1 红包，2 公告，4 图片
            for (Edm.homewin homewin : list) {
                // Within one type, a later open entry replaces an earlier one, so the last one in
                // the list is used; types other than 1, 2 and 4 are ignored.
                switch (homewin.getXiaoguoleixing()) {
                    case "1":
                        if (homewin.getIsopen() == 0) {
                            redPacketWin = homewin;
                        }
                        break;
                    case "2":
                        if (homewin.getIsopen() == 0) {
                            noticeWin = homewin;
                        }
                        break;
                    case "4":
                        if (homewin.getIsopen() == 0) {
                            imageWin = homewin;
                        }
                        break;
                    default:
                        break;
                }
            }

            // The order of the adds fixes the page order: red packet, then notice, then image. For
            // example, only a notice and an image give two pages, with the notice first.
            final ArrayList pages = new ArrayList();
            // The red-packet page is added only when the entry has at least one available red
            // packet.
            if (redPacketWin != null && redPacketWin.getAvailablered() != null && redPacketWin.getAvailablered().size() > 0) {
                View redPacketView = View.inflate(fragment.mActivity, R.layout.dialog_red_packet, null);
                RecyclerView recyclerview = (RecyclerView) redPacketView.findViewById(R.id.dialog_fragment_red_packet_lv);
                ((TextView) redPacketView.findViewById(R.id.dialog_fragment_red_packet_tv)).setText((new StringBuilder()).append("\u606D\u559C\u60A8\u83B7\u5F97").append(redPacketWin.getAvailablered().size()).append("\u4E2A\u7EA2\u5305").toString());
                recyclerview.setLayoutManager(new LinearLayoutManager(fragment.mActivity));
                // The list shows the same available red packets that were counted for the header
                // text.
                recyclerview.setAdapter(new RedAdapter(fragment.mActivity, redPacketWin.getAvailablered()));
                pages.add(redPacketView);
            }
            if (noticeWin != null) {
                TextView noticeView = new TextView(fragment.mActivity);
                // The notice text is rendered from HTML, not shown as raw markup.
                noticeView.setText(Html.fromHtml(noticeWin.getGonggaoxinxi()));
                noticeView.setPadding(DensityUtil.dpToPx(20), DensityUtil.dpToPx(150), DensityUtil.dpToPx(20), 0);
                noticeView.setTextColor(Color.argb(194, 51, 51, 51));
                noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
                noticeView.setBackgroundResource(R.drawable.bg_notice);
                pages.add(noticeView);
            }
            if (imageWin != null) {
                ImageView imageView = new ImageView(fragment.mActivity);
                // No picture is set on the view here; the getTupian value is only stored as its
                // tag.
                imageView.setTag(imageWin.getTupian());
                pages.add(imageView);
            }
            // With no pages, no popup is created.
            if (pages.size() != 0) {
                View edmView = View.inflate(fragment.mActivity, R.layout.dialog_edm, null);
                CirclePageIndicator indicator = (CirclePageIndicator) edmView.findViewById(R.id.dialog_fragment_circle_pager_icon);
                final ViewPager viewPager = (ViewPager) edmView.findViewById(R.id.dialog_fragment_circle_pager_vp);
                viewPager.setAdapter(new EdmAdapter(fragment.mActivity, pages));
                indicator.setViewPager(viewPager);
                // The popup is as wide as the screen and uses MATCH_PARENT for its height.
                final PopupWindow pop = new PopupWindow(edmView, ScreenUtil.getScreenWidth(fragment.mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
                pop.showAtLocation(fragment.lv_newshop, Gravity.CENTER, 0, 0);
                // A single page needs no indicator or paging, so clicking that page closes the
                // popup at once.
                if (pages.size() == 1) {
                    indicator.setVisibility(View.GONE);
                    ((View) pages.get(pages.size() - 1)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            pop.dismiss();
                        }
                    });
                } else {
                    // 点击非最后一页时翻到下一页
                    for (int i = 0; i < pages.size(); i++) {
                        // The last page is skipped here; its close listener is attached only by
                        // onPageSelected.
                        if (i != pages.size() - 1) {
                            // The loop counter is copied into a final local so the anonymous
                            // listener can capture it.
                            final int index = i;
                            ((View) pages.get(i)).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    viewPager.setCurrentItem(index + 1);
                                }
                            });
                        }
                    }

                }
                // Clicking the dialog view outside the pages dismisses the popup, whatever page is
                // shown.
                edmView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                // The listener is registered on the indicator, which is bound to the pager through
                // setViewPager.
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // 只有翻到最后一页时，点击最后一页才关闭弹窗
                        if (position == pages.size() - 1) {
                            ((View) pages.get(pages.size() - 1)).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    pop.dismiss();
                                }
                            });
                        } else {
                            ((View) pages.get(pages.size() - 1)).setOnClickListener(null);
                        }
                    }
                });
            }
        }
    }
}
