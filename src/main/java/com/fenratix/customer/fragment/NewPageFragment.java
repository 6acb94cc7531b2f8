/*
 * Drives the home screen: it picks a point, then loads nearby shops for that point with the
 * current category (shopCategory1) and sort (shortid). The point is the default address, the
 * located address, or a fresh location fix. initdata restarts at page 1 and also brings banners
 * and categories through its callback. loadShop fetches a single page for sort or category changes
 * and pull-up paging. The shared state pageno, shortid, shopCategory1 and homeshoplist is mutated
 * directly by the static nested listeners, each of which holds the fragment. Category and sort
 * popups share one PopupWindow anchored under mFlowLayout.
 */
package com.fenratix.customer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomeAddressActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeCommitMoneyActivity;
import com.fenratix.customer.adapter.HomeBannerAdapter;
import com.fenratix.customer.adapter.ShopAdapter;
import com.fenratix.customer.adapter.TypeListAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Address.Gps;
import com.fenratix.customer.model.AddressList;
import com.fenratix.customer.model.Banner;
import com.fenratix.customer.model.Home.Promotionbar;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.HomeShop;
import com.fenratix.customer.model.HomeShopList;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.util.AppHelper;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.LocationHelper;
import com.fenratix.customer.util.ScreenUtil;
import com.fenratix.customer.util.UserDataSync;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 首页：定位/收货地址、附近店铺列表（分类、排序、分页）、广告和红包弹窗
 */
public class NewPageFragment extends Fragment {
	MainActivity mActivity;
	/**
	 * Pull-to-refresh wrapper; the RecyclerView inside it provides the first visible position that
	 * decides whether mFlowLayout shows.
	 */
	public PullToRefreshObservableRecyclerView lv_newshop;
	ShopAdapter homeShopAdapter;
	/**
	 * Handed to ShopAdapter in onViewCreated; AppendShopsCallback appends pages to this list and
	 * then notifies that adapter.
	 */
	List<HomeShop> homeshoplist = new ArrayList<HomeShop>();
	HomeShopList list;
	/**
	 * Backs the category popup; CategoryItemClickListener indexes it with the clicked row
	 * position.
	 */
	List<HomeShopList.Stvs> mStvsList;
	/** 店铺分类id，null为全部 */
	String shopCategory1;
	/** 排序：0距离，1销量，2起送价 */
	int shortid;
	/**
	 * Page last requested. initdata and the sort/category listeners reset it to 1, and pull-up
	 * adds 1. AppendShopsCallback subtracts 1 on failure or an empty page; for example, at page 3
	 * a pull-up asks for 4, and an empty answer sets it back to 3.
	 */
	int pageno = 1;
	int lastshop = 1;
	boolean issearch;
	/**
	 * While true, onEventMainThread(AddressList) ignores incoming address lists.
	 */
	boolean isloading;
	/** 列表滚过排序栏后悬浮显示的分类/排序栏 */
	public View mFlowLayout;
	/**
	 * One slot shared by both popups; showPopup replaces it each time, and the header listeners
	 * use isShowing on it to toggle.
	 */
	PopupWindow mPopupwindowCenter;
	TextView newhome_tv_shoppaixug;
	TextView nuehome_tv_shopfenleig;
	TextView tv_address;
	TextView tv_noshop_tips;
	LinearLayout ll_noshop;
	/**
	 * setHomeHeadViewPager reads its size to choose the pager mode, and BannerPageChangeListener
	 * uses that size as the modulus for the indicator dots.
	 */
	List<Banner> bannersList;
	List<Promotionbar> promotionbars;
	/**
	 * This is the same list object that UserInfo returns in onCreateView, unless an AddressList
	 * event swaps it; onEventMainThread(Address) edits it in place.
	 */
	List<Address> location;
	/**
	 * Set to null whenever the point changes (new address, POI or address list), before the list
	 * is reloaded.
	 */
	List<Shop> shoplist;
	private View view;
	private AutoScrollViewPager viewPager;

	public NewPageFragment() {
	}

	public NewPageFragment(MainActivity activity) {
		super();
		this.mActivity = activity;
	}

