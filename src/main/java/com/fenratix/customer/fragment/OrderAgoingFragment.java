/*
 * Shows the user's in-progress orders in a pull-to-refresh list that loads from the server one
 * page at a time and stays in step with order events from EventBus. A pull-down or a login event
 * reloads page one through callback, which replaces the list and adapter. A pull-up asks for the
 * next page through morecallback, which appends to that same list, so a page-one load must succeed
 * first. Order events insert a new order at the top, drop orders whose state code leaves this
 * list, or update a listed order's state in place. The fields list, adapter and pageno are shared
 * by all these paths.
 */
package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.adapter.OrderAdapter;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.OrderList;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.LoadingDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;

public class OrderAgoingFragment extends Fragment {
	LoadingDialog progressDialog;
	PullToRefreshObservableRecyclerView mPullRefreshRecyclerView;
	private TextView tv_empty_goto;
	TextView tv_empty;
	ImageView iv_empty;
	RelativeLayout rl_empty;
	ObservableRecyclerView lv_order;
	OrderAdapter adapter;
	/**
	 * Orders behind the adapter; page loads and order events change this one list in place, and
	 * each change is followed by an adapter notify call at the matching positions.
	 */
	OrderList list;
	MainActivity mActivity;
	/**
	 * Last page asked for by pull-up. It is reset to 1 on pull-down and rolled back when a page
	 * fails: for example, 2 becomes 3 for the request and returns to 2 on failure, so the next
	 * pull-up retries page 3.
	 */
	int pageno=1;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public OrderAgoingFragment(){
	}

	/**
	 * The activity stored here is replaced by getActivity() in onCreateView in any case.
	 */
	public OrderAgoingFragment(MainActivity mActivity){
this.mActivity=mActivity;

	}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	mActivity = (MainActivity) getActivity();
	View view = View.inflate(getActivity(), R.layout.frag_order, null);
	// Registration is paired with the unregister in onDestroyView, so event handlers run only
	// while the views they touch exist.
	EventBus.getDefault().register(this);
	return view;
}

@Override
public void onDestroyView() {
	EventBus.getDefault().unregister(this);
	super.onDestroyView();
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	mPullRefreshRecyclerView = (PullToRefreshObservableRecyclerView) view.findViewById(R.id.lv_order);
	// BOTH allows pull-down reload and pull-up paging; callback and refreash switch the mode later
	// depending on the result.
	mPullRefreshRecyclerView.setMode(Mode.BOTH);
	iv_empty=(ImageView) view.findViewById(R.id.iv_empty);
	rl_empty=(RelativeLayout) view.findViewById(R.id.rl_empty);
	tv_empty=(TextView) view.findViewById(R.id.tv_empty);
	tv_empty_goto=(TextView) view.findViewById(R.id.tv_empty_goto);
	tv_empty_goto.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// When the list is empty, this link sends the host activity's pager to its first page.
			mActivity.getViewPager().setCurrentItem(0, true);
		}
	});
	lv_order = mPullRefreshRecyclerView.getRefreshableView();
	lv_order.setLayoutManager(new LinearLayoutManager(mActivity));

	mPullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ObservableRecyclerView> refreshView) {
			pageno=1;
			loadOrder(1);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ObservableRecyclerView> refreshView) {
			// The page number is raised before the request, and morecallback lowers it again if
			// that page fails.
			pageno++;
			loadOrder(pageno);
		}

	});

}




@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// 提示加载框
	progressDialog = new LoadingDialog(mActivity, null);
	if (UserInfo.getInstance().isIslogin()) {
		// If the user is not logged in, nothing loads until a Login event arrives.
		loadOrder(1);
	}
}

/**
 * Index 1 goes to callback, which replaces the list; any other index goes to morecallback, which
 * appends to it.
 */
final void loadOrder(int index) {
	if (index == 1) {// 刷新
		JmsApiClient.getInstance().getUnderwayOrders(index, callback);
	} else {// 获取更多
		JmsApiClient.getInstance().getUnderwayOrders(index, morecallback);

	}
}

