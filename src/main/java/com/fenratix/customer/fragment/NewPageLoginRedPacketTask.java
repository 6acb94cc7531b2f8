/*
 * Runs a red-packet request for the logged-in user and, when the server reports code "1" with
 * available red packets, shows them in a full-screen popup. The red-packet page is the only view
 * added to the page list, so the popup opens with exactly one page. In that case the indicator is
 * hidden and a tap on the page dismisses the popup. The page-change listener gives the same
 * tap-to-close behavior to the last page for multi-page lists, and only while that page is
 * selected.
 */
package com.fenratix.customer.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.adapter.EdmAdapter;
import com.fenratix.customer.adapter.RedAdapter;
import com.fenratix.customer.model.Edm;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpCallBack;

class NewPageLoginRedPacketTask implements Runnable {
    final NewPageFragment fragment;

    NewPageLoginRedPacketTask(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        JmsApiClient.getInstance().redLogin(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // RedPacketToken is a TypeToken subclass, so Gson receives Result<Edm.homewin>
                // with its generic argument; the callback passed in is ignored.
                Result wrapper = new Gson().fromJson(response, new RedPacketToken(this).getType());
                Edm.homewin homewin = (Edm.homewin)wrapper.getResult();
                // The code is compared as the string "1", so a null code would throw here rather
                // than skip the popup.
                if (homewin.getCode().equals("1")) {
                    ArrayList pages = new ArrayList();
                    View page;
                    RecyclerView redList;
                    TextView titleView;
                    // The red-packet page is built only when the list is non-empty, and its title
                    // includes the list's size.
                    if (homewin.getAvailablered() != null && homewin.getAvailablered().size() > 0) {
                        page = View.inflate(fragment.mActivity, R.layout.dialog_red_packet, null);
                        redList = (RecyclerView)page.findViewById(R.id.dialog_fragment_red_packet_lv);
                        titleView = (TextView)page.findViewById(R.id.dialog_fragment_red_packet_tv);
                        String title = "恭喜您获得" + homewin.getAvailablered().size() + "个红包";
                        titleView.setText(title);
                        redList.setLayoutManager(new LinearLayoutManager(fragment.mActivity));
                        redList.setAdapter(new RedAdapter(fragment.mActivity, homewin.getAvailablered()));
                        pages.add(page);
                    }

                    // With no pages, nothing is shown.
                    if (pages.size() != 0) {
                        page = View.inflate(fragment.mActivity, R.layout.dialog_edm, null);
                        CirclePageIndicator indicator = (CirclePageIndicator)page.findViewById(R.id.dialog_fragment_circle_pager_icon);
                        ViewPager pager = (ViewPager)page.findViewById(R.id.dialog_fragment_circle_pager_vp);
                        pager.setAdapter(new EdmAdapter(fragment.mActivity, pages));
                        indicator.setViewPager(pager);
                        // The popup is as wide as the screen and fills the parent's height.
                        // lv_newshop is only the anchor whose window hosts it, and the popup is
                        // centered in it.
                        PopupWindow popupWindow = new PopupWindow(page, ScreenUtil.getScreenWidth(fragment.mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
                        popupWindow.showAtLocation(fragment.lv_newshop, Gravity.CENTER, 0, 0);
                        // A single page has nothing to swipe to, so the indicator is hidden and
                        // the close listener is set at once instead of waiting for a page change.
                        if (pages.size() == 1) {
                            indicator.setVisibility(View.GONE);
                            ((View)pages.get(pages.size() - 1)).setOnClickListener(new DismissClickListener(this, popupWindow));
                        }

                        indicator.setOnPageChangeListener(new LastPageDismissListener(this, pages, popupWindow));
                    }
                }

            }
        });
    }

    /**
     * Exists only so the generic type Result<Edm.homewin> is captured; the constructor argument is
     * unused.
     */
    static class RedPacketToken extends TypeToken<Result<Edm.homewin>> {
        RedPacketToken(Object callback) {
        }
    }

    /**
     * Closes the given popup on any click of the view it is set on.
     */
    static class DismissClickListener implements View.OnClickListener {
        final PopupWindow popupWindow;

        DismissClickListener(Object callback, PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }

    /**
     * Moves close-on-tap onto the last page as pages are selected.
     */
    static class LastPageDismissListener implements ViewPager.OnPageChangeListener {
        final ArrayList pages;
        final PopupWindow popupWindow;

        LastPageDismissListener(Object callback, ArrayList pages, PopupWindow popupWindow) {
            this.pages = pages;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 只有翻到最后一页时，点击最后一页才关闭弹窗
            View last = (View) pages.get(pages.size() - 1);
            // The listener on the last page is reset on every selection. With 3 pages, selecting
            // index 2 sets it, and moving back to index 1 removes it, so tapping the last page
            // closes the popup only while it is showing.
            last.setOnClickListener(position == pages.size() - 1 ? new DismissClickListener(this, popupWindow) : null);
        }
    }
}