	static void show(String response) {
		// The empty-string concatenation turns a null response into the text "null" instead of
		// passing null to Log.
		Log.d("NewPageFragment", "" + response);
	}

	/**
	 * 加载第一页店铺、分类和banner；address不为空时设为默认地址
	 */
	final void initdata(String category, int sort, double lat, double lng, boolean iscached, Address address) {
		// Resetting pageno before the request means a later pull-up continues from page 2 of this
		// new result.
		pageno = 1;
		JmsApiClient.getInstance().getHomeShopList(lat, lng, pageno, category, String.valueOf(sort),
				new NewPageHomeDataCallback(this, category, address), iscached);
	}

	/**
	 * The page number is passed to the callback so it can tell which page answered; the cache flag
	 * is always false here.
	 */
	final void loadShop(double lat, double lng, int pageno, String category, int sort) {
		JmsApiClient.getInstance().getHomeShopList(lat, lng, pageno, category, String.valueOf(sort),
				new NewPageShopPageCallback(this, pageno), false);
	}

	final void loadbciddata(double lat, double lng, boolean iscached) {
		// Reloads page 1 with the category and sort currently selected and no default-address
		// change.
		initdata(shopCategory1, shortid, lat, lng, iscached, null);
	}

	/** 首页活动弹窗 */
	final void loadEdm(double lat, double lng) {
		JmsApiClient.getInstance().getEdm(lat, lng, new NewPageEdmCallback(this));
	}

	/** 周边配送员人数 */
	final void loadRenshu(String shopid) {
		JmsApiClient.getInstance().rimDelivery(shopid, new CourierCountCallback(this));
	}

	/**
	 * Builds a fresh header each call. No banners hides the pager. One banner gives a non-looping
	 * adapter and no dots. Several banners give one dot each, the first enabled, plus a looping
	 * adapter that auto-scrolls every 1500 ms. setCurrentItem(size * 10) starts far from position
	 * 0 on the first banner: with 3 banners it starts at item 30, and 30 % 3 = 0.
	 */
	final void setHomeHeadViewPager(Shop shop) {
		View headView = View.inflate(mActivity, R.layout.layout_home_headview, null);
		homeShopAdapter.setHeaderView(headView);
		headView.findViewById(R.id.ll_promotion).setVisibility(View.GONE);
		LinearLayout ll = (LinearLayout) headView.findViewById(R.id.ll_promotion_indicator);
		viewPager = (AutoScrollViewPager) headView.findViewById(R.id.vp_promotion);
		if (bannersList == null || bannersList.size() == 0) {
			viewPager.setVisibility(View.GONE);
		} else if (bannersList.size() == 1) {
			viewPager.setAdapter(new HomeBannerAdapter(mActivity, bannersList, shop).setLoop(false));
		} else {
			for (int i = 0; i < bannersList.size(); i++) {
				ImageView point = new ImageView(mActivity);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are in pixels, so the dot spacing is 20 px regardless of
				// screen density.
				param.rightMargin = 20;
				point.setLayoutParams(param);
				point.setBackgroundResource(R.drawable.selector_indicator);
				point.setEnabled(i == 0);
				ll.addView(point);
			}
			viewPager.setAdapter(new HomeBannerAdapter(mActivity, bannersList, shop).setLoop(true));
			viewPager.setOnPageChangeListener(new BannerPageChangeListener(this, ll));
			viewPager.setInterval(1500);
			viewPager.startAutoScroll(1500);
			viewPager.setCurrentItem(bannersList.size() * 10);
		}
		// The courier count is requested for the first shop in the current list only, and only
		// when the list is non-empty.
		if (homeshoplist != null && homeshoplist.size() > 0) {
			loadRenshu(homeshoplist.get(0).getShopid());
		}
	}

	/** 店铺分类弹窗 */
	public void initmPopupWindowViewCenter(TextView tv) {
		// Shows mStvsList in a plain white ListView; picking a row sets the category on the
		// fragment and reloads page 1.
		ListView listView = new ListView(mActivity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new TypeListAdapter(mActivity, mStvsList));
		listView.setOnItemClickListener(new CategoryItemClickListener(this, tv));
		showPopup(listView, new CategoryPopupDismissListener(this), new CategoryPopupTouchListener(this));
	}

