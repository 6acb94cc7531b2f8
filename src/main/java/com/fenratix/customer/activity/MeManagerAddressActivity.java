/*
 * Shows the user's saved addresses, with the first address of type 1 split out as the default in
 * the list's first row. When started with the "select" extra, tapping a row returns that address
 * to the caller and closes. Otherwise the tap opens it for editing. An AddressList event on the
 * EventBus reloads the list from UserInfo.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.AddressAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressList;
import com.fenratix.customer.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeManagerAddressActivity extends BaseSwipeActivity implements OnClickListener {

	private ListView lv_address;
	private TextView tv_add_addr;
	private AddressAdapter adapter;
	List<Address> list;
	private LinearLayout ll_noaddress;
	/**
	 * Set from the "select" intent extra. It chooses between returning the tapped address and
	 * opening it for editing.
	 */
	boolean select = false;
	Address defaultAddress;

	private void initData() {
		list = new ArrayList<Address>();
		
		lv_address.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is always the default address, so the other rows index list at position-1.
				if(select){
					Address address = null;
					if(position==0){
						address = defaultAddress;
						// With no default, tapping row 0 in select mode closes the screen without
						// setting a result.
						if(defaultAddress==null){
							finish();
							return;
						}
					}else{
						address = list.get(position-1);
					}
					Intent intent = new Intent();
					intent.putExtra("address", address);
					setResult(0, intent);
					finish();
				}else{
					Address address = null;
					if(position==0){
						address = defaultAddress;
						if(defaultAddress==null){
							return;
						}
					}else{
						address = list.get(position-1);
						// Entries with a null name are not opened for editing.
						if(address.getName()==null)
							return;
					}
					Intent intent = new Intent(MeManagerAddressActivity.this, MeAddAddressActivityNew.class);
					intent.putExtra("address", address);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("管理收货地址");
		lv_address = (ListView) findViewById(R.id.lv_address);
		ll_noaddress = (LinearLayout) findViewById(R.id.mannager_address_ll_noaddress);
		tv_add_addr = (TextView) findViewById(R.id.btn_add_address);
		select = getIntent().getBooleanExtra("select", false);
		initData();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_address);
		// Registered here and unregistered in onDestroy, so address events reach the screen for
		// its whole lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_address:
			startActivity(new Intent(MeManagerAddressActivity.this, MeAddAddressActivityNew.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(AddressList addressList) {
		processLogic();
	}

	@Override
	protected void processLogic() {
		list = UserInfo.getInstance().getAddresses();
		if (null == list || list.size() == 0) {
			list = new ArrayList<Address>();
			ll_noaddress.setVisibility(View.VISIBLE);
			lv_address.setVisibility(View.GONE);
		} else {
			ll_noaddress.setVisibility(View.GONE);
			lv_address.setVisibility(View.VISIBLE);
		}
		
		//处理默认地址
		List<Address> stores = new ArrayList<Address>();
		// Only the first type-1 address becomes the default, and later ones stay in the list. For
		// example, types [0,1,1] give the second entry as default and [first, third] as the list.
		defaultAddress = null;
		for (Address address : list) {
			if(address.getType()==1&&defaultAddress==null){
				defaultAddress = address;
				continue;
			}
			stores.add(address);
		}
		list = stores;
		adapter = new AddressAdapter(this, defaultAddress, list,R.layout.layout_address_item_all);
		lv_address.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		tv_add_addr.setOnClickListener(this);
	}

}
