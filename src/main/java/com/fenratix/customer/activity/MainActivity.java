/*
 * Hosts the four main tabs, home, shopping, orders and me, in a ViewPager bound to a
 * HomeTabPageIndicator. It registers on EventBus so each Product event updates the cart badge with
 * the number of products in ShoppingCart. Other screens can switch tabs by sending a "flag" extra
 * that onNewIntent reads. Pressing back twice within two seconds ends the process. A static
 * reference to the instance is kept in mainActivity.
 */
package com.fenratix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.BaseActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.fragment.MeFragment;
import com.fenratix.customer.fragment.NewPageFragment;
import com.fenratix.customer.fragment.OrderFragment;
import com.fenratix.customer.fragment.ShopingFragment;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.toast.ToastUtil;
import com.tracking.analytics.AnalyticsAgent;
import com.viewpagerindicator.HomeTabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	private HomeTabPageIndicator indicator;

	private ViewPager mViewPager;

	private FragmentPagerAdapter mAdapter;

	ArrayList<Fragment> fragmentList;

	private static final String metiptag = "me";

	private static final String shoppingtiptag = "shopping";

	private long mClickTime;

	private SharedPreferences preferences;

	public NewPageFragment pageFragment;

	public ViewPager getViewPager() {
		return mViewPager;
	}

	private ShopingFragment shopingFragment;

	private OrderFragment orderFragment;

	public OrderFragment getOrderFragement() {
		return orderFragment;
	}

	private MeFragment meFragment;

	public static MainActivity mainActivity;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.main);
		// Registered while the layout loads, so Product events are received from the start.
		EventBus.getDefault().register(this);
		mainActivity = this;
		preferences = getSharedPreferences("phone",Activity.MODE_PRIVATE);

	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// With four pages, a limit of 4 keeps all the other fragments alive, so switching tabs
		// does not rebuild them.
		mViewPager.setOffscreenPageLimit(4);
		indicator = (HomeTabPageIndicator) findViewById(R.id.homepager_indicator);
	}

	@Override
	protected void processLogic() {
		// The order of the adds sets the tab positions, 0 home, 1 shopping, 2 orders, 3 me, and
		// onNewIntent depends on those indexes.
		fragmentList = new ArrayList<Fragment>();
		pageFragment = new NewPageFragment(this);
		fragmentList.add(pageFragment);
		shopingFragment = new ShopingFragment(this);
		fragmentList.add(shopingFragment);
		orderFragment = new OrderFragment(this);
		fragmentList.add(orderFragment);
		meFragment = new MeFragment(this);
		fragmentList.add(meFragment);
		mAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		indicator.setViewPager(mViewPager);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Flag "0" jumps to shopping. Flag "1" jumps to orders and to the first page of its inner
		// pager. Any other flag, or none, leaves the current tab; false turns off the scroll
		// animation.
		String flag = intent.getStringExtra("flag");
		if ("0".equals(flag)) {
			mViewPager.setCurrentItem(1, false);
		} else if ("1".equals(flag)) {
			mViewPager.setCurrentItem(2, false);
			orderFragment.getViewpager().setCurrentItem(0, false);
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		
	}

	/**
	 * 监听购物车中商品数量的变化
	 * 
	 * @param data
	 *            商品信息
	 */
	public void onEventMainThread(Product data) {
		// The badge is the sum of products over every Shoppinglist; lists holding 2 and 3 products
		// show "5", and a total of 0 hides it. Nothing happens if the indicator has no tip view
		// for the tag.
		TextView view = indicator.getTipsView(shoppingtiptag);
		if (view != null) {
			int size = 0;
			for (Shoppinglist li : ShoppingCart.getInstance().getShoppinglist()) {
				size += li.getProducts().size();
			}
			if (size == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				view.setText(size + "");
			}
		}

	}

	/**
	 * 返回键回调
	 */
	@Override
	public void onBackPressed() {
		// mClickTime starts at 0, so the first press always shows the toast. Presses at t=0 and
		// t=1500 ms exit; presses at t=0 and t=2500 ms only record the new time.
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - mClickTime) < 2000) {
			AnalyticsAgent.onAppExit(this);
			Process.killProcess(Process.myPid());
		} else {
			mClickTime = curClickTime;
			ToastUtil.show("再次点击退出星橙");
		}
	}

	

}
