/*
 * Hosts a two-page pager of order lists: the in-progress fragment first, then the finished one,
 * with a tab indicator and an underline indicator bound to it. Both child fragments are built in
 * `onCreateView` and handed to `OrderPagerAdapter`. That adapter is attached in a posted runnable
 * rather than at once. A not-logged-in overlay sits over the pager, is hidden when a stored user
 * id exists, and is shown or hidden again on each Login event. Its login prompt opens the login
 * activity.
 */
package com.fenratix.customer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.ScreenUtil;
import com.viewpagerindicator.HomeTabPageIndicator;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

import android.content.Intent;

public class OrderFragment extends Fragment {
    private ViewPager vp_order;
    private TabPageIndicator ll_main_tab;
    private LinePageIndicator ll_main_line;
	private HomeTabPageIndicator indicator;
	List<Fragment> fragmentList;
    private TextView tv_nologin;
    private RelativeLayout no_order;
    MainActivity mActivity;

    public OrderFragment() {
    }

    public OrderFragment(MainActivity activity) {
        super();
        this.mActivity = activity;
    }
    /**
     * Returns null until `onCreateView` has run.
     */
    public ViewPager getViewpager(){
    	return vp_order;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);      
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Taken from the host so an instance made with the no-argument constructor still has
        // `mActivity`.
        mActivity = (MainActivity) getActivity();
        View view = View.inflate(getActivity(), R.layout.fragment_order, null);
        // Registration is undone in `onDestroyView`, so Login events only reach this fragment
        // while its views exist.
        EventBus.getDefault().register(this);
        vp_order = (ViewPager) view.findViewById(R.id.vp_order);
        ll_main_tab = (TabPageIndicator) view.findViewById(R.id.ll_main_tab);
        ll_main_line = (LinePageIndicator) view.findViewById(R.id.ll_main_line);

        TextView tv_top = (TextView) view.findViewById(R.id.tv_search_title);
        tv_top.setText("订单");
        view.findViewById(R.id.tv_order_other).setVisibility(View.GONE);
        ll_main_line.setSelectedColor(Color.rgb(255, 91, 59));
        // A color of 0 is fully transparent, so only the selected tab's segment is drawn.
        ll_main_line.setUnselectedColor(0);
        // The gap and the segment each take a quarter of the screen width, so on a 1080-pixel
        // screen both are 270 pixels. The line thickness is 2 dp converted to pixels.
        ll_main_line.setGapWidth(ScreenUtil.getScreenWidth(mActivity)/4);
        ll_main_line.setLineWidth(ScreenUtil.getScreenWidth(mActivity)/4);
        ll_main_line.setStrokeWidth(DensityUtils.dip2px(mActivity, 2));
        fragmentList = new ArrayList<Fragment>();
   	 OrderAgoingFragment home1 = new OrderAgoingFragment(mActivity);
   	    fragmentList.add(home1);
   	OrderFinishFragment home2 = new OrderFinishFragment(mActivity);
	    fragmentList.add(home2);
        OrderPagerAdapter adapter = new OrderPagerAdapter(this,getFragmentManager());
        // support-v4 r7 没有子 FragmentManager：等外层事务执行完再设置内层 ViewPager
        vp_order.post(new Runnable() {
            @Override
            public void run() {
       // The indicators are bound only after the adapter is set, because they read the pages from
       // the pager's adapter.
       vp_order.setAdapter(adapter);
       ll_main_tab.setViewPager(vp_order);
       ll_main_line.setViewPager(vp_order);
            }
        });
        return view;
    }
    
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    /**
     * The overlay shows exactly when the stored user id is empty, so a logout event brings it back
     * and a login event hides it.
     */
    public void onEventMainThread(Login login) {
        if (!TextUtils.isEmpty((String) PrefsUtil.get("userid", ""))) {
            tv_nologin.setVisibility(View.GONE);
            no_order.setVisibility(View.GONE);
        } else {
            tv_nologin.setVisibility(View.VISIBLE);
            no_order.setVisibility(View.VISIBLE);
        }
        
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_nologin = (TextView) view.findViewById(R.id.tv_nologin);
        no_order = (RelativeLayout) view.findViewById(R.id.no_order);
        tv_nologin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LoginMainActivity.class);
                mActivity.startActivity(intent);
            }
        });
        // Only hides the overlay, so the user sees its visibility from the layout until a user id
        // is stored.
        if (!TextUtils.isEmpty((String) PrefsUtil.get("userid", ""))) {
            tv_nologin.setVisibility(View.GONE);
            no_order.setVisibility(View.GONE);
        }
    }
}