private HttpCallBack callback = new HttpCallBack() {

	@Override
	public void onPreStart() {
		super.onPreStart();
		progressDialog.show();
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		Result<OrderList> r = new Gson().fromJson(arg0,
				new TypeToken<Result<OrderList>>() {
				}.getType());
		OrderList result = r.getResult();

		// Only code 1 counts as success; otherwise the server message is shown and the current
		// list is kept.
		if (result == null || result.getCode() != 1)//服务器错误代码
		{
			com.fenratix.customer.toast.ToastUtil.show(r.getMsg());
		} else {
			list = result;
			// A new adapter is built on every page-one load, so the positions used by later notify
			// calls start fresh.
			adapter=new OrderAdapter(mActivity,list.getOrderlist());
			lv_order.setAdapter(adapter);
			if (adapter.getItemCount()==0) {
				rl_empty.setVisibility(View.VISIBLE);
				iv_empty.setImageResource(R.drawable.icon_msg_empty);
				tv_empty.setText("没有相关订单");
				// With no orders, both pull directions are turned off and only the empty view's
				// link is left.
				mPullRefreshRecyclerView.setMode(Mode.DISABLED);

			}else {
				rl_empty.setVisibility(View.GONE);
				mPullRefreshRecyclerView.setMode(Mode.BOTH);

			}
		}
	}
	

	@Override
	public void onFinish() {
		super.onFinish();
		progressDialog.dismiss();
		mPullRefreshRecyclerView.onRefreshComplete();
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		com.fenratix.customer.toast.ToastUtil.show("获取数据失败");
		// After a failed reload only pull-down stays enabled, so the user can retry page one.
		mPullRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
	}
};

private HttpCallBack morecallback = new HttpCallBack() {

	@Override
	public void onPreStart() {
		super.onPreStart();
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		Result<OrderList> r = new Gson().fromJson(arg0,
				new TypeToken<Result<OrderList>>() {
				}.getType());
		OrderList orderlist = r.getResult();

		if (orderlist == null || orderlist.getCode() != 1)//服务器错误代码
		{
			com.fenratix.customer.toast.ToastUtil.show(r.getMsg());
			pageno--;
		} else {
			if (orderlist.getOrderlist() == null) {
				com.fenratix.customer.toast.ToastUtil.show(r.getMsg());
				pageno--;
			} else {
				// s is the old size and therefore the first inserted position; for example, 6
				// shown plus 6 fetched notifies positions 6 to 11.
				final int s = list.getOrderlist().size();
				list.getOrderlist().addAll(orderlist.getOrderlist());
				adapter.notifyItemRangeInserted(s,orderlist.getOrderlist().size());

			}
		}
		
	}

	@Override
	public void onFinish() {
		super.onFinish();
		mPullRefreshRecyclerView.onRefreshComplete();
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		pageno--;
	}
};
/**
 * EventBus runs onEventMainThread methods on the main thread; a login triggers a page-one reload.
 */