	/** 店铺排序弹窗 */
	public void paixuinitmPopupWindowViewCenter(TextView tv) {
		LinearLayout sortView = new LinearLayout(mActivity);
		sortView.setOrientation(LinearLayout.VERTICAL);
		sortView.setBackgroundColor(Color.WHITE);
		// The order of names, the order of clicks and the shortid values 0, 1, 2 must stay
		// aligned, or the label shown will not match the sort applied.
		String[] names = {"距离排序", "销售数量排序", "起送价排序"};
		View.OnClickListener[] clicks = {new SortByDistanceListener(this, tv), new SortBySalesListener(this, tv),
				new SortByStartPriceListener(this, tv)};
		for (int i = 0; i < names.length; i++) {
			TextView item = new TextView(mActivity);
			item.setText(names[i]);
			item.setPadding(DensityUtil.dpToPx(15), DensityUtil.dpToPx(12), DensityUtil.dpToPx(15), DensityUtil.dpToPx(12));
			item.setOnClickListener(clicks[i]);
			sortView.addView(item);
		}
		showPopup(sortView, new SortPopupDismissListener(this), new SortPopupTouchListener(this));
	}

	/**
	 * The content sits at the top of a full-height container with a half-transparent black
	 * background (alpha 128). The window is screen-wide, dropped below mFlowLayout, and focusable.
	 * A touch anywhere in the container, content included, runs the touch listener, which
	 * dismisses the popup.
	 */
	private void showPopup(View content, PopupWindow.OnDismissListener dismissListener, View.OnTouchListener touchListener) {
		LinearLayout popupView = new LinearLayout(mActivity);
		popupView.setOrientation(LinearLayout.VERTICAL);
		popupView.setBackgroundColor(Color.argb(128, 0, 0, 0));
		popupView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		popupView.setOnTouchListener(touchListener);// 点击列表以外的区域关闭
		mPopupwindowCenter = new PopupWindow(popupView, ScreenUtil.getScreenWidth(mActivity),
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setOutsideTouchable(true);
		// A non-null background together with outside-touchable lets PopupWindow close on taps
		// outside its bounds.
		mPopupwindowCenter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupwindowCenter.setOnDismissListener(dismissListener);
		mPopupwindowCenter.showAsDropDown(mFlowLayout);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();
		// The inflated view is cached across onCreateView calls. A reused view must leave its old
		// parent first, because adding a view that still has a parent throws
		// IllegalStateException.
		if (view == null)
			view = inflater.inflate(R.layout.fragment_new_page, container, false);
		else if (view.getParent() != null)// 重建视图时先从旧的父视图移出
			((ViewGroup) view.getParent()).removeView(view);
		location = UserInfo.getInstance().getAddresses();// 获取所有地址列表
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs on every view creation, including a reused cached view, so the listeners and a new
		// ShopAdapter over the same homeshoplist are attached again each time.
		lv_newshop = (PullToRefreshObservableRecyclerView) view.findViewById(R.id.lv_newshop);
		ObservableRecyclerView recyclerView = lv_newshop.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		// Shows the floating bar once the first visible item position is 1 or more, and hides it
		// at position 0.
		recyclerView.setOnScrollListener(new FlowBarScrollListener(this));
		lv_newshop.setOnRefreshListener(new ShopRefreshListener(this));
		mFlowLayout = view.findViewById(R.id.ll_flow);
		nuehome_tv_shopfenleig = (TextView) view.findViewById(R.id.nuehome_tv_shopfenleig);
		newhome_tv_shoppaixug = (TextView) view.findViewById(R.id.newhome_tv_shoppaixug);
		nuehome_tv_shopfenleig.setOnClickListener(new CategoryClickListener(this));
		newhome_tv_shoppaixug.setOnClickListener(new SortClickListener(this));
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setOnClickListener(new AddressClickListener(this));
		ll_noshop = (LinearLayout) view.findViewById(R.id.ll_noshop);
		tv_noshop_tips = (TextView) view.findViewById(R.id.tv_noshop_tips);
		view.findViewById(R.id.tv_change_addr).setOnClickListener(new ChangeAddressClickListener(this));
		homeShopAdapter = new ShopAdapter(mActivity, homeshoplist, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroyView, so events arrive only while a view
		// exists.
		EventBus.getDefault().register(this);
		// There are three start paths. A guest gets a location fix. A signed-in user with a
		// default address loads shops and the event popup from that address's coordinates. A
		// signed-in user without one gets a location fix.
		if (!UserInfo.getInstance().isIslogin()) { // 未登陆用户
			LocationHelper.requestLocation(new NewPageGuestLocationCallback(this), true);
		} else { // 已登陆
			UserDataSync.uploadLocation();
			Address address = UserInfo.getInstance().getDefaultAddress();
			if (address != null) {// 登陆之前有设置过默认地址
				tv_address.setText(address.getAddr());
				initdata(shopCategory1, shortid, address.getGps().getLatitude(), address.getGps().getLongitude(), true, null);
				loadEdm(address.getGps().getLatitude(), address.getGps().getLongitude());
			} else {// 登陆了没设置默认
				LocationHelper.requestLocation(new NewPageNoDefaultAddressLocationCallback(this), true);
			}
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 is shared by both address-picker launches. Result 1000 carries a
		// scanned recharge code, and result 2000 carries a chosen address; a null Intent is
		// ignored.
		if (requestCode == 1000 && data != null) {
			if (resultCode == 1000) {// 扫码充值
				Intent intent = new Intent(getActivity(), MeCommitMoneyActivity.class);
				intent.putExtra("code", data.getStringExtra("code"));
				startActivity(intent);
			} else if (resultCode == 2000) {// 选择了收货地址
				Address address = (Address) data.getSerializableExtra("address");
				// The cached shops and categories are dropped before the reload. Passing the
				// address makes initdata's callback apply it as the default.
				shoplist = null;
				CategoryPopup.clearCategories();
				initdata(shopCategory1, shortid, address.getGps().getLatitude(), address.getGps().getLongitude(), true, address);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The system can call this before the header exists, so viewPager may still be null.
		if (viewPager != null) {
			if (isVisibleToUser) {
				viewPager.startAutoScroll();// 继续轮播
			} else {
				viewPager.stopAutoScroll();// 停止轮播
			}
		}
	}

	public void onEventMainThread(Gps gps) {
		// A Gps event only triggers a new location fix; its own values are not used.
		LocationHelper.requestLocation(new NewPageRefreshLocationCallback(this), true);
	}

	public void onEventMainThread(Address address) {
		// Clears type 1 on every stored address, then appends the new one and shows its text; the
		// new address's own type is left as it arrived.
		for (Address addr : location) {
			if (1 == addr.getType()) {
				addr.setType(0);// 切换默认地址
			}
		}
		location.add(address);
		tv_address.setText(address.getAddr());
	}

	public void onEventMainThread(AddressList addressList) {
		if (!isloading) {
			// The swapped-in list replaces the one taken from UserInfo; shops are then reloaded
			// from the default address, or a location fix is taken when there is none.
			this.location = addressList.getLocation();// 更新位置列表
			shoplist = null;
			CategoryPopup.clearCategories();
			Address address = UserInfo.getInstance().getDefaultAddress();
			if (address == null) {// 登陆了没设置默认
				LocationHelper.requestLocation(new NewPageAddressListLocationCallback(this), true);
			} else {
				tv_address.setText(address.getAddr());
				initdata(shopCategory1, shortid, address.getGps().getLatitude(), address.getGps().getLongitude(), true, null);
			}
		}
	}

	public void onEventMainThread(Login login) {
		// A pending code held in HomeInfo is used once: the recharge screen opens, and the code is
		// cleared so a later Login event does not reopen it.
		if (HomeInfo.getInstance().getCode() != null) {
			Intent intent = new Intent(getActivity(), MeCommitMoneyActivity.class);
			intent.putExtra("code", HomeInfo.getInstance().getCode());
			startActivity(intent);
			HomeInfo.getInstance().setCode(null);
		}
		if (!UserInfo.getInstance().isIslogin()) { // 退出登录
			LocationHelper.requestLocation(new NewPageLogoutLocationCallback(this), true);
		} else {// 登录时获得的红包
			// Posting defers the red-packet task until lv_newshop's message queue runs it, after
			// this event handler returns.
			lv_newshop.post(new NewPageLoginRedPacketTask(this));
		}
	}

	public void onEventMainThread(PoiInfo poi) {
		// Shops load at once from the offset coordinate, while the reverse geocode uses the raw
		// poi.location. The loading dialog shown here is dismissed by PoiLocationGeoCoderListener.
		final LatLng latLng = AppHelper.offsetCoordinate(poi.location.latitude, poi.location.longitude);
		GeoCoder gc = GeoCoder.newInstance();
		initdata(shopCategory1, shortid, latLng.latitude, latLng.longitude, true, null);
		tv_address.setText(poi.name);
		DialogUtils.showLoading(getActivity(), "");
		gc.setOnGetGeoCodeResultListener(new PoiLocationGeoCoderListener(this, latLng, poi, gc));
		gc.reverseGeoCode(new ReverseGeoCodeOption().location(poi.location));
	}

	/**
	 * Applies distance sort (shortid 0) and requests page 1 through loadShop. The coordinates come
	 * from the located address whenever isIslocation is true, otherwise from the default address.
	 * With neither a default address nor a location, no shops load; only the address list, account
	 * and profile are fetched.
	 */
	static class SortByDistanceListener implements View.OnClickListener {
		final NewPageFragment fragment;
		final TextView tv;

		SortByDistanceListener(NewPageFragment fragment, TextView textView) {
			this.fragment = fragment;
			this.tv = textView;
		}

		@Override
		public void onClick(View v) {
			this.fragment.shortid = 0;
			this.fragment.pageno = 1;
			this.fragment.lastshop = 1;
			this.tv.setText("距离排序");
			// The label is copied to the adapter, the passed TextView and the header TextView so
			// that all three show the same sort.
			this.fragment.homeShopAdapter.sortLabel = "距离排序";
			this.fragment.newhome_tv_shoppaixug.setText("距离排序");
			if (UserInfo.getInstance().getDefaultAddress() == null) {
				if (!UserInfo.getInstance().isIslocation()) {
					UserDataSync.fetchAddresses();
					UserDataSync.fetchAccount();
					UserDataSync.fetchCustomerInfo();
				} else {
					this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
				}
			} else if (!UserInfo.getInstance().isIslocation()) {
				this.fragment.loadShop(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			} else {
				this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			}


			// Closes the sort popup that holds this item; mPopupwindowCenter must still refer to
			// that popup.
			this.fragment.mPopupwindowCenter.dismiss();
		}
	}

	/**
	 * Same flow as SortByDistanceListener, but with shortid 2 and the start-price label.
	 */
	static class SortByStartPriceListener implements View.OnClickListener {
		final NewPageFragment fragment;
		final TextView tv;

		SortByStartPriceListener(NewPageFragment fragment, TextView textView) {
			this.fragment = fragment;
			this.tv = textView;
		}

		@Override
		public void onClick(View v) {
			this.fragment.shortid = 2;
			this.fragment.pageno = 1;
			this.fragment.lastshop = 1;
			this.tv.setText("起送价排序");
			this.fragment.homeShopAdapter.sortLabel = "起送价排序";
			this.fragment.newhome_tv_shoppaixug.setText("起送价排序");
			if (UserInfo.getInstance().getDefaultAddress() == null) {
				if (!UserInfo.getInstance().isIslocation()) {
					UserDataSync.fetchAddresses();
					UserDataSync.fetchAccount();
					UserDataSync.fetchCustomerInfo();
				} else {
					this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
				}
			} else if (!UserInfo.getInstance().isIslocation()) {
				this.fragment.loadShop(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			} else {
				this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			}


			this.fragment.mPopupwindowCenter.dismiss();
		}
	}

	/**
	 * Same flow as SortByDistanceListener, but with shortid 1 and the sales-count label.
	 */
	static class SortBySalesListener implements View.OnClickListener {
		final NewPageFragment fragment;
		final TextView tv;

		SortBySalesListener(NewPageFragment fragment, TextView textView) {
			this.fragment = fragment;
			this.tv = textView;
		}

		@Override
		public void onClick(View v) {
			this.fragment.shortid = 1;
			this.fragment.pageno = 1;
			this.fragment.lastshop = 1;
			this.tv.setText("销售数量排序");
			this.fragment.homeShopAdapter.sortLabel = "销售数量排序";
			this.fragment.newhome_tv_shoppaixug.setText("销售数量排序");
			if (UserInfo.getInstance().getDefaultAddress() == null) {
				if (!UserInfo.getInstance().isIslocation()) {
					UserDataSync.fetchAddresses();
					UserDataSync.fetchAccount();
					UserDataSync.fetchCustomerInfo();
				} else {
					this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
				}
			} else if (!UserInfo.getInstance().isIslocation()) {
				this.fragment.loadShop(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			} else {
				this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			}


			this.fragment.mPopupwindowCenter.dismiss();
		}
	}

	/**
	 * When the popup closes near the top of the list (first visible position 0 or 1), the floating
	 * bar is hidden; position 1 is hidden here even though onScrolled shows the bar there.
	 */
	static class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
		final NewPageFragment fragment;

		CategoryPopupDismissListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onDismiss() {
			if (((LinearLayoutManager) this.fragment.lv_newshop.getRefreshableView().getLayoutManager()).findFirstVisibleItemPosition() <= 1) {
				this.fragment.mFlowLayout.setVisibility(View.GONE);
			}
		}
	}

	static class CategoryPopupTouchListener implements View.OnTouchListener {
		final NewPageFragment fragment;

		CategoryPopupTouchListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			this.fragment.mPopupwindowCenter.dismiss();
			// Returning false leaves the touch unconsumed after the popup is dismissed.
			return false;
		}
	}

	static class CategoryItemClickListener implements AdapterView.OnItemClickListener {

		// 选择店铺分类后按新分类重新加载店铺
		final NewPageFragment fragment;
		final TextView tv;

		CategoryItemClickListener(NewPageFragment fragment, TextView textview) {
			this.fragment = fragment;
			tv = textview;
		}

		@Override
		public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
			// The position indexes mStvsList directly, which holds because TypeListAdapter was
			// built from this same list.
			fragment.shopCategory1 = fragment.mStvsList.get(position).getTypeid();
			//重置到初始页，重新加载店铺
			fragment.pageno = 1;
			fragment.lastshop = 1;
			tv.setText(fragment.mStvsList.get(position).getTypename());
			fragment.nuehome_tv_shopfenleig.setText(fragment.mStvsList.get(position).getTypename());
			fragment.homeShopAdapter.categoryLabel = fragment.mStvsList.get(position).getTypename();
			//获取位置信息（先读send地址，如果send地址为空就读取默认定位地址）
			if (UserInfo.getInstance().getDefaultAddress() == null) {
				if (!UserInfo.getInstance().isIslocation()) {
					UserDataSync.fetchAddresses();
					//刷新用户信息
					UserDataSync.fetchAccount();
					UserDataSync.fetchCustomerInfo();
				} else {
					fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), fragment.pageno, fragment.shopCategory1, fragment.shortid);
				}
			} else {
				if (!UserInfo.getInstance().isIslocation()) {
					fragment.loadShop(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), fragment.pageno, fragment.shopCategory1, fragment.shortid);
				}else {
					fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), fragment.pageno, fragment.shopCategory1, fragment.shortid);
				}
			}
			fragment.mPopupwindowCenter.dismiss();
		}
	}

