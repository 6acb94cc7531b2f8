/*
 * Drives the home screen: it resolves a coordinate from the location fix, the default address or a
 * new location request, loads home data for it, and shows a pull-to-refresh recycler list whose
 * header holds promotion icons and a looping banner pager. A dropdown popup lists nearby shops by
 * page; `shoplist`, `ismore`, `pageno` and the footer view `tv` carry its state between openings,
 * so clearing `shoplist` forces the next opening to reload. EventBus handlers react to address
 * changes, login, location refreshes, picked map points, cart changes and shop rule updates. The
 * fragment registers with the bus in `onActivityCreated` and unregisters in `onDestroyView`.
 */
package com.fenratix.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomeAddressActivity;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeCommitMoneyActivity;
import com.fenratix.customer.activity.SalesGoodsActivity;
import com.fenratix.customer.activity.SearchShopActivity;
import com.fenratix.customer.activity.ShopDiscussActivity;
import com.fenratix.customer.adapter.HomeBannerAdapter;
import com.fenratix.customer.adapter.ShopGridAdapter;
import com.fenratix.customer.adapter.TagListAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Address.Gps;
import com.fenratix.customer.model.AddressList;
import com.fenratix.customer.model.Banner;
import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.Home.Promotionbar;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.ShopList;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.AppHelper;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.LocationHelper;
import com.fenratix.customer.util.ScreenUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.LoadingDialog;
import com.fenratix.customer.view.OnDialogClickListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;
import com.mining.app.zxing.ui.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tracking.analytics.AnalyticsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.DensityUtils;

public class PageFragment extends Fragment {
	/**
	 * Page number for shop list requests. It is reset to 1 on every popup load or pull-down and
	 * increased by one for each tap on the "more" footer.
	 */
	int pageno = 1;
	MainActivity mActivity;
	PullToRefreshObservableRecyclerView pullview;
	ObservableRecyclerView mListView;
	protected TagListAdapter adapter;
	private LinearLayout ll_selector;

	LinearLayout ll_noshop;
	TextView tv_noshop_tips;
	private RelativeLayout rl_scor;
	Shop shop;
	/**
	 * Cached popup shop list; null means the next popup opening fetches page 1 again. Address
	 * switches set it to null for that reason.
	 */
	protected List<Shop> shoplist;
	/**
	 * True between `onResume` and `onPause`. Cart events use it to decide whether the list is off
	 * screen.
	 */
	boolean isvisable;
	boolean isloading;
	boolean showshop;
	/**
	 * Whether the last page looked full, and so whether the "more" footer should be shown. It is
	 * reused when the popup reopens from the cache.
	 */
	boolean ismore;
	/**
	 * The "more" footer of the current popup list. It is nulled whenever a new popup is built so
	 * that `setShoplist` never tries to remove it from a different list.
	 */
	private TextView tv;
	private ImageView iv_scan;
	private ImageView iv_search;
	ImageView iv_top;
	private View view;
	protected Home shopcategory;
	private ImageView iv_address;
	/**
	 * 搜索区域地址
	 */
	TextView tv_address;
	private TextView tv_change_addr;
	private PopupWindow mPopupwindowCenter;
	private TextView tv_head_title;
	private SharedPreferences preferences;
	private View headView;
	LoadingDialog progressDialog;
	private DisplayImageOptions options;
	protected List<Banner> bannersList;
	private AutoScrollViewPager viewPager;
	/**
	 * The user's address list, taken from `UserInfo` when the view is created and replaced
	 * whenever an `AddressList` event arrives.
	 */
	List<Address> location;
	List<Promotionbar> promotionbars;

	/**
	 * Dismisses the shop popup only if it is showing, and drops the reference so the next opening
	 * builds a new window. The popup's touch and back-key listeners call this.
	 */
	final void mPopupWindowCenterSelector() {
		if (mPopupwindowCenter != null && mPopupwindowCenter.isShowing()) {
			Drawable drawable = getResources().getDrawable(R.drawable.tab_icon_home_normal);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mPopupwindowCenter.dismiss();
			mPopupwindowCenter = null;
		}
	}

