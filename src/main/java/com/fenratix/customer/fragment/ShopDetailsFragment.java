/*
 * Shows the details page of one shop. The fragment inflates its layout, binds every widget to a
 * field in onViewCreated, and then fetches the shop through JmsApiClient once the activity exists.
 * The reply is parsed with Gson into a Result of Home. On success the callback fills in the name,
 * opening and delivery hours, address, delivery fee, phone, discount line, minimum order, receipt
 * note, notice and license entry; otherwise it reveals the failure panel. The bound fields are the
 * state shared between view setup and the network callback, so the views must exist before a reply
 * arrives.
 */
package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.R;
import com.fenratix.customer.activity.LicenseActivity;
import com.fenratix.customer.activity.ShopComplain;
import com.fenratix.customer.activity.ShopDiscussActivity;
import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.PriceFormatter;
import com.fenratix.customer.view.DialogClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ShopDetailsFragment extends Fragment
{
  TextView tv_shopname;
  TextView tv_shoptime;
  TextView tv_shopaddress;
  TextView tv_shopactivity;
  View vi_shopactivity;
  TextView tv_shopcapture;
  private View vi_shopcapture;
  TextView tv_shop_startmoney;
  View vi_shop_startmoney;
  View vi_shop_license;
  TextView tv_shop_fee;
  TextView tv_shoptips;
  TextView tv_order_count;
  TextView tv_shop_deliverytime;
  TextView tv_shop_complain;
  TextView tv_shop_license;
  LinearLayout ll_shoptips;
  RelativeLayout rv_shop_failed;
  TextView tv_shop_deliveryphoned;
  RelativeLayout rl_shop_deliveryphone;
  /**
   * Set only by the second constructor, so it stays null when the fragment is built through the
   * empty one.
   */
  private ShopDiscussActivity mActivity;
  /**
   * Left-hand icons for the fee label, loaded once in onViewCreated. icon_fei goes with a paid fee
   * and icon_mian with a free one.
   */
  Drawable icon_fei;
  Drawable icon_mian;

  /**
   * Android re-creates fragments through a public no-argument constructor, so this one must stay
   * even though it sets nothing.
   */
  public ShopDetailsFragment()
  {
  }

  public ShopDetailsFragment(ShopDiscussActivity activity)
  {
    this.mActivity = activity;
  }

  /**
   * Fetches the details of the shop to show and fills the views from the reply. The id starts as
   * HomeInfo's shop id, but a non-null getNextshop() overrides it with that shop's id.
   */
  private void loadOrder()
  {
    String shopId = HomeInfo.getInstance().getShopid();
    if (HomeInfo.getInstance().getNextshop() != null)
      shopId = HomeInfo.getInstance().getNextshop().getShop().getShopid();
    JmsApiClient.getInstance().getShopDetails(shopId, new HttpCallBack()
    {
      // A request failure reveals the failure panel. The loading dialog is closed separately in
      // onFinish.
      @Override
      public void onFailure(int errorCode, String errorMessage)
      {
        super.onFailure(errorCode, errorMessage);
        ShopDetailsFragment.this.rv_shop_failed.setVisibility(View.VISIBLE);
      }

      @Override
      public void onFinish()
      {
        // Runs at the end of the request and closes the loading dialog opened in onPreStart.
        super.onFinish();
        DialogUtils.dismissLoading();
      }

      @Override
      public void onPreStart()
      {
        super.onPreStart();
        DialogUtils.showLoading(ShopDetailsFragment.this.getActivity(), "");
      }

      @Override
      public void onSuccess(String response)
      {
        super.onSuccess(response);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument Home at runtime, so Gson
        // builds a Home inside the Result rather than a plain map.
        Type type = new TypeToken<Result<Home>>()
        {
        }
        .getType();
        Result result = gson.fromJson(response, type);
        // A code of 1 is treated as success. Any other code falls through to the failure panel and
        // a toast of the server message at the end.
        if (((Home)result.getResult()).getCode() == 1)
        {
          final Shop shop = ((Home)result.getResult()).getShop();
          List<ShopActivity> activityList = ((Home)result.getResult()).getList();
          // the last activity of type 18 is the one shown
          ShopActivity shopActivity = null;
          if (activityList != null)
          {
            for (ShopActivity item : activityList)
            {
              if (item.getType() == 18)
                shopActivity = item;
            }
          }
          // With no completed orders the count is hidden but keeps its space (INVISIBLE, not
          // GONE). Otherwise, for 12 orders it reads 已售12单.
          if (shop.getCompletedCount() == 0)
          {
            ShopDetailsFragment.this.tv_order_count.setVisibility(View.INVISIBLE);
          }
          else
          {
            ShopDetailsFragment.this.tv_order_count.setVisibility(View.VISIBLE);
            ShopDetailsFragment.this.tv_order_count.setText("已售" + shop.getCompletedCount() + "单");
          }
          // Delivery hours come from runhourlist when it has entries, and otherwise from the
          // begin1/end1 opening hours in shoptime.
          if ((shop.getRunhourlist() != null) && (shop.getRunhourlist().size() > 0))
          {
            // With two or more entries only the first two are shown, joined by a semicolon, and a
            // non-zero delaytime puts 次日 before that slot. Hours and minutes are appended as plain
            // numbers: a slot from hour 22 minute 0 to hour 23 minute 30 with delaytime 0 reads
            // 22:0~23:30.
            if (shop.getRunhourlist().size() > 1)
            {
              ShopDetailsFragment.this.tv_shop_deliverytime.setText(new StringBuilder().append("配送时间  ").append(shop.getRunhourlist().get(0).getRunhours().getDelaytime() == 0 ? "" : "次日").append(shop.getRunhourlist().get(0).getRunhours().getBegintime().getHour()).append(":").append(shop.getRunhourlist().get(0).getRunhours().getBegintime().getMinute()).append("~").append(shop.getRunhourlist().get(0).getRunhours().getEndtime().getHour()).append(":").append(shop.getRunhourlist().get(0).getRunhours().getEndtime().getMinute()).append(";").append(shop.getRunhourlist().get(1).getRunhours().getDelaytime() == 0 ? "" : "次日").append(shop.getRunhourlist().get(1).getRunhours().getBegintime().getHour()).append(":").append(shop.getRunhourlist().get(1).getRunhours().getBegintime().getMinute()).append("~").append(shop.getRunhourlist().get(1).getRunhours().getEndtime().getHour()).append(":").append(shop.getRunhourlist().get(1).getRunhours().getEndtime().getMinute()).toString());
            }
            else
            {
              ShopDetailsFragment.this.tv_shop_deliverytime.setText(new StringBuilder().append("配送时间  ").append(shop.getRunhourlist().get(0).getRunhours().getDelaytime() == 0 ? "" : "次日").append(shop.getRunhourlist().get(0).getRunhours().getBegintime().getHour()).append(":").append(shop.getRunhourlist().get(0).getRunhours().getBegintime().getMinute()).append("~").append(shop.getRunhourlist().get(0).getRunhours().getEndtime().getHour()).append(":").append(shop.getRunhourlist().get(0).getRunhours().getEndtime().getMinute()).toString());
            }
          }
          else
          {
            ShopDetailsFragment.this.tv_shop_deliverytime.setText("配送时间  " + shop.getShoptime().getBegintime1().getHour() + ":" + shop.getShoptime().getBegintime1().getMinute() + "~" + shop.getShoptime().getEndtime1().getHour() + ":" + shop.getShoptime().getEndtime1().getMinute());
          }
          // The click listeners capture the final shop from this reply. The license screen gets
          // the whole shop as an extra, while the complaint screen gets only its id.
          ShopDetailsFragment.this.tv_shop_license.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              Intent intent = new Intent(ShopDetailsFragment.this.getActivity(), LicenseActivity.class);
              intent.putExtra("shop", shop);
              ShopDetailsFragment.this.startActivity(intent);
            }
          });
          ShopDetailsFragment.this.tv_shop_complain.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              Intent intent = new Intent(ShopDetailsFragment.this.getActivity(), ShopComplain.class);
              intent.putExtra("shopid", shop.getShopid());
              ShopDetailsFragment.this.startActivity(intent);
            }
          });
          ShopDetailsFragment.this.tv_shopname.setText(shop.getShopLongName());
          // The opening-hours line uses the same begin1/end1 pair as the fallback delivery line
          // above.
          ShopDetailsFragment.this.tv_shoptime.setText("营业时间  " + shop.getShoptime().getBegintime1().getHour() + ":" + shop.getShoptime().getBegintime1().getMinute() + "~" + shop.getShoptime().getEndtime1().getHour() + ":" + shop.getShoptime().getEndtime1().getMinute());
          ShopDetailsFragment.this.tv_shopaddress.setText("" + shop.getAddress().getAddr());
          // A runrules of 0 shows the free-delivery text with icon_mian. Any other value is
          // formatted by PriceFormatter.formatYuanSmart into the fee text and shown with icon_fei.
          if (shop.getRunrules() == 0)
          {
            ShopDetailsFragment.this.tv_shop_fee.setText("免配送费");
            ShopDetailsFragment.this.tv_shop_fee.setCompoundDrawablesWithIntrinsicBounds(ShopDetailsFragment.this.icon_mian, null, null, null);
          }
          else
          {
            ShopDetailsFragment.this.tv_shop_fee.setText("配送费" + PriceFormatter.formatYuanSmart(shop.getRunrules()) + "元");
            ShopDetailsFragment.this.tv_shop_fee.setCompoundDrawablesWithIntrinsicBounds(ShopDetailsFragment.this.icon_fei, null, null, null);
          }
          // The phone row appears only when a number exists. Tapping it opens a confirmation
          // dialog whose positive button dismisses the dialog and starts a call.
          if (shop.getPhonenumber() != null)
          {
            ShopDetailsFragment.this.rl_shop_deliveryphone.setVisibility(View.VISIBLE);
            ShopDetailsFragment.this.tv_shop_deliveryphoned.setText(shop.getPhonenumber());
            ShopDetailsFragment.this.rl_shop_deliveryphone.setOnClickListener(new View.OnClickListener()
            {
              @Override
              public void onClick(View view)
              {
                DialogUtils.showDialog(ShopDetailsFragment.this.getActivity(), "联系电话", "商家电话：" + shop.getPhonenumber(), true, "是", "否", new DialogClickListener()
                {
                  @Override
                  public void onClick(Dialog dialog)
                  {
                    dialog.dismiss();
                    // ACTION_CALL places the call directly, unlike ACTION_DIAL, which only opens
                    // the dialer with the number filled in.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + shop.getPhonenumber()));
                    ShopDetailsFragment.this.startActivity(intent);
                  }
                });
              }
            });
          }
          else
          {
            ShopDetailsFragment.this.rl_shop_deliveryphone.setVisibility(View.GONE);
          }
          // The discount line combines getFullMoney() and getMoney() of the activity picked in the
          // loop, both formatted by formatYuanSmart. With no matching activity, both the line and
          // its divider are hidden.
          if (shopActivity != null)
          {
            ShopDetailsFragment.this.tv_shopactivity.setText("满" + PriceFormatter.formatYuanSmart(shopActivity.getFullMoney()) + "元减" + PriceFormatter.formatYuanSmart(shopActivity.getMoney()) + "元配送费");
            ShopDetailsFragment.this.tv_shopactivity.setVisibility(View.VISIBLE);
            ShopDetailsFragment.this.vi_shopactivity.setVisibility(View.VISIBLE);
          }
          else
          {
            ShopDetailsFragment.this.tv_shopactivity.setVisibility(View.GONE);
            ShopDetailsFragment.this.vi_shopactivity.setVisibility(View.GONE);
          }
          // A starting amount of zero hides the minimum-order line and its divider. Any other
          // amount is formatted into the 满…元起送 text.
          if (shop.getStartmoney() != 0)
          {
            ShopDetailsFragment.this.tv_shop_startmoney.setText("满" + PriceFormatter.formatYuanSmart(shop.getStartmoney()) + "元起送");
            ShopDetailsFragment.this.tv_shop_startmoney.setVisibility(View.VISIBLE);
            ShopDetailsFragment.this.vi_shop_startmoney.setVisibility(View.VISIBLE);
          }
          else
          {
            ShopDetailsFragment.this.tv_shop_startmoney.setVisibility(View.GONE);
            ShopDetailsFragment.this.vi_shop_startmoney.setVisibility(View.GONE);
          }
          // The receipt line is hidden before its text is chosen. A receipt value of 1 selects the
          // no-receipt wording, and any other value selects the receipt wording.
          ShopDetailsFragment.this.tv_shopcapture.setVisibility(View.GONE);
          if (shop.getReceipt() == 1)
            ShopDetailsFragment.this.tv_shopcapture.setText("不提供小票");
          else
            ShopDetailsFragment.this.tv_shopcapture.setText("提供小票");
          // TextUtils.isEmpty treats both null and empty notices as absent, so the notice block
          // shows only when there is text.
          if (TextUtils.isEmpty(shop.getPublicnotice()))
          {
            ShopDetailsFragment.this.ll_shoptips.setVisibility(View.GONE);
          }
          else
          {
            ShopDetailsFragment.this.ll_shoptips.setVisibility(View.VISIBLE);
            ShopDetailsFragment.this.tv_shoptips.setText(shop.getPublicnotice());
          }
          // The license entry and its divider are hidden only when all six license image fields
          // are empty. Any one present shows both.
          if ((TextUtils.isEmpty(shop.getJiuleiimg())) && (TextUtils.isEmpty(shop.getShipinimg())) && (TextUtils.isEmpty(shop.getYancaoimg())) && (TextUtils.isEmpty(shop.getShuiwuimg())) && (TextUtils.isEmpty(shop.getWeishengimg())) && (TextUtils.isEmpty(shop.getYinyeimg())))
          {
            ShopDetailsFragment.this.vi_shop_license.setVisibility(View.GONE);
            ShopDetailsFragment.this.tv_shop_license.setVisibility(View.GONE);
          }
          else
          {
            ShopDetailsFragment.this.vi_shop_license.setVisibility(View.VISIBLE);
            ShopDetailsFragment.this.tv_shop_license.setVisibility(View.VISIBLE);
          }
          // Returning here skips the failure handling below, which is reached only when the code
          // is not 1.
          return;
        }
        ShopDetailsFragment.this.rv_shop_failed.setVisibility(View.VISIBLE);
        ToastUtil.show(result.getMsg());
      }
    });
  }

  /**
   * Runs after onViewCreated has bound the fields, so every view the callback writes to exists
   * before the request starts.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    loadOrder();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The layout is inflated with no parent, so the container does not apply layout parameters to
    // the root.
    return View.inflate(getActivity(), R.layout.fragment_shop_details, null);
  }

  /**
   * Binds every widget the network callback writes to. This must happen before a reply arrives, or
   * the callback would hit null fields.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.tv_shopname = ((TextView)view.findViewById(R.id.tv_shopname));
    this.tv_shoptime = ((TextView)view.findViewById(R.id.tv_shoptime));
    this.tv_shopaddress = ((TextView)view.findViewById(R.id.tv_shopaddress));
    this.tv_shopactivity = ((TextView)view.findViewById(R.id.tv_shopactivity));
    this.vi_shopactivity = view.findViewById(R.id.vi_shopactivity);
    this.tv_shopcapture = ((TextView)view.findViewById(R.id.tv_shopcapture));
    this.vi_shopcapture = view.findViewById(R.id.vi_shopcapture);
    this.tv_shop_startmoney = ((TextView)view.findViewById(R.id.tv_shop_startmoney));
    this.vi_shop_startmoney = view.findViewById(R.id.vi_shop_startmoney);
    this.vi_shop_license = view.findViewById(R.id.vi_shop_license);
    this.tv_shop_fee = ((TextView)view.findViewById(R.id.tv_shop_fee));
    this.tv_shoptips = ((TextView)view.findViewById(R.id.tv_shoptips));
    this.tv_order_count = ((TextView)view.findViewById(R.id.tv_order_count));
    this.tv_shop_complain = ((TextView)view.findViewById(R.id.tv_shop_complain));
    this.tv_shop_deliverytime = ((TextView)view.findViewById(R.id.tv_shop_deliverytime));
    this.tv_shop_license = ((TextView)view.findViewById(R.id.tv_shop_license));
    this.ll_shoptips = ((LinearLayout)view.findViewById(R.id.ll_shoptips));
    this.rv_shop_failed = ((RelativeLayout)view.findViewById(R.id.rv_shop_failed));
    this.tv_shop_deliveryphoned = ((TextView)view.findViewById(R.id.tv_shop_deliveryphoned));
    this.rl_shop_deliveryphone = ((RelativeLayout)view.findViewById(R.id.rl_shop_deliveryphone));
    // The drawables are fetched once here and reused each time the fee label is set.
    this.icon_mian = getResources().getDrawable(R.drawable.icon_mian);
    this.icon_fei = getResources().getDrawable(R.drawable.icon_fei);
    // Users who are not logged in do not get the complaint entry, so its click listener never
    // becomes reachable for them.
    if (!UserInfo.getInstance().isIslogin())
      this.tv_shop_complain.setVisibility(View.GONE);
  }
}