public void onEventMainThread(Login event){
	if (UserInfo.getInstance().isIslogin()) {
		loadOrder(1);
	}
}
public void onEventMainThread(Order order){
	// An order with no id is treated as newly created, and page one is fetched to get its server
	// copy.
	if (order.getOrderid() == null) {//新建订单
		JmsApiClient.getInstance().getUnderwayOrders(1, new HttpCallBack() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Result<OrderList> r = new Gson().fromJson(arg0,
						new TypeToken<Result<OrderList>>() {
						}.getType());
				// If nothing has been loaded yet, an empty list and adapter are set up so the
				// insert below has a target.
				if (list == null || list.getOrderlist() == null) {
					list = new OrderList();
					list.setOrderlist(new ArrayList<Order>());
					if (adapter == null) {
						adapter = new OrderAdapter(mActivity, list.getOrderlist());
						lv_order.setAdapter(adapter);
					}
					adapter.setOrders(list.getOrderlist());
				}
				int size = list.getOrderlist().size();
				// With 6 shown, index 5 is dropped before the insert at 0, so six remain.
				if (size>=6) {
					list.getOrderlist().remove(size-1);
					adapter.notifyItemRemoved(size-1);
				}
				
				if (r.getResult().getOrderlist() == null) {
				} else if (r.getResult().getOrderlist().size() == 0) {
				} else {
					// The first entry of the fresh page one is taken as the new order.
					list.getOrderlist().add(0,r.getResult().getOrderlist().get(0));
					adapter.notifyItemInserted(0);
					lv_order.scrollToPosition(0);
					refreash();
				}

			}
		});
	} else if (order.getStatecode() == -1 || order.getStatecode() == 13 || order.getStatecode() == 8 || order.getStatecode() ==10 || order.getStatecode() ==11|| order.getStatecode() == 15|| order.getStatecode() ==16|| order.getStatecode() == 19|| order.getStatecode() ==20|| order.getStatecode() ==21) {// 这些状态的订单移出进行中列表

		
		// The state codes tested above remove the order from this list.
		if (list != null && list.getOrderlist() != null) {
			// lastIndexOf matches by Order.equals, so the event's order need not be the same
			// object as the listed one.
			int position = list.getOrderlist().lastIndexOf(order);
			if (position != -1) {
				Order tempOrder = list.getOrderlist().get(position);
				// The new state is copied onto the listed object before it is reposted.
				tempOrder.setStatecode(order.getStatecode());
				tempOrder.setStatedesc(order.getStatedesc());
				list.getOrderlist().remove(order);
				adapter.notifyItemRemoved(position);
				if (order.getStatecode()==8||order.getStatecode() ==19|| order.getStatecode()==20|| order.getStatecode() == 21 || order.getStatecode()==10|| order.getStatecode() ==11|| order.getStatecode()==15||order.getStatecode() == 16) {
					// Other subscribers get the updated order; this fragment gets it too, but
					// normally finds no match because the order was just removed.
					EventBus.getDefault().post(tempOrder);
				}
			// Under five left, the list is not backfilled; only the empty view and pull mode are
			// updated.
			if (list.getOrderlist().size() < 5) {
					refreash();
				
				} else {
					// 取列表末尾之后的那一单（每页 6 单）补上移出的空位
					final int shown = list.getOrderlist().size();
					// Example: 11 shown after removal asks for page 11/6+1 = 2 and takes index
					// 11%6 = 5, the 12th order overall, which follows the last one shown.
					JmsApiClient.getInstance().getUnderwayOrders(shown / 6 + 1, new HttpCallBack() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							Result<OrderList> r = new Gson().fromJson(arg0,
									new TypeToken<Result<OrderList>>() {
									}.getType());
							if (r.getResult().getOrderlist() == null) {
							} else if (r.getResult().getOrderlist().size() <= shown % 6) {
							} else {
								list.getOrderlist().add(r.getResult().getOrderlist().get(shown % 6));
								adapter.notifyItemInserted(list.getOrderlist().size()-1);

							}

						}
					});
				}
			}
		}
	} else {
		// Any other state code updates the listed order in place; if the list is not loaded or has
		// no match, the event is ignored.
		int position = list == null || list.getOrderlist() == null ? -1 : list.getOrderlist().lastIndexOf(order);
		if (position != -1) {
			Order tempOrder = list.getOrderlist().get(position);
			tempOrder.setStatecode(order.getStatecode());
			tempOrder.setStatedesc(order.getStatedesc());
			// State 3 also copies the shops and shows a hint suggesting a pull-down if the state
			// looks stale.
			if (order.getStatecode() == 3) {
				tempOrder.setShops(order.getShops());
				DialogUtils.showDialog(getActivity(), "提示 ", "如果订单状态没有改变，请尝试下拉刷新哦~", false, "确定","" ,
						new DialogActionListener() {
							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
			}
			// Removing and re-adding at the same position keeps the order in place, and
			// notifyItemChanged redraws that row.
			list.getOrderlist().remove(tempOrder);
			list.getOrderlist().add(position, tempOrder);
			adapter.notifyItemChanged(position);

		}
	}
}
final void refreash() {
	// Shows the empty view and turns pulling off when the adapter has no items; otherwise hides
	// the empty view and enables both pull directions.
	if (adapter.getItemCount()==0) {
		rl_empty.setVisibility(View.VISIBLE);
		iv_empty.setImageResource(R.drawable.icon_msg_empty);
		tv_empty.setText("没有相关订单");
		mPullRefreshRecyclerView.setMode(Mode.DISABLED);
	}else {
		rl_empty.setVisibility(View.GONE);
		mPullRefreshRecyclerView.setMode(Mode.BOTH);
	}
}
/**
 * Any Dialog posted on EventBus triggers this hint dialog; the posted dialog itself is not used.
 */
public void onEventMainThread(final Dialog d){
DialogUtils.showDialog(getActivity(), "提示 ", "订单状态没有改变，请尝试下拉刷新哦~", false, "确定","" ,new DialogActionListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
	
}
}
