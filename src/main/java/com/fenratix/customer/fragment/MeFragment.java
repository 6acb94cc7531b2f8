/*
 * Shows the signed-in user's name, phone and available balance, or a login entry when signed out,
 * and sends taps on the profile rows to other screens. showUser reads the UserInfo singleton fresh
 * each time it runs. It runs from onCreateView, onResume and each EventBus handler. The fragment
 * is registered on EventBus from onCreate to onDestroy, so Login, CustomerInfo and CustomerAccount
 * events redraw the same fields.
 */
package com.fenratix.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeBalanceActivity;
import com.fenratix.customer.activity.MeCommitMoneyActivity;
import com.fenratix.customer.activity.MeManagerAddressActivity;
import com.fenratix.customer.activity.MePsersonInfoActivity;
import com.fenratix.customer.activity.MeSettingsActivity;
import com.fenratix.customer.activity.MeShareActivity;
import com.fenratix.customer.activity.RedPacketActivity;
import com.fenratix.customer.model.CustomerAccount;
import com.fenratix.customer.model.CustomerInfo;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.UserDataSync;

import de.greenrobot.event.EventBus;

/**
 * 我的：用户信息、余额，以及地址、红包、分享、设置等入口
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Either passed to the second constructor or taken from getActivity() in onCreateView; onClick
     * uses it as the Intent context.
     */
    MainActivity mActivity;
    private View view;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_balance;

    public MeFragment() {
    }

    /**
     * A fragment re-created by the platform goes through the no-argument constructor, so the value
     * set here can be missing; onCreateView reassigns it from getActivity().
     */
    public MeFragment(MainActivity activity) {
        super();
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts longer than the view; events that arrive before onCreateView find
        // view null, and showUser skips them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_me, container, false);
        tv_name = (TextView) view.findViewById(R.id.me_name);
        tv_phone = (TextView) view.findViewById(R.id.me_phone);
        tv_balance = (TextView) view.findViewById(R.id.me_balance);
        // Every id here must exist in fragment_me, or findViewById returns null and the loop
        // throws; onClick decides where each of these goes.
        int[] entries = {R.id.me_login, R.id.me_user_layout, R.id.me_balance_layout, R.id.me_recharge, R.id.me_red,
                R.id.me_address, R.id.me_share, R.id.me_settings};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        showUser();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading UserInfo on every resume picks up changes made while another screen was on
        // top, even without an event.
        showUser();
    }

    /**
     * 登录后显示姓名、手机号和余额，未登录时显示登录入口
     */
    void showUser() {
        if (view == null) {
            return;
        }
        boolean login = UserInfo.getInstance().isIslogin();
        // The login entry and the user block are always shown exclusively: exactly one is visible
        // for a given login state.
        view.findViewById(R.id.me_login).setVisibility(login ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.me_user_layout).setVisibility(login ? View.VISIBLE : View.GONE);
        CustomerInfo info = UserInfo.getInstance().getInfo();
        // Name and phone stay blank when signed out, and also when signed in but the profile has
        // not been loaded yet (info null).
        tv_name.setText(login && info != null ? info.getName() : "");
        tv_phone.setText(login && info != null ? info.getPhonenumber() : "");
        CustomerAccount account = UserInfo.getInstance().getAccount();
        // The balance comes from formatYuan with the yuan suffix appended, and is empty when the
        // account object is missing.
        tv_balance.setText(login && account != null ? CartViewUpdater.formatYuan(account.getAvailableaccount()) + "元" : "");
    }

    @Override
    public void onClick(View v) {
        // Order matters: share and settings open whatever the login state, then any other tap
        // while signed out goes to login. For example, tapping me_red while signed out opens
        // LoginMainActivity.
        int id = v.getId();
        Class<?> target;
        if (id == R.id.me_share) {
            target = MeShareActivity.class;
        } else if (id == R.id.me_settings) {
            target = MeSettingsActivity.class;
        } else if (!UserInfo.getInstance().isIslogin()) {
            target = LoginMainActivity.class;
        } else if (id == R.id.me_user_layout) {
            target = MePsersonInfoActivity.class;
        } else if (id == R.id.me_balance_layout) {
            target = MeBalanceActivity.class;
        } else if (id == R.id.me_recharge) {
            target = MeCommitMoneyActivity.class;
        } else if (id == R.id.me_red) {
            target = RedPacketActivity.class;
        } else if (id == R.id.me_address) {
            target = MeManagerAddressActivity.class;
        } else {
            // Among the registered ids, only me_login reaches this branch while signed in.
            target = LoginMainActivity.class;
        }
        startActivity(new Intent(mActivity, target));
    }

    /**
     * The account and profile are fetched only when the session is now signed in; showUser runs
     * either way, so a sign-out clears the fields at once.
     */
    public void onEventMainThread(Login login) {
        if (UserInfo.getInstance().isIslogin()) {
            UserDataSync.fetchAccount();
            UserDataSync.fetchCustomerInfo();
        }
        showUser();
    }

    public void onEventMainThread(CustomerInfo info) {
        showUser();
    }

    public void onEventMainThread(CustomerAccount account) {
        showUser();
    }
}