	static class AddressClickListener implements View.OnClickListener {
		final NewPageFragment fragment;

		AddressClickListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(fragment.getActivity(), HomeAddressActivity.class);
			// Request code 1000 routes the picker's result to onActivityResult.
			fragment.startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Appends one page of shops. The response is parsed as Result<HomeShopList>; code 1 with a
	 * non-empty smallshoplist extends homeshoplist and refreshes the adapter. Any other answer, or
	 * a network failure, rolls pageno back by one so the next pull-up asks for the same page
	 * again.
	 */
	static class AppendShopsCallback extends HttpCallBack {
		final NewPageFragment fragment;
		final ShopAdapter circleAdapter;

		AppendShopsCallback(NewPageFragment fragment, ShopAdapter circleAdapter) {
			this.fragment = fragment;
			this.circleAdapter = circleAdapter;
		}

		@Override
		public void onFailure(int errorNo, String message) {
			super.onFailure(errorNo, message);
			fragment.pageno--;
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onPreStart() {
			super.onPreStart();
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
			// HomeShopList inside Result; the raw Result type still needs the cast below.
			Result wrapper = gson.fromJson(response, (new TypeToken<Result<HomeShopList>>() {
			}).getType());
			HomeShopList result = (HomeShopList)wrapper.getResult();
			if (result.getCode() == 1 && result.getSmallshoplist() != null && result.getSmallshoplist().size() > 0) {
				fragment.homeshoplist.addAll(result.getSmallshoplist());
				this.circleAdapter.notifyDataSetChanged();
			} else {
				fragment.pageno--;
				ToastUtil.show("无更多店铺");
			}

		}
	}

