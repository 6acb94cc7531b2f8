/*
 * Shows the shopping cart tab inside MainActivity: it lists the cart, keeps the total price and
 * the order button in step with the cart, and places the order. Cart and login changes arrive as
 * EventBus events, which are registered once the activity is created and unregistered when the
 * view is destroyed, so the handlers can use the views found in onViewCreated. A Product event
 * builds the CartAdapter on its first delivery and refreshes it after that. Reds, Address and
 * AddressChange events adjust that adapter, and Login and Integer events update the header and the
 * login prompts. saveOrder reads the adapter's address and totals, fills the ShoppingCart
 * singleton and submits it through JmsApiClient.
 */
package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.BannerActivity;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeAddAddressActivityNew;
import com.fenratix.customer.adapter.CartAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressChange;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.JmsDataHandler;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.InputDialog;
import com.fenratix.customer.view.LinearDividerDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.tracking.analytics.AnalyticsAgent;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopingFragment extends Fragment {

    /**
     * Taken from the ShoppingCart singleton when the fragment is instantiated, and handed to the
     * CartAdapter when the first Product event arrives.
     */
    List<Shoppinglist> data =  ShoppingCart.getInstance().getShoppinglist();
    private PullToRefreshObservableRecyclerView mObservableRecyclerView;
    ObservableRecyclerView mRecyclerView;
    CartAdapter adapter;
    TextView tv_renshu;
    private TextView tv_nologin;
    private TextView rl_tv_empty;
    private TextView no_login_tv;
    TextView price;
    private RelativeLayout no_shoping;
    RelativeLayout rl_no_shoping;
    TextView bt_buy;
    private TextView bt_preview;
    /**
     * Set by a matching AddressChange event and reset on every Product event; while it is true,
     * saveOrder refuses to submit.
     */
    private boolean ischangeaddress;


    /**
     * The cart promotion chosen from HomeInfo's activity list; saveOrder attaches its serial only
     * when the cart total reaches its full-money threshold.
     */
    ShopActivity shopactivity;


    MainActivity mainActivity;


    /**
     * The framework re-creates fragments through the no-argument constructor, so mainActivity is
     * assigned again in onCreateView rather than relying only on the other constructor.
     */
    public ShopingFragment(){
    }

    public ShopingFragment(MainActivity mainActivity){
        this.mainActivity=mainActivity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites any activity passed to the constructor, so the field always refers to the
        // activity this fragment is attached to.
        mainActivity = (MainActivity) getActivity();
        View view = View.inflate(getActivity(), R.layout.fragment_shoping_cart, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onActivityCreated, so no handler runs against views that
        // have been destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mObservableRecyclerView = (PullToRefreshObservableRecyclerView) view.findViewById(R.id.pr_shopingcart_recycler_view);
        tv_nologin = (TextView) view.findViewById(R.id.tv_nologin);
        rl_tv_empty = (TextView) view.findViewById(R.id.rl_tv_empty);
        no_login_tv = (TextView) view.findViewById(R.id.no_login_tv);
        price = (TextView) view.findViewById(R.id.price);
        no_shoping = (RelativeLayout) view.findViewById(R.id.no_shoping);
        rl_no_shoping = (RelativeLayout) view.findViewById(R.id.rl_no_shoping);
        bt_buy = (TextView) view.findViewById(R.id.bt_buy);
        bt_preview = (TextView) view.findViewById(R.id.bt_preview);
        view.findViewById(R.id.btn_top_back).setVisibility(View.GONE);
        TextView tv_center_title= (TextView) view.findViewById(R.id.tv_center_title);
        tv_renshu= (TextView) view.findViewById(R.id.tv_renshu);
        tv_renshu.setVisibility(View.VISIBLE);
        tv_center_title.setText("购物车");
        tv_renshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stored by the Integer event decides the action: below 10 it opens the
                // web page in BannerActivity, and from 10 up it only shows the count in a dialog.
                if(ShoppingCart.getInstance().getSize()<10){
                    Intent intent=new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("tagname","我要开店");
                    intent.putExtra("isshare","0");
                    intent.putExtra("url",JmsApiClient.getAppWebUrl()+"jmsphp/xfz/psypage.php?usertype=0");
                    getActivity().startActivity(intent);
                }else {
                    DialogUtils.showDialog(getActivity(), "提示","周边配送员"+ShoppingCart.getInstance().getSize()+"个", false, "确定", "", new DialogActionListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrder();
            }
        });
        bt_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final InputDialog inputDialog = new InputDialog(getActivity());
                if (!TextUtils.isEmpty(ShoppingCart.getInstance().getComment())) {
                    inputDialog.setInputText(ShoppingCart.getInstance().getComment());
                }
                inputDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShoppingCart.getInstance().setComment(inputDialog.getText());
                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
            }
        });
        rl_tv_empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mainActivity.getViewPager().setCurrentItem(0, true);
            }
        });

        tv_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainActivity, LoginMainActivity.class);
                mainActivity.startActivity(intent);
            }
        });


        // Pull-to-refresh is switched off; the wrapper is used only to reach its inner
        // ObservableRecyclerView.
        mObservableRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView = mObservableRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        // When the user is not logged in, the no-login prompt and overlay keep their layout
        // visibility until a Login event arrives.
        if(UserInfo.getInstance().isIslogin()) {
            tv_nologin.setVisibility(View.GONE);
            no_shoping.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here rather than in onViewCreated; the view is already built by this point,
        // so handlers can touch the fields bound there.
        EventBus.getDefault().register(this);

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Login login) {
        // A non-empty stored userid counts as logged in and triggers the account, address and
        // customer-info fetches; in either case the hotline is fetched.
        if(!TextUtils.isEmpty((String) PrefsUtil.get("userid", ""))) {
            tv_nologin.setVisibility(View.GONE);
            no_shoping.setVisibility(View.GONE);
            UserInfo.getInstance().setIslogin(true);
            UserDataSync.fetchAccount();
            UserDataSync.fetchAddresses();
            UserDataSync.fetchCustomerInfo();
        }else{
            tv_nologin.setVisibility(View.VISIBLE);
            no_shoping.setVisibility(View.VISIBLE);
            UserInfo.getInstance().setIslogin(false);
        }
        UserDataSync.fetchHotLine();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Integer number) {
        no_login_tv.setText("购物车还是空的");
        ShoppingCart.getInstance().setComment(null);
        tv_renshu.setText(number+"");
        ShoppingCart.getInstance().setSize(number);
        // Right padding shrinks as the badge text grows: 5 gives "5" with 5dp, 42 gives "42" with
        // 2dp, and 150 is shown as "99+" with no right padding, although the full 150 is still
        // stored in the cart.
        if (number > 9 && number <= 99) {
            tv_renshu.setPadding(0, DensityUtil.dpToPx(2), DensityUtil.dpToPx(2), 0);
        } else if (number > 99) {
            tv_renshu.setText("99+");
            tv_renshu.setPadding(0, DensityUtil.dpToPx(2), 0, 0);
        } else {
            tv_renshu.setPadding(0, DensityUtil.dpToPx(2), DensityUtil.dpToPx(5), 0);
        }

    }



    @SuppressWarnings("unused")
    public void onEventMainThread(AddressChange addresschange) {
        // Marks the cart address as changed only when the changed id equals the adapter's current
        // address id; events for other addresses are ignored.
        if (adapter != null && adapter.getAddress() != null&&adapter.getAddress().getAddressid()!=null) {
            if(adapter.getAddress().getAddressid().equals(addresschange.getAddressid())) {
                ischangeaddress = true;
            }

        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final Product product) {

        // the cart uses the activity of type 18, whose threshold is getFullMoney()
        List<ShopActivity> activities = HomeInfo.getInstance().getRedactivities();
        shopactivity = null;
        if(activities != null){
            // There is no break, so if several activities have type 18, the last one in the list
            // wins.
            for(ShopActivity activity : activities){
                if (18 == activity.getType()){
                    shopactivity = activity;
                }
            }
        }

        // Every Product event clears the changed-address flag, so the block in saveOrder stays
        // only until the cart is refreshed again.
        ischangeaddress = false;
        // The adapter, its decorations and the data observer are created on the first Product
        // event only; later events reuse them.
        if (adapter == null) {
            if(data==null||data.size()==0) {
                rl_no_shoping.setVisibility(View.VISIBLE);
            }else{
                rl_no_shoping.setVisibility(View.GONE);
            }
            // The placeholder visibility above is decided from the raw data list, because the
            // adapter does not exist yet.
            adapter = new CartAdapter(mainActivity,data, shopactivity);

            adapter.setReds(UserInfo.getInstance().getReds());
            mRecyclerView.setAdapter(adapter);
            // Publishes the address the adapter chose, together with the changed flag, so UserInfo
            // knows which address the cart is using.
            UserInfo.getInstance().setShoppingcartAddress(ischangeaddress, adapter.getAddress());
            final StickyRecyclerHeadersDecoration headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
            mRecyclerView.addItemDecoration(headerDecoration);
            mRecyclerView.addItemDecoration(new LinearDividerDecoration(mainActivity, LinearLayoutManager.VERTICAL));
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Two items or fewer count as an empty cart for the placeholder, the same
                    // threshold saveOrder uses before it clears the cart.
                    if (adapter.getItemCount() <= 2) {
                        rl_no_shoping.setVisibility(View.VISIBLE);
                    } else {
                        rl_no_shoping.setVisibility(View.GONE);
                    }

                    headerDecoration.invalidateHeaders();
                    // Totals are recomputed 10 ms after the change is posted, not inside onChanged
                    // itself.
                    price.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateTotals();
                            // Example: a total of 1500 against a start money of 2000 leaves 500,
                            // shown with formatYuan after "还差￥" on a disabled button; once the
                            // total reaches 2000, the button reads "下单" and is enabled.
                            if(adapter.getTotalPrice()<HomeInfo.getInstance().getStartmoney()) {
                                int l = HomeInfo.getInstance().getStartmoney()-adapter.getTotalPrice();
                                bt_buy.setText("还差￥"+ CartViewUpdater.formatYuan(l));
                                bt_buy.setEnabled(false);
                            }else {
                                bt_buy.setText("下单");
                                bt_buy.setEnabled(true);
                            }
                            // The displayed price is the goods total plus the delivery fee minus
                            // the barcode discount, all read from the adapter after updateTotals.
                            price.setText("￥"+ CartViewUpdater.formatYuan(adapter.getTotalPrice() + adapter.getDeliveryFee()-adapter.computeBarcodeDiscount()));
                        }
                    },10);
                }
            });
            // Fills the price once at creation, because the observer only fires on later data
            // changes.
            if(data!=null&&data.size()!=0) {
                adapter.updateTotals();
                price.setText("￥"+ CartViewUpdater.formatYuan(adapter.getTotalPrice() + adapter.getDeliveryFee()-adapter.computeBarcodeDiscount()));
            }

        } else {
            adapter.setShopActivity(shopactivity);
            // The address is reloaded only when the event does not report a cart change.
            if(!product.iscartchange()) {
                adapter.reloadAddress();
            }
            adapter.refreshReds();
            adapter.notifyDataSetChanged();
            UserInfo.getInstance().setShoppingcartAddress(ischangeaddress, adapter.getAddress());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Address address) {
        // Replaces the adapter's address and republishes it to UserInfo with the current changed
        // flag.
        adapter.setAddress(address);
        UserInfo.getInstance().setShoppingcartAddress(ischangeaddress, adapter.getAddress());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(List<Red> reds) {
        // Red packets that arrive before the first Product event are not applied here; the adapter
        // reads them from UserInfo when it is created.
        if (adapter != null) {
            List<ShopActivity> activities = HomeInfo.getInstance().getRedactivities();
            shopactivity = null;
            if(activities != null){
                for(ShopActivity activity : activities){
                    if (18 == activity.getType()){
                        shopactivity = activity;
                    }
                }
            }
            adapter.setShopActivity(shopactivity);
            adapter.setReds(reds);
        }
    }

    /**
     * Places an order for the current cart.
     */
    final void saveOrder() {

        AnalyticsAgent.onEvent(getActivity(),
                "place_order_click");
        // An empty address id while the location flag is set stops the order; the dialog's confirm
        // button opens MeAddAddressActivityNew in location mode to complete the address.
        if (TextUtils.isEmpty(adapter.getAddress().getAddressid())&& UserInfo.getInstance().isIslocation()) {
            DialogUtils.showDialog(getActivity(), "提示", "请先补充完整地址信息", true, "去设置", "取消", new DialogActionListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent(getActivity(), MeAddAddressActivityNew.class);
                    intent.putExtra("islocation",true);
                    intent.putExtra("titlename","补全地址");
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

        } else {

            // An address changed since the last Product event blocks the order until the user adds
            // products again.
            if(ischangeaddress){
                DialogUtils.showDialog(getActivity(), "提示", "您的当前地址已变更，请重新添加商品", false, "确定", "", new DialogActionListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            } else {
                ShoppingCart.getInstance().setAddressid(adapter.getAddress().getAddressid());
                // The activity list is cleared first, so a promotion from an earlier attempt is
                // never resent. Example: with a total of 5000 and a full-money threshold of 4000,
                // the serial is added; with a total of 3000, the list stays empty.
                ShoppingCart.getInstance().getActivitylist().clear();
                if (shopactivity != null && adapter.getTotalPrice() >= shopactivity.getFullMoney()) {
                    ArrayList<String> actilist = new ArrayList<String>();
                    actilist.add(shopactivity.getSerial());
                    ShoppingCart.getInstance().setActivitylist(actilist);
                }
                ShoppingCart.getInstance().setFee(HomeInfo.getInstance().getFee());
                List<Shoppinglist> shoppinglistlist=ShoppingCart.getInstance().getShoppinglist();
                // Products marked not-on-sale are first collected and then removed after each
                // shop's loop, because removing them while iterating would throw
                // ConcurrentModificationException. dellist is cleared per shop so that only that
                // shop's products are removed.
                List<Product> dellist = new ArrayList<Product>();

                // drop products that are no longer on sale
                for(Shoppinglist datalist:shoppinglistlist){
                    for(Product product:datalist.getProducts()){
                       if(product.isIsnosale()){
                           dellist.add(product);
                       }
                    }
                    datalist.getProducts().removeAll(dellist);
                    dellist.clear();
                }
                adapter.notifyDataSetChanged();
                // If removing unsold products leaves two items or fewer, the cart is cleared
                // locally and no request is sent.
                if(adapter.getItemCount()<=2){
                    ShoppingCart.getInstance().clear();
                }else {
                    JmsApiClient.getInstance().saveOrder(ShoppingCart.getInstance(), new JmsDataHandler<SaveOrderResult>(getActivity(), false) {

                        @Override
                        public void onSuccess(Result<SaveOrderResult> result) {
                            // With an order id, the cart is cleared after a one-second delay
                            // before posting Order and switching to the third main tab and the
                            // order list's first page.
                            if (!TextUtils.isEmpty(result.getContent().getOrderid())) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ShoppingCart.getInstance().clear();
                                        EventBus.getDefault().post(new Order());
                                        mainActivity.getViewPager().setCurrentItem(2);
                                        mainActivity.getOrderFragement().getViewpager().setCurrentItem(0);
                                    }
                                }, 1000);
                            } else {
                                // Without an order id, the same Order event and tab switch happen
                                // at once, but the cart is left as it is.
                                EventBus.getDefault().post(new Order());
                                mainActivity.getViewPager().setCurrentItem(2);
                                mainActivity.getOrderFragement().getViewpager().setCurrentItem(0);
                            }

                        }

                    }.reType(new TypeToken<Result<SaveOrderResult>>() {
                    }));
                }
            }

        }
    }

}