	/**
	 * Builds the shop popup at full screen width, anchored below `rl_scor`. It then fills the
	 * popup from the cache, or starts a page-1 request when nothing is cached. The pull-down
	 * listener is attached first so the list can always be refreshed.
	 */
	private void initmPopupWindowViewCenter() {
		View popupView = View.inflate(getActivity(), R.layout.popup_shoplist_selector, null);
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		mPopupwindowCenter = new PopupWindow(popupView,
				ScreenUtil.getScreenWidth(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setTouchable(true);
		mPopupwindowCenter.setOutsideTouchable(true);
		mPopupwindowCenter.showAsDropDown(rl_scor, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindowCenter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final PullToRefreshListView listView = (PullToRefreshListView) popupView
				.findViewById(R.id.pull_refresh_list);
		// The new popup has a new list, so any footer kept from an earlier popup must not be
		// removed from it.
		tv = null;
		final ProgressBar progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar1);
		// 设置下拉刷新的listener
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The coordinate comes from the location fix if one exists, otherwise from the
				// default address. With neither, a toast is shown and no request is sent.
				double lat, lon;
				if (UserInfo.getInstance().isIslocation()) {
					lat = UserInfo.getInstance().getLocationAddress().getGps().getLatitude();
					lon = UserInfo.getInstance().getLocationAddress().getGps().getLongitude();
				} else {
					if (UserInfo.getInstance().getDefaultAddress() == null) {
						ToastUtil.show("无法获取周边店铺,请刷新");
						return;
					} else {
						lat = UserInfo.getInstance().getDefaultAddress().getGps().getLatitude();
						lon = UserInfo.getInstance().getDefaultAddress().getGps().getLongitude();
					}
				}
				pageno = 1;
				JmsApiClient.getInstance().getShopList(pageno, lat, lon, new HttpCallBack() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						Toast.makeText(getActivity(), "服务器连接失败，请重试", Toast.LENGTH_SHORT).show();
						super.onFailure(errorNo, strMsg);
					}

					@Override
					public void onPreStart() {
						progressBar.setVisibility(ProgressBar.VISIBLE);
						super.onPreStart();
					}

					@Override
					public void onFinish() {
						progressBar.setVisibility(ProgressBar.GONE);
						listView.onRefreshComplete();
						super.onFinish();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Result<ShopList> value = new Gson().fromJson(t, new TypeToken<Result<ShopList>>() {
						}.getType());
						ShopList result = value.getResult();
						// A code of 1 means success. Big shops come first and small shops are
						// appended onto that same list instance; if both lists are null, the
						// previous `shoplist` stays as it was.
						if (result.getCode() == 1) {
							if (result.getBigshoplist() != null) {
								shoplist = result.getBigshoplist();
								if (result.getSmallshoplist() != null) {
									shoplist.addAll(result.getSmallshoplist());
								}
							} else if (result.getSmallshoplist() != null) {
								shoplist = result.getSmallshoplist();
							}
							// Only the small shop list decides paging. For example, with page size
							// 10, ten small shops keep the footer and seven remove it.
							ismore = true;
							if (result.getSmallshoplist() != null
									&& result.getSmallshoplist().size() >= result.getPagesize()) {

							} else {
								ismore = false;
							}
							setShoplist(listView, ismore);
						} else {
							ToastUtil.show(value.getMsg());
						}
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// First opening: the list stays hidden until the request answers. Later openings reuse
		// `shoplist` and `ismore` without any network call.
		if (shoplist == null) {
			listView.setVisibility(ListView.GONE);
			double lat, lon;
			if (UserInfo.getInstance().isIslocation()) {
				lat = UserInfo.getInstance().getLocationAddress().getGps().getLatitude();
				lon = UserInfo.getInstance().getLocationAddress().getGps().getLongitude();
			} else {
				if (UserInfo.getInstance().getDefaultAddress() == null) {
					ToastUtil.show("无法获取周边店铺,请刷新");
					return;
				} else {
					lat = UserInfo.getInstance().getDefaultAddress().getGps().getLatitude();
					lon = UserInfo.getInstance().getDefaultAddress().getGps().getLongitude();
				}
			}
			pageno = 1;
			// The response is handled by `ShopListCallback`, which gets the same progress bar and
			// list that the pull-down path updates.
			JmsApiClient.getInstance().getShopList(pageno, lat, lon,
					new ShopListCallback(this, progressBar, listView));
		} else {
			progressBar.setVisibility(ProgressBar.GONE);
			setShoplist(listView, ismore);
		}
		// A touch anywhere on the popup's root closes it. The key listener consumes every key but
		// closes the popup only on back.
		popupView.setOnTouchListener(new PopupTouchListener(this));
		popupView.setOnKeyListener(new PopupKeyListener(this));
	}

	/**
	 * 加载店铺banner和分类
	 */
	final void loadbannerandtag(final String id, final String banner, final boolean isall,
			final boolean iscached) {
		JmsApiClient.getInstance().changeShop(id, new ChangeShopCallback(this, id, banner, isall),
				iscached);
	}

	/**
	 * Requests the given page with the same coordinate choice as the popup. When there is no
	 * location fix, a default address must exist, because it is used without a null check.
	 */
	final void loadmoreshop(final ShopGridAdapter adapter, int pageno) {
		double lat, lon;
		if (UserInfo.getInstance().isIslocation()) {
			lat = UserInfo.getInstance().getLocationAddress().getGps().getLatitude();
			lon = UserInfo.getInstance().getLocationAddress().getGps().getLongitude();
		} else {
			lat = UserInfo.getInstance().getDefaultAddress().getGps().getLatitude();
			lon = UserInfo.getInstance().getDefaultAddress().getGps().getLongitude();
		}
		JmsApiClient.getInstance().getShopList(pageno, lat, lon, new MoreShopsCallback(this, adapter));
	}

	/**
	 * Loads home data for a coordinate and passes the chosen `Address` to the callback. The
	 * address switch paths use this form.
	 */
	final void loadbciddata(double lat, double lon, boolean iscached, Address location) {
		JmsApiClient.getInstance().getHomeData(lat, lon, new AddressHomeDataCallback(this, location), iscached);
	}

	/**
	 * Loads home data for a coordinate without an address; `HomeDataCallback` handles the result.
	 */
	final void loadbciddata(double lat, double lon, boolean iscached) {
		JmsApiClient.getInstance().getHomeData(lat, lon, new HomeDataCallback(this), iscached);
	}

	/**
	 * Asks for the courier count near a shop. `CourierCountCallback` posts the count as an
	 * `Integer` event.
	 */
	final void loadRenshu(String shopid) {
		JmsApiClient.getInstance().rimDelivery(shopid, new CourierCountCallback(this));
	}

	/**
	 * Inflates a new header and sets it on `adapter` on every call, so `adapter` must already
	 * exist. `bannersList` must be non-null, because its size is read before the null check below.
	 */
	final void setHomeHeadViewPager(final Shop shop) {
		headView = View.inflate(mActivity, R.layout.layout_home_headview, null);
		adapter.setHeaderView(headView);
		LinearLayout ll_promotion = (LinearLayout) headView.findViewById(R.id.ll_promotion);
		ll_promotion.removeAllViews();
		List<Promotionbar> list = new ArrayList<Promotionbar>();
		if (promotionbars != null && promotionbars.size() > 0) {
			ll_promotion.setVisibility(LinearLayout.VISIBLE);
			for (int i = 0; i < promotionbars.size(); i++) {
				// `contains` uses `Promotionbar` equality, so an entry equal to an earlier one
				// gets no second icon.
				if (!list.contains(promotionbars.get(i))) {
					View promotionbar = View.inflate(getActivity(),
							R.layout.layout_home_promotionbar, null);
					ImageView iv_promotion = (ImageView) promotionbar
							.findViewById(R.id.iv_promotion_img);
					TextView tv_promotion_title = (TextView) promotionbar
							.findViewById(R.id.tv_promotion_title);
					ImageLoader.getInstance().displayImage(promotionbars.get(i).getImg(),
							iv_promotion, options);
					tv_promotion_title.setText(promotionbars.get(i).getTitle());
					// The view is added before its layout params are read. Adding it gives the
					// inflated view `LinearLayout` params, which the margin lines below then
					// change.
					ll_promotion.addView(promotionbar);
					int type = promotionbars.get(i).getType();
					String title = promotionbars.get(i).getTitle();
					list.add(promotionbars.get(i));
					// At most five icons share the width. For example, on a 1080 px screen with 4
					// bars and 48dp = 144 px: (1080/4 - 144)/2 = 63 px on each side.
					int count = promotionbars.size() < 5 ? promotionbars.size() : 5;
					final int paddingleft = (ScreenUtil.getScreenWidth(getActivity()) / count - DensityUtils
							.dip2px(getActivity(), 48)) / 2;// 图标固定宽度48dp
					LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) promotionbar
							.getLayoutParams();// 取控件当前的布局参数
					linearparams.leftMargin = paddingleft;// 当前控件的leftMargin
					linearparams.rightMargin = paddingleft;// 当前控件的rightMargin
					// Once the icon is laid out, the listener recomputes the margins from its real
					// width instead of the fixed 48dp.
					promotionbar.getViewTreeObserver().addOnGlobalLayoutListener(
							new PromotionbarLayoutListener(this, promotionbar));

					promotionbar.setOnClickListener(new PromotionbarClickListener(this, type, title));
				}
			}
		} else {
			ll_promotion.setVisibility(LinearLayout.GONE);
		}
		// One indicator dot is added per banner, with 20 px between dots. Only the first dot
		// starts enabled to match the pager's start item.
		LinearLayout ll = (LinearLayout) headView.findViewById(R.id.ll_promotion_indicator);
		ll.removeAllViews();
		for (int i = 0; i < bannersList.size(); i++) {
			ImageView view = new ImageView(mActivity);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.rightMargin = 20;
			view.setLayoutParams(param);
			view.setBackgroundResource(R.drawable.selector_indicator);
			if (i == 0) {
				view.setEnabled(true);
			} else {
				view.setEnabled(false);
			}
			ll.addView(view);
		}
		viewPager = (AutoScrollViewPager) headView.findViewById(R.id.vp_promotion);
		if (bannersList != null && bannersList.size() != 0) {
			viewPager.setVisibility(View.VISIBLE);
		} else {
			viewPager.setVisibility(View.GONE);
		}
		// A single banner neither loops nor scrolls. Otherwise the pager loops every 1500 ms and
		// starts at size*10 so the user can also swipe backwards; with 3 banners it starts at item
		// 30, and 30 % 3 = 0 matches the first dot.
		if (bannersList.size() == 1) {
			viewPager.setAdapter(new HomeBannerAdapter(mActivity, bannersList, shop).setLoop(false));
		} else {
			viewPager.setAdapter(new HomeBannerAdapter(mActivity, bannersList, shop).setLoop(true));
			viewPager.setOnPageChangeListener(new BannerPageChangeListener(this, ll));
			viewPager.setInterval(1500);
			viewPager.startAutoScroll(1500);
			viewPager.setCurrentItem(bannersList.size() * 10);

		}
	}

	/**
	 * 设置店铺的ListView的具体内容，包括适配器
	 * 
	 * @param listView
	 * @param showmore 是否显示底部“更多”按钮
	 */
	final void setShoplist(PullToRefreshListView listView, boolean showmore) {
		// Builds a new adapter over the current `shoplist` each time and removes the previous
		// "more" footer before deciding on a new one.
		final ShopGridAdapter adapter = new ShopGridAdapter(getActivity(), shoplist);
		listView.setAdapter(adapter);
		if (tv != null) {
			listView.getRefreshableView().removeFooterView(tv);
		}
		// The "pull down to refresh" hint shows only once per install. The flag is written to
		// false right away, and the hint header is removed after 5000 ms.
		showshop = preferences.getBoolean("firstshowshop", true);
		if (showshop) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("firstshowshop", false);
			editor.commit();
			final TextView tv1 = new TextView(getActivity());
			tv1.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			tv1.setPadding(DensityUtil.dpToPx(20), DensityUtil.dpToPx(10), DensityUtil.dpToPx(20),
					DensityUtil.dpToPx(10));
			tv1.setText("下拉可以刷新哦");
			tv1.setGravity(Gravity.CENTER);
			tv1.setTextColor(Color.rgb(153, 153, 153));
			listView.getRefreshableView().addHeaderView(tv1);
			listView.postDelayed(new HideRefreshTipRunnable(this, listView, tv1), 5000);
		}
		if (showmore) {
			// The "more" footer is added only when the list reports exactly one footer view; with
			// any other count, no footer is added.
			if (listView.getRefreshableView().getFooterViewsCount() == 1) {
				tv = new TextView(getActivity());
				tv.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				tv.setPadding(DensityUtil.dpToPx(20), DensityUtil.dpToPx(5), DensityUtil.dpToPx(20),
						DensityUtil.dpToPx(5));
				tv.setText("更多");
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.rgb(153, 153, 153));
				tv.setOnClickListener(new MoreShopsClickListener(this, adapter));
				listView.getRefreshableView().addFooterView(tv);
			}
		}
		listView.setOnItemClickListener(new ShopItemClickListener(this));
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the height of the activity's content view, which is 0 before the first layout pass.
	 */
	public int getScreenHeight() {
		return mActivity.findViewById(android.R.id.content).getHeight();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in `onDestroyView`, so the `onEventMainThread` handlers
		// run only while the fragment's view exists.
		EventBus.getDefault().register(this);
		progressDialog = new LoadingDialog(mActivity, null);
		// Three start paths: a guest asks for a location; a logged-in user with a default address
		// loads it at once from cache; a logged-in user without one asks for a location.
		if (!UserInfo.getInstance().isIslogin()) { // 未登陆用户
			LocationHelper.requestLocation(new GuestLocationCallback(this), true);
		} else { // 已登陆
			UserDataSync.uploadLocation();
			if (UserInfo.getInstance().getDefaultAddress() != null) {// 登陆之前有设置过默认地址
				tv_address.setText(UserInfo.getInstance().getDefaultAddress().getAddr());
				loadbciddata(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(),
						UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), true);
			} else {// 登陆了没设置默认
				LocationHelper.requestLocation(new NoDefaultAddressLocationCallback(this), true);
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
		// Request code 1000 is shared by the scan and address screens, and the result code tells
		// them apart. 1000 carries a scanned code to open `MeCommitMoneyActivity`; 2000 carries a
		// chosen address.
		if (requestCode == 1000 && data != null) {
			if (resultCode == 1000) {
				Intent intent = new Intent(getActivity(), MeCommitMoneyActivity.class);
				intent.putExtra("code", data.getStringExtra("code"));
				startActivity(intent);
			} else if (resultCode == 2000) {
				final Address address = (Address) data.getSerializableExtra("address");
				// 如果登陆了，切换地址增加提醒
				if (UserInfo.getInstance().isIslogin() && ShoppingCart.getInstance().getShoppinglist().size() > 0
						&& ShoppingCart.getInstance().getShoppinglist().get(0).getProducts().size() > 0) {
					DialogUtils.showDialog(getActivity(), "提醒:", "切换地址将要清空购物车,是否切换？", true, "确定", "取消",
							new SwitchAddressListener(this, address));
				} else {
					shoplist = null;
					CategoryPopup.clearCategories();
					loadbciddata(address.getGps().getLatitude(), address.getGps().getLongitude(), true,
							address);
				}

			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();
		// The inflated view is kept across view recreations. A kept view that still has a parent
		// is detached first so it can be returned again.
		if (view == null)
			view = inflater.inflate(R.layout.fragment_page, container, false);
		else if (view.getParent() != null)// 重建视图时先从旧的父视图移出
			((ViewGroup) view.getParent()).removeView(view);

		location = UserInfo.getInstance().getAddresses();// 获取所有地址列表

		// The "phone" preferences file holds the one-time `firstshowshop` flag used by
		// `setShoplist`.
		preferences = mActivity.getSharedPreferences("phone", Activity.MODE_PRIVATE);
		return view;
	}

	/**
	 * Any `Gps` event starts a new location request. The posted coordinate itself is not used.
	 */
	public void onEventMainThread(Gps gps) {
		LocationHelper.requestLocation(new RefreshLocationCallback(this), true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.pic_300_300).showImageOnFail(R.drawable.pic_300_300)
				.build();
		pullview = (PullToRefreshObservableRecyclerView) view.findViewById(R.id.obs_fra_home);

		mListView = pullview.getRefreshableView();
		rl_scor = (RelativeLayout) view.findViewById(R.id.rl_scor);
		ll_noshop = (LinearLayout) view.findViewById(R.id.ll_noshop);
		ll_selector = (LinearLayout) view.findViewById(R.id.ll_selector);
		tv_change_addr = (TextView) view.findViewById(R.id.tv_change_addr);
		tv_noshop_tips = (TextView) view.findViewById(R.id.tv_noshop_tips);
		iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		iv_scan.setVisibility(View.VISIBLE);
		tv_change_addr.setOnClickListener(new ChangeAddressClickListener(this));
		iv_scan.setOnClickListener(new ScanClickListener(this));
		iv_search = (ImageView) view.findViewById(R.id.label_right);
		iv_search.setOnClickListener(new SearchClickListener(this));
		iv_search.setVisibility(View.VISIBLE);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setVisibility(View.VISIBLE);
		tv_head_title = (TextView) view.findViewById(R.id.header_title);
		tv_head_title.setText("");
		view.findViewById(R.id.head_layout).setVisibility(View.GONE);
		tv_address.setOnClickListener(new AddressClickListener(this));
		mListView.setLayoutManager(new LinearLayoutManager(mActivity));
		mListView.setOnScrollListener(new TopButtonScrollListener(this));
		iv_top.setOnClickListener(new BackToTopClickListener(this));

		pullview.setOnRefreshListener(new HomeRefreshListener(this));
	}

	@Override
	public void onPause() {
		isvisable = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		isvisable = true;
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (viewPager != null) {
			if (isVisibleToUser) {
				viewPager.startAutoScroll();// 继续轮播
			} else {
				viewPager.stopAutoScroll();// 停止轮播
			}
		}
	}

	/**
	 * Treats the posted address as the new default: every address of type 1 is demoted to 0, and
	 * then the new one is appended and shown.
	 */
	public void onEventMainThread(Address address) {

		for (Address addr : location) {
			if (1 == addr.getType()) {
				// 切换默认地址
				addr.setType(0);
			}
		}
		location.add(address);
		tv_address.setText(address.getAddr());
	}

	/**
	 * Ignored while `isloading` is set. When several addresses have type 1, the last one becomes
	 * the default; when none does, the earlier default stays and decides the branch below.
	 */
	public void onEventMainThread(AddressList location) {
		if (!isloading) {
			// 更新位置列表
			this.location = location.getLocation();
			// 重置默认地址
			for (Address addr : location.getLocation()) {
				if (1 == addr.getType()) {
					UserInfo.getInstance().setDefaultAddress(addr);
				}
			}
			shoplist = null;
			CategoryPopup.clearCategories();
			if (UserInfo.getInstance().getDefaultAddress() == null) {// 登陆了没设置默认
				LocationHelper.requestLocation(new AddressListLocationCallback(this), true);
			} else {// 登陆之前有设置过默认地址
				tv_address.setText(UserInfo.getInstance().getDefaultAddress().getAddr());
				loadbciddata(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(),
						UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), true);
			}
		}
	}

	/**
	 * A code saved before login opens the commit screen once, and is cleared so a second login
	 * event does not open it again. If the event leaves the user logged out, the location is
	 * requested again.
	 */
	public void onEventMainThread(Login login) {
		if (HomeInfo.getInstance().getCode() != null) {
			Intent intent = new Intent(getActivity(), MeCommitMoneyActivity.class);
			intent.putExtra("code", HomeInfo.getInstance().getCode());
			startActivity(intent);
			HomeInfo.getInstance().setCode(null);
		}
		if (!UserInfo.getInstance().isIslogin()) { // 未登陆用户
			LocationHelper.requestLocation(new LogoutLocationCallback(this), true);
		}
	}

	/**
	 * The list is refreshed only when the fragment is paused or not the visible page; a visible
	 * list is left as it is.
	 */
	public void onEventMainThread(Product check) {
		// 如果切换页面 [看到的] 不是首页，或者当前页面隐藏了，则在后台
		if (!isvisable || !this.getUserVisibleHint()) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Home data is loaded at once using the coordinate offset by `AppHelper`, while the reverse
	 * geocode uses the raw point. The geocoder is passed to its listener together with both
	 * points.
	 */
	public void onEventMainThread(PoiInfo location) {
		final LatLng poiInfo = AppHelper.offsetCoordinate(location.location.latitude,
				location.location.longitude);
		GeoCoder gc = GeoCoder.newInstance();
		loadbciddata(poiInfo.latitude, poiInfo.longitude, true);
		tv_address.setText(location.name);
		DialogUtils.showLoading(getActivity(), "");

		gc.setOnGetGeoCodeResultListener(new PoiGeoCoderListener(this, poiInfo,
				location, gc));
		gc.reverseGeoCode(new ReverseGeoCodeOption().location(location.location));
	}

	/**
	 * Copies the new full-amount and amount rules into the current shop and rebuilds the header.
	 * `shop` must already be set.
	 */
	public void onEventMainThread(ShopActivity shopActivity) {// 更新首页满减折
		shop.setFreerules(shopActivity.getFullMoney());
		shop.setRunrules(shopActivity.getMoney());
		setHomeHeadViewPager(shop);
	}

	/**
	 * Opens the address screen with request code 1000; its results arrive in `onActivityResult`.
	 */
	static class ChangeAddressClickListener implements View.OnClickListener {
		final PageFragment fragment;

		ChangeAddressClickListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			final Intent intent = new Intent(this.fragment.getActivity(),
					HomeAddressActivity.class);
			this.fragment.startActivityForResult(intent, 1000);
		}

	}

	/**
	 * Opens the scanner marked as launched from home, with request code 1000, so a scanned code
	 * returns with result code 1000.
	 */
	static class ScanClickListener implements View.OnClickListener {
		final PageFragment fragment;

		ScanClickListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			AnalyticsAgent.onEvent(this.fragment.getActivity(), "scan_launch");
			Intent openCameraIntent = new Intent(this.fragment.getActivity(),
					MipcaActivityCapture.class);
			openCameraIntent.putExtra("ishome", true);
			this.fragment.startActivityForResult(openCameraIntent, 1000);
		}

	}

	/**
	 * Records a search event for analytics and opens the shop search screen without waiting for a
	 * result.
	 */
	static class SearchClickListener implements View.OnClickListener {
		final PageFragment fragment;

		SearchClickListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			AnalyticsAgent.onEvent(this.fragment.getActivity(), "search_click");
			final Intent intent = new Intent(this.fragment.getActivity(), SearchShopActivity.class);
			this.fragment.startActivity(intent);
		}

	}

	/**
	 * Same action as the change-address link, so both entry points share the result handling in
	 * `onActivityResult`.
	 */
	static class AddressClickListener implements View.OnClickListener {
		final PageFragment fragment;

		AddressClickListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			final Intent intent = new Intent(this.fragment.getActivity(),
					HomeAddressActivity.class);
			this.fragment.startActivityForResult(intent, 1000);
		}

	}

