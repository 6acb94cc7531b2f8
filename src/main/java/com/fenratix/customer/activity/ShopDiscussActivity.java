/*
 * Shows a shop screen with two swipeable pages: the ShopDiscussFragment page first and the
 * ShopDetailsFragment page second, with a tab indicator and a line indicator bound to the same
 * ViewPager. findViewById sets the title, the indicator look and the share button, and setListener
 * builds the fragments and adapter, so it needs the views found earlier to exist. The shop name
 * and id come from the HomeInfo singleton, and the next shop's data wins whenever getNextshop() is
 * not null.
 */
package com.fenratix.customer.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.fragment.ShopDetailsFragment;
import com.fenratix.customer.fragment.ShopDiscussFragment;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.util.ScreenUtil;
import com.fenratix.customer.util.WeChatShare;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 店铺详情
 * 
 * @ClassName: ShopDiscussActivity
 * 
 * @Description: 店铺详情
 */
public class ShopDiscussActivity extends BaseActivity {

	private FragmentPagerAdapter mAdapter;
	/**
	 * Static handle to the instance, assigned in loadViewLayout, so it points at the most recently
	 * laid-out screen.
	 */
	public static ShopDiscussActivity mainActivity;

	private LinePageIndicator ll_main_line;

	private TabPageIndicator ll_main_tab;

	ArrayList<Fragment> fragmentList;

	ViewPager mViewPager;

	private ShopDiscussFragment shopingFragment;

	public ShopDetailsFragment pageFragment;

	@Override
	protected void findViewById() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.back);
		ll_back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_main_tab = (TabPageIndicator) this.findViewById(R.id.ll_main_tab);

		ll_main_line = (LinePageIndicator) this.findViewById(R.id.ll_main_line);
		TextView tv_title = (TextView) findViewById(R.id.main_title);

		// 获取当前店铺信息
		String shopname = HomeInfo.getInstance().getShopname();

		// A set next shop overrides the default name, and its long name is shown instead.
		if (HomeInfo.getInstance().getNextshop() != null) {

			shopname = HomeInfo.getInstance().getNextshop().getShop()
					.getShopLongName();
		}

		// Concatenating with "" means a null name is shown as the text "null" instead of failing.
		tv_title.setText("" + shopname);

		final String shopimg = getIntent().getStringExtra("shopimg");
		ll_main_line.setSelectedColor(Color.rgb(255, 91, 59));
		// Colour 0 is fully transparent, so only the selected segment of the line is drawn.
		ll_main_line.setUnselectedColor(0);

		// Line and gap are each a quarter of the screen width; on a 1080 px screen that is a 270
		// px line and a 270 px gap.
		ll_main_line.setGapWidth(ScreenUtil.getScreenWidth(this) / 4);
		ll_main_line.setLineWidth(ScreenUtil.getScreenWidth(this) / 4);
		ll_main_line.setStrokeWidth(org.kymjs.kjframe.utils.DensityUtils.dip2px(this, 2.0F));
		mViewPager = (ViewPager) this.findViewById(R.id.view_main_pager);
		// Keeps up to two pages on each side alive, so neither fragment is torn down when swiping
		// between them.
		mViewPager.setOffscreenPageLimit(2);
		TextView tv_share = (TextView) findViewById(R.id.tv_share);
		// The share button is visible only when the intent carries a non-empty "shopimg", though
		// the click listener is attached either way.
		if (!TextUtils.isEmpty(shopimg)) {
			tv_share.setVisibility(View.VISIBLE);
		} else {
			tv_share.setVisibility(View.GONE);
		}

		tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image loads asynchronously, and sharing happens only in onLoadingComplete,
				// so a failed or cancelled load does nothing.
				ImageLoader.getInstance().loadImage(shopimg,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap bitmap) {

								// 分享这个店铺

								String shopid = HomeInfo.getInstance()
										.getShopid();

								// The id and name are read again when loading finishes, so they
								// follow HomeInfo at that moment and use the same next-shop rule
								// as the title.
								if (HomeInfo.getInstance().getNextshop() != null) {

									shopid = HomeInfo.getInstance()
											.getNextshop().getShop().getShopid();
								}

								String shopname = HomeInfo.getInstance()
										.getShopname();

								if (HomeInfo.getInstance().getNextshop() != null) {

									shopname = HomeInfo.getInstance()
											.getNextshop().getShop()
											.getShopLongName();
								}
								// The link is built by appending the shop id, and the current time
								// in milliseconds is passed as a string.
								WeChatShare
										.shareWithDialog(
												ShopDiscussActivity.this,
												"http://weixin.store.example/index.php/App/Store/index/shopid/"
														+ shopid,
												shopname,
												"一键下单快速达，大家快来逛逛吧！",
												-1,
												String.valueOf(System
														.currentTimeMillis()),
												bitmap, mViewPager);

							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
			}
		});

	}

	/**
	 * Lets the fragments reach the shared pager.
	 */
	public ViewPager getViewPager() {
		return mViewPager;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_tabpager);
		mainActivity = this;
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		// Insertion order fixes page indices, with discussion at 0 and details at 1.
		fragmentList = new ArrayList<Fragment>();
		shopingFragment = new ShopDiscussFragment(this);
		fragmentList.add(shopingFragment);
		pageFragment = new ShopDetailsFragment(this);
		fragmentList.add(pageFragment);

		mAdapter = new ShopDiscussPagerAdapter(this,
				getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// The indicators are bound only after the adapter is set, because the indicator library
		// rejects a pager with no adapter.
		ll_main_tab.setViewPager(mViewPager);
		ll_main_line.setViewPager(mViewPager);

	}


}