	static class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		private int lastPosition;
		final NewPageFragment fragment;
		final LinearLayout pointGroup;

		BannerPageChangeListener(NewPageFragment fragment, LinearLayout pointGroup) {
			this.fragment = fragment;
			this.pointGroup = pointGroup;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			try {
				this.pointGroup.getChildAt(this.lastPosition).setEnabled(false);
				this.pointGroup.getChildAt(position % fragment.bannersList.size()).setEnabled(true);
				this.lastPosition = position % fragment.bannersList.size();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Turns a reverse geocode of a chosen POI into the located address. It stores the offset
	 * coordinates and the POI name either way. City, province and district come from the result on
	 * success and are "--" otherwise. The GeoCoder is destroyed in both branches; forward geocode
	 * results are ignored.
	 */
	static class PoiLocationGeoCoderListener implements OnGetGeoCoderResultListener {
		final NewPageFragment fragment;
		final LatLng latLng;
		final PoiInfo poiInfo;
		final GeoCoder search;

		PoiLocationGeoCoderListener(NewPageFragment fragment, LatLng latLng, PoiInfo poiInfo, GeoCoder search) {
			this.fragment = fragment;
			this.latLng = latLng;
			this.poiInfo = poiInfo;
			this.search = search;
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				;
			}

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Dismisses the loading dialog shown in onEventMainThread(PoiInfo), whether or not the
			// lookup succeeded.
			DialogUtils.dismissLoading();
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				Address address = new Address();
				Address.Gps gps = address.new Gps();
				fragment.shoplist = null;
				CategoryPopup.clearCategories();
				gps.setLatitude(this.latLng.latitude);
				gps.setLongitude(this.latLng.longitude);
				address.setAddr(this.poiInfo.name);
				address.setGps(gps);
				address.setCity(result.getAddressDetail().city);
				address.setProvince(result.getAddressDetail().province);
				address.setDist(result.getAddressDetail().district);
				UserInfo.getInstance().setLocationAddress(address);
				this.search.destroy();
			} else {
				Address address = new Address();
				Address.Gps gps = address.new Gps();
				fragment.shoplist = null;
				CategoryPopup.clearCategories();
				gps.setLatitude(this.latLng.latitude);
				gps.setLongitude(this.latLng.longitude);
				address.setAddr(this.poiInfo.name);
				address.setGps(gps);
				address.setCity("--");
				address.setProvince("--");
				address.setDist("--");
				UserInfo.getInstance().setLocationAddress(address);
				this.search.destroy();
			}

		}
	}