	/**
	 * Shows and fades the back-to-top button based on the first visible row.
	 */
	static class TopButtonScrollListener extends RecyclerView.OnScrollListener {
		final PageFragment fragment;

		TopButtonScrollListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Fade in the back-to-top button once the list is past its first items
			int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
			// Rows 0 to 3 hide the button. Row 4 shows it at 0.8 alpha, row 5 at 0.9, and row 6 or
			// later fully opaque.
			if (firstVisibleItem > 3) {
				this.fragment.iv_top.setVisibility(View.VISIBLE);
				if (firstVisibleItem == 4) {
					this.fragment.iv_top.setAlpha(0.8f);
				} else if (firstVisibleItem == 5) {
					this.fragment.iv_top.setAlpha(0.9f);
				} else {
					this.fragment.iv_top.setAlpha(1);
				}
			} else {
				this.fragment.iv_top.setVisibility(View.GONE);
				this.fragment.iv_top.setAlpha(1);
			}
		}
	}

	/**
	 * Jumps the list to the first row without animation and hides the button at once, without
	 * waiting for a scroll callback.
	 */
	static class BackToTopClickListener implements View.OnClickListener {
		final PageFragment fragment;

		BackToTopClickListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			this.fragment.mListView.scrollToPosition(0);
			this.fragment.iv_top.setVisibility(View.GONE);
			this.fragment.iv_top.setAlpha(1);
		}
	}

	/**
	 * Runs on each global layout pass and sets each side margin to half of (screen width /
	 * min(bars, 5) minus the icon's measured width).
	 */
	static class PromotionbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final PageFragment fragment;
		final View promotionbar;

		PromotionbarLayoutListener(PageFragment pageFragment, View promotionbar) {
			this.fragment = pageFragment;
			this.promotionbar = promotionbar;
		}

		@Override
		public void onGlobalLayout() {
			if (this.fragment.promotionbars != null && this.fragment.promotionbars.size() != 0) {
				int count = 5;
				if (this.fragment.promotionbars.size() < 5) {
					count = this.fragment.promotionbars.size();
				}
				int screenWidth = (ScreenUtil.getScreenWidth(this.fragment.getActivity()) / count) - this.promotionbar.getWidth();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.promotionbar.getLayoutParams();
				int margin = screenWidth / 2;
				layoutParams.leftMargin = margin;
				layoutParams.rightMargin = margin;
			}
		}
	}

	static class PromotionbarClickListener implements View.OnClickListener {
		final PageFragment fragment;
		final int type;
		final String title;

		PromotionbarClickListener(PageFragment pageFragment, int type, String title) {
			this.fragment = pageFragment;
			this.type = type;
			this.title = title;
		}

		@Override
		public void onClick(View view) {
			if (4 == this.type && !UserInfo.getInstance().isIslogin()) {
				Intent intent = new Intent(this.fragment.getActivity(), LoginMainActivity.class);
				this.fragment.startActivity(intent);
			} else if (5 == this.type) {
				Intent intent2 = new Intent(this.fragment.getActivity(), ShopDiscussActivity.class);
				intent2.putExtra("title", this.title);
				this.fragment.startActivity(intent2);
			} else {
				Intent intent3 = new Intent(this.fragment.getActivity(), SalesGoodsActivity.class);
				intent3.putExtra("type", this.type);
				intent3.putExtra("title", this.title);
				this.fragment.startActivity(intent3);
			}
		}
	}

	/**
	 * Keeps the indicator dots in step with the looping banner pager.
	 */
	static class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		final PageFragment fragment;
		final LinearLayout pointGroup;

		BannerPageChangeListener(PageFragment pageFragment, LinearLayout pointGroup) {
			this.fragment = pageFragment;
			this.pointGroup = pointGroup;
		}

		private int lastPosition;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			try {
				this.pointGroup.getChildAt(this.lastPosition).setEnabled(false);
				this.pointGroup.getChildAt(position % this.fragment.bannersList.size()).setEnabled(true);
				this.lastPosition = position % this.fragment.bannersList.size();
			} catch (Exception ex) {
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Reads `result.size` from the response and posts it as an `Integer` on the event bus. JSON
	 * errors are only printed.
	 */
	static class CourierCountCallback extends HttpCallBack {
		final PageFragment fragment;

		CourierCountCallback(PageFragment pageFragment) {
			this.fragment = pageFragment;
		}

		@Override
		public void onSuccess(String t) {
			try {
				Integer size = new JSONObject(t).getJSONObject("result").getInt("size");
				EventBus.getDefault().post(size);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * On confirming the switch, this does the same as the no-cart path: it clears the shop cache
	 * and categories and loads home data for the chosen address.
	 */
	static class SwitchAddressListener implements OnDialogClickListener {
		final PageFragment fragment;
		final Address address;

		SwitchAddressListener(PageFragment pageFragment, Address address) {
			this.fragment = pageFragment;
			this.address = address;
		}

		@Override
		public void onClick(Dialog dialog) {
			dialog.dismiss();
			this.fragment.shoplist = null;
			CategoryPopup.clearCategories();
			this.fragment.loadbciddata(this.address.getGps().getLatitude(), this.address.getGps().getLongitude(), true, this.address);
		}
	}

	static class PopupTouchListener implements View.OnTouchListener {
		final PageFragment fragment;

		PopupTouchListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			this.fragment.mPopupWindowCenterSelector();
			return false;
		}
	}

	static class PopupKeyListener implements View.OnKeyListener {

		final PageFragment fragment;

		PopupKeyListener(PageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				this.fragment.mPopupWindowCenterSelector();
			}
			// Returns true for every key, so the popup view consumes all key events, not only
			// back.
			return true;
		}
	}

	/**
	 * Posted by `setShoplist` with a 5000 ms delay. It clears `showshop` and removes the one-time
	 * hint header from that list.
	 */
	static class HideRefreshTipRunnable implements Runnable {
		final PageFragment fragment;

		final TextView headtv;

		final PullToRefreshListView listview;

		HideRefreshTipRunnable(PageFragment fragment, PullToRefreshListView pullToRefreshListView,
						TextView textView) {
			this.fragment = fragment;
			this.listview = pullToRefreshListView;
			this.headtv = textView;
		}

		@Override
		public void run() {
			this.fragment.showshop = false;
			listview.getRefreshableView().removeHeaderView(headtv);
		}
	}

	static class MoreShopsClickListener implements View.OnClickListener {
		final PageFragment fragment;
		final ShopGridAdapter circleAdapter;

		MoreShopsClickListener(PageFragment fragment, ShopGridAdapter shopGridAdapter) {
			this.fragment = fragment;
			this.circleAdapter = shopGridAdapter;
		}

		@Override
		public void onClick(View v) {
			// The page number is raised before the request, so the first tap loads page 2 after a
			// page-1 refresh. New results go to the given adapter through `MoreShopsCallback`.
			this.fragment.pageno++;
			this.fragment.loadmoreshop(this.circleAdapter, this.fragment.pageno);
		}
	}
}
