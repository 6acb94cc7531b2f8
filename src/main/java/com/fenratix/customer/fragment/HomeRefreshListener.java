/*
 * Handles the pull gestures on the home list. A pull down first broadcasts a refresh through
 * RefreshNotifier. It then reloads the page from the best known place: the selected shop first,
 * then the user's default address, then the current location. A pull up does nothing.
 */
package com.fenratix.customer.fragment;

import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.LocationHelper;
import com.fenratix.customer.util.RefreshNotifier;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>
{
  final PageFragment fragment;

  HomeRefreshListener(PageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView)
  {
    RefreshNotifier.notifyRefresh();
    // A selected shop takes priority over any address. Its id and name go to loadbannerandtag with
    // both flags false.
    if (HomeInfo.getInstance().getShopid() != null)
    {
      this.fragment.loadbannerandtag(HomeInfo.getInstance().getShopid(), HomeInfo.getInstance().getShopname(), false, false);
      return;
    }
    if (UserInfo.getInstance().getDefaultAddress() != null)
    {
      // The default address's GPS coordinates drive the reload when no shop is set.
      this.fragment.loadbciddata(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), false);
      return;
    }
    // no shop and no default address: fall back to the current location, or request one
    if (!UserInfo.getInstance().isIslocation())
    {
      // The callback receives the fragment, and this handler returns without loading anything
      // itself.
      LocationHelper.requestLocation(new RefreshLocationCallback(this.fragment), true);
      return;
    }
    // Reached only when a location is already known, so its stored GPS coordinates are used.
    this.fragment.loadbciddata(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), false);
  }

  /**
   * Left empty, so a pull up triggers no load.
   */
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView)
  {
  }
}