	/**
	 * Reads result.size from the response JSON and posts it as an Integer EventBus event; a
	 * missing key or malformed JSON is printed and no event is posted.
	 */
	static class CourierCountCallback extends HttpCallBack {
		final NewPageFragment fragment;

		CourierCountCallback(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String value) {
			try {
				EventBus.getDefault().post(Integer.valueOf(new JSONObject(value).getJSONObject("result").getInt("size")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	static class FlowBarScrollListener extends RecyclerView.OnScrollListener {
		final NewPageFragment fragment;

		FlowBarScrollListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
				this.fragment.mFlowLayout.setVisibility(View.VISIBLE);
			} else {
				this.fragment.mFlowLayout.setVisibility(View.GONE);
			}
		}
	}

	static class CategoryClickListener implements View.OnClickListener {
		final NewPageFragment fragment;

		CategoryClickListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// If the popup exists and is showing it is closed; otherwise a new one opens. Tapping
			// the header again therefore toggles the popup.
			if (!(this.fragment.mPopupwindowCenter == null || !this.fragment.mPopupwindowCenter.isShowing())) {
				this.fragment.mPopupwindowCenter.dismiss();
			} else {
				// The drawable is prepared but not applied to any view.
				Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.icon_jiantou_up);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				this.fragment.initmPopupWindowViewCenter(this.fragment.nuehome_tv_shopfenleig);
			}
		}
	}

	static class SortClickListener implements View.OnClickListener {
		final NewPageFragment fragment;

		SortClickListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			if (!(this.fragment.mPopupwindowCenter == null || !this.fragment.mPopupwindowCenter.isShowing())) {
				this.fragment.mPopupwindowCenter.dismiss();
			} else {
				// The drawable is prepared but not applied to any view.
				Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.icon_jiantou_up);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				this.fragment.paixuinitmPopupWindowViewCenter(this.fragment.newhome_tv_shoppaixug);
			}
		}
	}

	/**
	 * Pull-down restarts at page 1 through initdata with the cache off, so banners and categories
	 * reload too. Pull-up advances pageno and fetches just that page. Both choose coordinates like
	 * the sort listeners; when there is neither a default address nor a location, only user data
	 * is fetched.
	 */
	static class ShopRefreshListener implements PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView> {
		final NewPageFragment fragment;

		ShopRefreshListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
			this.fragment.pageno = 1;
			if (UserInfo.getInstance().getDefaultAddress() == null) {
				if (!UserInfo.getInstance().isIslocation()) {
					UserDataSync.fetchAddresses();
					UserDataSync.fetchAccount();
					UserDataSync.fetchCustomerInfo();
				} else {
					this.fragment.initdata(this.fragment.shopCategory1, this.fragment.shortid, UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), false, null);
				}
			} else if (!UserInfo.getInstance().isIslocation()) {
				this.fragment.initdata(this.fragment.shopCategory1, this.fragment.shortid, UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), false, null);
			} else {
				this.fragment.initdata(this.fragment.shopCategory1, this.fragment.shortid, UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), false, null);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
			// The page number is raised before the request, so loadShop asks for the next page;
			// the page callback must roll it back if nothing comes.
			this.fragment.pageno = this.fragment.pageno + 1;
			if (UserInfo.getInstance().getDefaultAddress() == null) {
				if (!UserInfo.getInstance().isIslocation()) {
					UserDataSync.fetchAddresses();
					UserDataSync.fetchAccount();
					UserDataSync.fetchCustomerInfo();
				} else {
					this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
				}
			} else if (!UserInfo.getInstance().isIslocation()) {
				this.fragment.loadShop(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			} else {
				this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
			}
		}
	}

	static class ChangeAddressClickListener implements View.OnClickListener {
		final NewPageFragment fragment;

		ChangeAddressClickListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Uses the same request code as AddressClickListener, so both address-picker entries
			// return to the same onActivityResult branch.
			this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), HomeAddressActivity.class), 1000);
		}
	}

	static class SortPopupDismissListener implements PopupWindow.OnDismissListener {
		final NewPageFragment fragment;

		SortPopupDismissListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onDismiss() {
			// Uses the same near-top rule as CategoryPopupDismissListener: first visible position
			// 0 or 1 hides the floating bar.
			if (((LinearLayoutManager) this.fragment.lv_newshop.getRefreshableView().getLayoutManager()).findFirstVisibleItemPosition() <= 1) {
				this.fragment.mFlowLayout.setVisibility(View.GONE);
			}
		}
	}

	static class SortPopupTouchListener implements View.OnTouchListener {
		final NewPageFragment fragment;

		SortPopupTouchListener(NewPageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch on the popup container closes the sort popup; returning false does not
			// consume the event.
			this.fragment.mPopupwindowCenter.dismiss();
			return false;
		}
	}
}
