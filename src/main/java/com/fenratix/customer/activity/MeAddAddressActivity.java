/*
 * Screen for entering or editing a delivery address: the consignee's name and mobile number, a
 * province/city/district region, and a street line that offers map suggestions as the user types.
 * findViewById sets up one of three starting states from the intent and the user's location:
 * location mode, coordinates passed in by the caller, or an existing address to edit. Later states
 * overwrite the province, city, district and coordinates set by earlier ones. Saving checks the
 * fields, then either sends the address straight to JmsApiClient or first geocodes the street and
 * opens MeSelectMapActivity, whose result returns through onActivityResult. The activity's
 * latitude, longitude, province, city and district fields are state shared by the watcher,
 * listeners and callbacks, and a latitude of 0 means no coordinates.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressChange;
import com.fenratix.customer.model.ProvinceCityDistrictInit;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.ButtonDialog;
import com.fenratix.customer.view.ContentDialog;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.wheel.adapter.ArrayWheelAdapter;
import com.fenratix.customer.wheel.weidget.OnWheelChangedListener;
import com.fenratix.customer.wheel.weidget.WheelView;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.util.AppHelper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import android.widget.ArrayAdapter;
import com.baidu.mapapi.search.sug.SuggestionResult;
import java.util.ArrayList;
import java.util.List;
import android.text.Editable;
import android.text.TextWatcher;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/**
 * Acts as the OnWheelChangedListener for the three region wheels built in ShowSelect. The static
 * nested classes keep a reference back to the activity and read or write its package-private
 * fields directly.
 */
public class MeAddAddressActivity extends BaseSwipeActivity implements OnWheelChangedListener{

	EditText et_consignee;
	EditText et_consignee_mobile;
	TextView tv_pcd;
	AutoCompleteTextView tvkeyWord;
	ImageView iv_keyWord;
	ImageView iv_consignee;
	ImageView iv_consignee_mobile;
	private LinearLayout ll_pcd;
	private LinearLayout ll_del_addr;
	private View vi_del_addr;
	private TextView tv_set_default;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	Address address;
	private String jsonParams;
	SuggestionSearch mSuggestionSearch;
	ProvinceCityDistrictInit provinceCityDistrict;
	private ImageView iv_number;
	/**
	 * Latitude 0 is read as "no coordinates chosen" by the save listener, and KeyWordWatcher
	 * resets both coordinates to 0 when street text is deleted.
	 */
	double latitude;
	double longitude;
	/**
	 * Region text shown in tv_pcd; the province is dropped when it equals the city.
	 */
	String range;
	String city,province,district;
	private String addr;
	/**
	 * True when the "islocation" extra is set. The street and region are then locked, and the
	 * coordinates are saved without passing through AppHelper.offsetCoordinate.
	 */
	boolean islocation;
	/**
	 * Used with matches(), so the whole street must consist of ASCII letters, digits, the CJK
	 * ideograph range 4E00–9FA5, Unicode punctuation, curly quotes and whitespace. Because of the
	 * +, an empty string never matches.
	 */
	private final String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
	private Pattern pattern = Pattern.compile(reg);
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_me_add_address);
	}

	@Override
	protected void processLogic() {
		// KeyWordWatcher replaces this instance whenever the field is emptied. The listener is a
		// field initializer, so it is already set when this runs.
		mSuggestionSearch = SuggestionSearch.newInstance(); 
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
	}

	@Override
	protected void findViewById() {
		findHeadrId();
		// Non-null only when an existing address is being edited; the last branch of this method
		// uses it to decide whether delete and set-default are shown.
		address =(Address) getIntent().getSerializableExtra("address");
		islocation =  getIntent().getBooleanExtra("islocation", false);
		tv_head_title.setText("收货地址");
		tvkeyWord = (AutoCompleteTextView) findViewById(R.id.tv_simpleAddress);
		et_consignee = (EditText) findViewById(R.id.et_consignee);
		et_consignee_mobile = (EditText) findViewById(R.id.et_consignee_mobile);
		iv_consignee_mobile = (ImageView) findViewById(R.id.iv_consignee_mobile);
		ll_pcd = (LinearLayout) findViewById(R.id.ll_pcd);		
		ll_pcd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeAddAddressActivity.this,AddMeAddressActivity.class);
				startActivity(intent);
			}
		});	
		iv_consignee_mobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_consignee_mobile.setText("");
			}
		});
		
		iv_consignee = (ImageView) findViewById(R.id.iv_consignee);
		iv_consignee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_consignee.setText("");
			}
		});
		et_consignee_mobile = (EditText) findViewById(R.id.et_consignee_mobile);
		tv_pcd = (TextView) findViewById(R.id.tv_pcd);
		iv_keyWord =(ImageView) findViewById(R.id.iv_keyWord);
		iv_consignee = (ImageView) findViewById(R.id.iv_consignee);
		iv_consignee_mobile = (ImageView) findViewById(R.id.iv_consignee_mobile);
		iv_confirm_update.setVisibility(View.VISIBLE);
		// Back asks for confirmation first; only the dialog's confirm action dismisses it and
		// finishes the activity.
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(MeAddAddressActivity.this, "温馨提示", "您确定要放弃编辑地址", true, "是", "否", new DialogActionListener() {
					
					@Override
					public void onClick(Dialog view) {
						view.dismiss();
						finish();
						
					}
				});
			}
		});
		ll_del_addr = (LinearLayout) findViewById(R.id.ll_del_addr);
		vi_del_addr = findViewById(R.id.vi_del_addr);
		ll_del_addr.setOnClickListener(new View.OnClickListener() {
private ButtonDialog deleteDialog;
			@Override
			public void onClick(View v) {
				// A new ButtonDialog is built on each tap, and only its confirm button sends the
				// delete request for the edited address's id.
				deleteDialog = new ButtonDialog(MeAddAddressActivity.this);
				deleteDialog.show();
				deleteDialog.setConfirmListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						JSONObject jsonObject = new JSONObject();
						try {
							// address is non-null here because the delete row is made visible only
							// in the edit branch at the end of this method.
							jsonObject.put("addressid", address.getAddressid());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JmsApiClient.getInstance().deleteAddress(jsonObject.toString(), new HttpCallBack() {

							@Override
							public void onSuccess(String t) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(t);
									String msg = jsonObject.getString("msg");
									// The server signals success with succ == 0; any other value
									// shows the server's msg text instead.
									boolean flag =  jsonObject.getInt("succ")==0?true:false;
									if (flag) {
										Toast.makeText(MeAddAddressActivity.this, "删除地址成功", Toast.LENGTH_SHORT).show();
										// After a successful delete, the address list is refetched
										// and an AddressChange carrying the removed id is posted
										// on EventBus before the screen closes.
										UserDataSync.fetchAddresses();
										AddressChange addressChange = new AddressChange();
										addressChange.setAddressid(address.getAddressid());
										EventBus.getDefault().post(addressChange);
										finish();
									}else {
										Toast.makeText(MeAddAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							});
						
						
					}
				});
				
			}
		});
		// Delete and set-default start hidden; the address branch below shows them only for
		// editable addresses.
		ll_del_addr.setVisibility(View.GONE);
		vi_del_addr.setVisibility(View.GONE);
		tv_set_default = (TextView) findViewById(R.id.tv_set_default);
		tv_set_default.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("addressid", address.getAddressid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JmsApiClient.getInstance().setDefaultAddress(jsonObject.toString(), new HttpCallBack() {
					
					@Override
					public void onSuccess(String t) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(t);
							String msg = jsonObject.getString("msg");
							boolean flag =  jsonObject.getInt("succ")==0?true:false;
							if (flag) {
								Toast.makeText(MeAddAddressActivity.this, "设置默认成功", Toast.LENGTH_SHORT).show();
								// Unlike delete, no AddressChange event is posted here; only the
								// address list is refreshed.
								UserDataSync.fetchAddresses();
								finish();
								
							}else {
								Toast.makeText(MeAddAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		tv_set_default.setVisibility(View.GONE);
		// Touching a field restores every clear icon through gone(), then hides this field's own
		// icon. Returning false lets the EditText still handle the touch for focus and cursor
		// placement.
		et_consignee.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gone();
				iv_consignee.setVisibility(View.GONE);
				et_consignee.setFocusable(true); 
				et_consignee.setFocusableInTouchMode(true); 
				et_consignee.requestFocus(); 
				return false;
			}
		});
		et_consignee_mobile.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gone();
				iv_consignee_mobile.setVisibility(View.GONE);
				et_consignee_mobile.setFocusable(true); 
				et_consignee_mobile.setFocusableInTouchMode(true); 
				et_consignee_mobile.requestFocus(); 
				return false;
			}
		});
		tvkeyWord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gone();
				iv_keyWord.setVisibility(View.GONE);
				tvkeyWord.setFocusable(true); 
				tvkeyWord.setFocusableInTouchMode(true); 
				tvkeyWord.requestFocus(); 
				return false;
			}
		});
		// SaveAddressClickListener reads this activity's fields and shared state at click time,
		// not at setup.
		iv_confirm_update.setOnClickListener(new SaveAddressClickListener(this));
		// Location mode takes street and region from UserInfo's location address and locks them,
		// removing the clear icon and the touch handler.
		if (islocation) {
			tvkeyWord.setEnabled(false);	
			iv_keyWord.setVisibility(View.GONE);	
			tvkeyWord.setOnTouchListener(null);	
			// split treats the district as a regex, and the part after it becomes the street. For
			// example, "CityDistStreet 9" with district "Dist" gives "Street 9"; if the district
			// does not occur, the whole address is used.
			String[] locAdds = UserInfo.getInstance().getLocationAddress().getAddr().split(UserInfo.getInstance().getLocationAddress().getDist());
			tvkeyWord.setText(locAdds.length > 1 ? locAdds[1] : UserInfo.getInstance().getLocationAddress().getAddr());
			tv_pcd.setEnabled(false);
			// Only city and district are shown, while the province is still stored for saving.
			tv_pcd.setText(UserInfo.getInstance().getLocationAddress().getCity()+UserInfo.getInstance().getLocationAddress().getDist());
			city = UserInfo.getInstance().getLocationAddress().getCity();
			province = UserInfo.getInstance().getLocationAddress().getProvince();
			district=UserInfo.getInstance().getLocationAddress().getDist();
			latitude = UserInfo.getInstance().getLocationAddress().getGps().getLatitude();
			longitude = UserInfo.getInstance().getLocationAddress().getGps().getLongitude();
		}
		// A lat extra other than -1 means the caller passed coordinates and a resolved address.
		// These override location mode, lock both fields, and take the province from the "provice"
		// extra.
		double lat = getIntent().getDoubleExtra("lat", -1);
		if(lat!=-1){
			latitude = lat;
			longitude = getIntent().getDoubleExtra("lon", -1);
			city = getIntent().getStringExtra("city");
			province=getIntent().getStringExtra("provice");
			district = getIntent().getStringExtra("dist");
			addr=getIntent().getStringExtra("addr");
			tvkeyWord.setText(addr);
			
			// Without a province, the range is just city plus district.
			if (province==null) {
				range=city+district;
			}else {
				range=province+city+district;
			}
			
			tv_pcd.setText(range);
			tvkeyWord.setEnabled(false);
			tv_pcd.setEnabled(false);
		}
		// Editing an existing address overrides any region and coordinates set above.
		if (address==null) {
			findViewById(R.id.ll_del_addr).setVisibility(View.GONE);
			findViewById(R.id.vi_del_addr).setVisibility(View.GONE);
			findViewById(R.id.tv_set_default).setVisibility(View.GONE);
			
		}else {
			et_consignee.setText(address.getName());
			et_consignee_mobile.setText(address.getMobile());
			province=address.getProvince();
			city = address.getCity();
			district=address.getDist();
			
			// range drops the province when it equals the city, but tv_pcd below is always given
			// all three parts.
			if (province.equals(city)) {
				range=city+district;
			}else {
				range=province+city+district;
			}
			latitude = address.getGps().getLatitude();
			longitude = address.getGps().getLongitude();
			tv_pcd.setText(address.getProvince()+address.getCity()+address.getDist());
			// Stored streets carry a "--" marker from the save listener. "A--B" splits to
			// ["A","B"] and shows "A". "A--" splits to ["A"] because split drops trailing empty
			// strings, so the full stored text is shown.
			String[] addrssArr = address.getAddr().split("--");
			if (addrssArr.length>1) {
				tvkeyWord.setText(addrssArr[0]);	
			}else {
				tvkeyWord.setText(address.getAddr());
			}
			
			// Type 1 is what the save listener assigns to newly added addresses, and those get no
			// delete or set-default actions. Other types show them together with the temp view.
			if (address.getType()==1) {
				findViewById(R.id.ll_del_addr).setVisibility(View.GONE);
				findViewById(R.id.vi_del_addr).setVisibility(View.GONE);
				findViewById(R.id.tv_set_default).setVisibility(View.GONE);
			}else {
				findViewById(R.id.temp).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_del_addr).setVisibility(View.VISIBLE);
				findViewById(R.id.vi_del_addr).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_set_default).setVisibility(View.VISIBLE);
			}	
		}
	}
	
	/**
	 * Thin wrappers used by the save listener: new addresses go through addAddress, existing ones
	 * through modifyAddress, each with its own callback that finishes the activity on success.
	 */
	final void addAddress(Address address){
		JmsApiClient.getInstance().addAddress(address, new AddAddressCallback(this));
	}
	final void editAddress(Address address){
		JmsApiClient.getInstance().modifyAddress(address, new EditAddressCallback(this, address));
	}
	
	/**
	 * Loads the region tables, binds provinces to the first wheel and selects index 0, so the city
	 * and district wheels cascade from the first province. The wheel fields must already be set by
	 * initPopView.
	 */
	private void initData() {
		provinceCityDistrict = new ProvinceCityDistrictInit();
		provinceCityDistrict.initProvinceDatas(this);
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceCityDistrict.mProvinceDatas));
		mViewProvince.setVisibleItems(6);
		mViewCity.setVisibleItems(6);
		mViewDistrict.setVisibleItems(6);
		mViewProvince.setCurrentItem(0);
		upCityData();
		upDistriceData();
	
	}

	/**
	 * 给控件注册一些事件
	 */
	private void initPopEvent() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		
	}

	/**
	 * 初始化控件
	 */
	private void initPopView(View view) {
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
	}

	/**
	 * 根据当前的省更新相应的市数据
	 */
	private void upCityData() {
		// Cascades from the selected province: it looks up that province's cities, resets the city
		// wheel to 0 and refreshes the districts.
		int pCurrent = mViewProvince.getCurrentItem();
		provinceCityDistrict.mCurrentProviceName = provinceCityDistrict.mProvinceDatas[pCurrent];
		String[] cities = provinceCityDistrict.mCitisDatasMap.get(provinceCityDistrict.mCurrentProviceName);
		// A province with no city list gets a single blank entry, so the wheel is never empty and
		// index 0 stays valid.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		upDistriceData();
	}
	
	private void upDistriceData() {
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = provinceCityDistrict.mCitisDatasMap.get(provinceCityDistrict.mCurrentProviceName);
		// The current city is taken from the city wheel's index, or left blank when the province
		// has no city list.
		provinceCityDistrict.mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = provinceCityDistrict.mDistrictDatasMap.get(provinceCityDistrict.mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		
		// A new city always selects its first district, so the current district name and its zip
		// code are set from index 0 before the user scrolls.
		provinceCityDistrict.mCurrentDistrictName = areas[0];
		provinceCityDistrict.mCurrentZipCode = provinceCityDistrict.mZipcodeDatasMap.get(provinceCityDistrict.mCurrentDistrictName);
	}

	public void ShowSelect() {
		// The views must be found first because the event and data setup read the wheel fields.
		// The dialog's confirm goes to RegionPickedListener, which copies the wheel selection into
		// the activity.
		View view = View.inflate(this, R.layout.address_choose, null);
		// 初始化pop弹窗
		initPopView(view);
		// 显示的监听事件
		initPopEvent();
		// 初始化一些内容的显示
		initData();
		ContentDialog contentDialog = new ContentDialog(this, view);
		contentDialog.setClickListener(new RegionPickedListener(this));
		contentDialog.show();
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each wheel refreshes only the levels below it. The district wheel reads its name
		// straight from the current city's district array at the new index.
		if (wheel == mViewProvince) {
			upCityData();
		} else if (wheel == mViewCity) {
			upDistriceData();
		} else if (wheel == mViewDistrict) {
			provinceCityDistrict.mCurrentDistrictName = provinceCityDistrict.mDistrictDatasMap.get(provinceCityDistrict.mCurrentCityName)[newValue];
			provinceCityDistrict.mCurrentZipCode = provinceCityDistrict.mZipcodeDatasMap.get(provinceCityDistrict.mCurrentDistrictName);
		}
		
	}

	@Override
	protected void setListener() {
		tvkeyWord.addTextChangedListener(new KeyWordWatcher(this));
		
	}

	/**
	 * Both listeners are field initializers, so they exist before any lifecycle method that uses
	 * them.
	 */
	OnGetGeoCoderResultListener geolistener = new GeoCodeResultListener(this);
	
	OnGetSuggestionResultListener listener = new SuggestionResultListener(this);   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data is read regardless of requestCode. The coordinates are assigned before
		// the address check, so they are kept even when the method returns early on an empty
		// address.
		if(data!=null){
			latitude = data.getExtras().getDouble("latitude");
			longitude = data.getExtras().getDouble("longitude");
			String addr = data.getExtras().getString("address");
			if(TextUtils.isEmpty( addr))
				return;
			city = data.getExtras().getString("city");
			// An empty city falls back to the province name, which makes city equal province, so
			// the region is shown as province plus district.
			if(TextUtils.isEmpty(city))
				city = data.getExtras().getString("province");
			province = data.getExtras().getString("province");
			district = data.getExtras().getString("district");
			if (city.equals(province)) {
				tv_pcd.setText(province+district);
			}else {
				tv_pcd.setText(province+city+district);
			}
			// The full address is split on the district (as a regex), and the part after it
			// becomes the street. For example, "ProvCityDistStreet 9" with district "Dist" gives
			// ["ProvCity","Street 9"], so "Street 9" is shown.
			String[] adds = addr.split(district);
			if (adds.length>=2) {
				tvkeyWord.setText(adds[1]);
			}else {
				tvkeyWord.setText(adds[0]);
			}
			// Setting the text fires KeyWordWatcher, which may request suggestions and open the
			// dropdown. DropDownDismisser closes the list 300 ms later on the UI thread.
			tvkeyWord.postDelayed(new DropDownDismisser(this), 300);
		}
	}	

 /**
  * True only when every character of str is allowed by reg; an empty string returns false.
  */
 public boolean stringFilter(String str) {
		return pattern.matcher(str).matches();
	}
 /**
  * Shows the clear icons again. The keyword icon stays hidden in location mode, where the street
  * cannot be edited.
  */
 public void gone(){
	 if (!islocation) {
		 iv_keyWord.setVisibility(View.VISIBLE);
	 }
	 iv_consignee_mobile.setVisibility(View.VISIBLE);
	   iv_consignee.setBackgroundResource(R.drawable.icon_del_content);
	 iv_consignee.setVisibility(View.VISIBLE);
 }

	static class SaveAddressClickListener implements View.OnClickListener {
	    final MeAddAddressActivity activity;

	    SaveAddressClickListener(MeAddAddressActivity meAddAddressActivity) {
	        this.activity = meAddAddressActivity;
	    }

	    public void onClick(View v) {
	        // Checks name, mobile, region and street in that order, and stops at the first empty
	        // one with a toast.
	        String name = this.activity.et_consignee.getText().toString();
	        String mobile = this.activity.et_consignee_mobile.getText().toString();
	        if (TextUtils.isEmpty(name)) {
	            ToastUtil.showToast("请输入姓名");
	        } else if (TextUtils.isEmpty(mobile)) {
	            ToastUtil.showToast("请输入手机号");
	        } else if (TextUtils.isEmpty(this.activity.tv_pcd.getText().toString())) {
	            ToastUtil.showToast("请输入地址");
	        } else if (TextUtils.isEmpty(this.activity.tvkeyWord.getText().toString())) {
	            ToastUtil.showToast("请输入门牌号");
	        } else if (TextUtils.isEmpty(this.activity.tvkeyWord.getText().toString()) || this.activity.latitude != 0.0d || TextUtils.isEmpty(this.activity.city)) {
	            if (this.activity.address == null) {
	                this.activity.address = new Address();
	            }
	            this.activity.address.setName(name);
	            this.activity.address.setMobile(mobile);
	            this.activity.address.setCity(this.activity.city);
	            this.activity.address.setProvince(this.activity.province);
	            this.activity.address.setDist(this.activity.district);
	            // The street is stored with a "--" suffix; the edit branch in findViewById splits
	            // stored streets on this marker.
	            this.activity.address.setAddr(this.activity.tvkeyWord.getText().toString() + "--");
	            // Gps is an inner class of Address, so it has to be created through the address
	            // instance.
	            Address.Gps gps = this.activity.address.new Gps();
	            // Location-mode coordinates are stored as they are; all others pass through
	            // AppHelper.offsetCoordinate first.
	            if (this.activity.islocation) {
	                gps.setLatitude(this.activity.latitude);
	                gps.setLongitude(this.activity.longitude);
	            } else {
	                LatLng latLng = AppHelper.offsetCoordinate(this.activity.latitude, this.activity.longitude);
	                gps.setLatitude(latLng.latitude);
	                gps.setLongitude(latLng.longitude);
	            }
	            this.activity.address.setGps(gps);
	            // An empty addressid marks a new address, which is given type 1 and added; an
	            // existing id is sent as an edit.
	            if (TextUtils.isEmpty(this.activity.address.getAddressid())) {
	                this.activity.address.setType(1);
	                this.activity.addAddress(this.activity.address);
	                return;
	            }
	            this.activity.editAddress(this.activity.address);
	        } else {
	            // No coordinates picked yet: resolve the typed address first
	            GeoCoder mGeoCoder = GeoCoder.newInstance();
	            mGeoCoder.setOnGetGeoCodeResultListener(this.activity.geolistener);
	            // The result arrives asynchronously in geolistener, and every outcome there opens
	            // the map picker.
	            mGeoCoder.geocode(new GeoCodeOption().address(this.activity.tvkeyWord.getText().toString()).city(this.activity.city));
	        }
	    }
	}

	static class GeoCodeResultListener implements OnGetGeoCoderResultListener {
	    final MeAddAddressActivity activity;

	    GeoCodeResultListener(MeAddAddressActivity meAddAddressActivity) {
	        this.activity = meAddAddressActivity;
	    }

	    public void onGetGeoCodeResult(GeoCodeResult result) {
	        // Every branch opens MeSelectMapActivity with request code 1000 and the current
	        // province, city and district. Only a successful geocode whose address lacks the
	        // district name also passes that address and its location as addr, lat and lon.
	        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	            Intent elocation = new Intent(this.activity, MeSelectMapActivity.class);
	            elocation.putExtra("city", this.activity.city);
	            elocation.putExtra("dist", this.activity.district);
	            elocation.putExtra("province", this.activity.province);
	            this.activity.startActivityForResult(elocation, 1000);
	        } else if (result.getAddress().contains(this.activity.district)) {
	            Intent intent = new Intent(this.activity, MeSelectMapActivity.class);
	            intent.putExtra("city", this.activity.city);
	            intent.putExtra("dist", this.activity.district);
	            intent.putExtra("province", this.activity.province);
	            this.activity.startActivityForResult(intent, 1000);
	        } else {
	            Intent intent2 = new Intent(this.activity, MeSelectMapActivity.class);
	            intent2.putExtra("city", this.activity.city);
	            intent2.putExtra("dist", this.activity.district);
	            intent2.putExtra("province", this.activity.province);
	            intent2.putExtra("addr", result.getAddress());
	            intent2.putExtra("lat", result.getLocation().latitude);
	            intent2.putExtra("lon", result.getLocation().longitude);
	            this.activity.startActivityForResult(intent2, 1000);
	        }
	    }

	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
	        }
	    }
	}

	/**
	 * Keeps the edited address so its id can be posted in an AddressChange after a successful
	 * modify.
	 */
	static class EditAddressCallback extends HttpCallBack {
	    final MeAddAddressActivity activity;
	    final Address address;

	    EditAddressCallback(MeAddAddressActivity meAddAddressActivity, Address address) {
	        this.activity = meAddAddressActivity;
	        this.address = address;
	    }

	    /**
	     * On succ == 0 the list is refetched, the change event is posted and the screen closes;
	     * otherwise the server's msg is shown.
	     */
	    public void onSuccess(String t) {
	        try {
	            JSONObject jsonObject = new JSONObject(t);
	            String msg = jsonObject.getString("msg");
	            if (jsonObject.getInt("succ") == 0) {
	                Toast.makeText(this.activity, "修改地址成功", Toast.LENGTH_SHORT).show();
	                UserDataSync.fetchAddresses();
	                AddressChange addressChange = new AddressChange();
	                addressChange.setAddressid(this.address.getAddressid());
	                EventBus.getDefault().post(addressChange);
	                this.activity.finish();
	                return;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	}

	static class AddAddressCallback extends HttpCallBack {
	    final MeAddAddressActivity activity;

	    AddAddressCallback(MeAddAddressActivity meAddAddressActivity) {
	        this.activity = meAddAddressActivity;
	    }

	    public void onSuccess(String t) {
	        try {
	            JSONObject jsonObject = new JSONObject(t);
	            String msg = jsonObject.getString("msg");
	            if (jsonObject.getInt("succ") == 0) {
	                // A successful add clears the cached default address before anything else.
	                UserInfo.getInstance().setDefaultAddress(null);
	                Toast.makeText(this.activity, "添加地址成功", Toast.LENGTH_SHORT).show();
	                // finish only schedules closing, so the steps below still run.
	                this.activity.finish();
	                // In location mode, the created address is parsed from result.address with
	                // Gson, replaces the location address, is posted on EventBus and becomes the
	                // default. Other adds just refetch the address list.
	                if (this.activity.islocation) {
	                    String addressJson = jsonObject.getJSONObject("result").getString("address");
	                    Address newAddress = new Gson().fromJson(addressJson, Address.class);
	                    UserInfo.getInstance().setLocationAddress(null);
	                    EventBus.getDefault().post(newAddress);
	                    UserInfo.getInstance().setDefaultAddress(newAddress);
	                    return;
	                }
	                UserDataSync.fetchAddresses();
	                return;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	}

	/**
	 * Confirm handler of the region picker dialog built in ShowSelect.
	 */
	static class RegionPickedListener implements View.OnClickListener {
	    final MeAddAddressActivity activity;

	    RegionPickedListener(MeAddAddressActivity meAddAddressActivity) {
	        this.activity = meAddAddressActivity;
	    }

	    public void onClick(View v) {
	        // Clear the typed street when the selected region changes
	        if (!(this.activity.provinceCityDistrict.mCurrentDistrictName.equals(this.activity.district) && this.activity.provinceCityDistrict.mCurrentProviceName.equals(this.activity.province) && this.activity.provinceCityDistrict.mCurrentCityName.equals(this.activity.city))) {
	            this.activity.tvkeyWord.setText("");
	        }
	        // The picked names become the activity's region. For example, province "P", city "P",
	        // district "D" gives range "PD", while "P", "C", "D" gives "PCD".
	        this.activity.province = this.activity.provinceCityDistrict.mCurrentProviceName;
	        this.activity.city = this.activity.provinceCityDistrict.mCurrentCityName;
	        this.activity.district = this.activity.provinceCityDistrict.mCurrentDistrictName;
	        if (this.activity.province.equals(this.activity.city)) {
	            this.activity.range = this.activity.city + this.activity.district;
	        } else {
	            this.activity.range = this.activity.province + this.activity.city + this.activity.district;
	        }
	        this.activity.tv_pcd.setText(this.activity.range);
	    }
	}

	static class SuggestionResultListener implements OnGetSuggestionResultListener {
	    final MeAddAddressActivity activity;

	    SuggestionResultListener(MeAddAddressActivity meAddAddressActivity) {
	        this.activity = meAddAddressActivity;
	    }

	    /**
	     * Runs for each suggestion request made by KeyWordWatcher; a null result or suggestion
	     * list leaves the current dropdown untouched.
	     */
	    public void onGetSuggestionResult(SuggestionResult res) {
	        if (res != null && res.getAllSuggestions() != null) {
	            List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
	            List<String> keys = new ArrayList();
	            List<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList();
	            // Keep only suggestions with coordinates inside the selected district
	            for (SuggestionResult.SuggestionInfo suggestionInfo : allSuggestions) {
	                if (!(suggestionInfo.pt == null || !suggestionInfo.district.equals(this.activity.district))) {
	                    keys.add(suggestionInfo.key);
	                    suggestionInfos.add(suggestionInfo);
	                }
	            }
	            // keys and suggestionInfos are filled in step, so dropdown position i matches
	            // index i of the list handed to SuggestionItemClickListener.
	            this.activity.tvkeyWord.setAdapter(new ArrayAdapter(this.activity.getApplicationContext(), R.layout.item_simple_dropdown, keys));
	            this.activity.tvkeyWord.showDropDown();
	            this.activity.tvkeyWord.setOnItemClickListener(new SuggestionItemClickListener(this, suggestionInfos));
	        }
	    }
	}

	/**
	 * Drives suggestions and character filtering for the street field. beforestr holds the text
	 * from before each change so that a rejected edit can be undone.
	 */
	static class KeyWordWatcher implements TextWatcher {
	    private String beforestr;
	    final MeAddAddressActivity activity;

	    KeyWordWatcher(MeAddAddressActivity meAddAddressActivity) {
	        this.activity = meAddAddressActivity;
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        this.beforestr = s.toString();
	    }

	    public void onTextChanged(CharSequence newText, int start, int before, int count) {
	        // Typing before a city is chosen only shows a toast, since suggestion requests are
	        // scoped to the city.
	        if (TextUtils.isEmpty(this.activity.city) && !TextUtils.isEmpty(newText)) {
	            ToastUtil.showToast("请选择城市");
	        } else if (TextUtils.isEmpty(newText)) {
	            this.activity.mSuggestionSearch.destroy();
	            this.activity.mSuggestionSearch = SuggestionSearch.newInstance();
	            this.activity.mSuggestionSearch.setOnGetSuggestionResultListener(this.activity.listener);
	            this.activity.tvkeyWord.dismissDropDown();
	        } else {
	            String str = this.activity.tvkeyWord.getText().toString();
	            boolean b = this.activity.stringFilter(str);
	            if (TextUtils.isEmpty(str) || b) {
	                // Accepted text keeps the cursor at the end and then searches with the trimmed
	                // text in the current city; whitespace-only text searches nothing.
	                this.activity.tvkeyWord.setSelection(this.activity.tvkeyWord.length());
	                // Editing the text drops previously picked coordinates
	                if (this.activity.latitude != 0.0d && count == 0) {
	                    // count is 0 only when characters were removed and none inserted. So
	                    // deleting clears the coordinates, while typing or setting non-empty text
	                    // keeps them.
	                    this.activity.latitude = 0.0d;
	                    this.activity.longitude = 0.0d;
	                }
	                String complete = newText.toString().trim();
	                if (!TextUtils.isEmpty(complete)) {
	                    this.activity.mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(complete).city(this.activity.city));
	                    return;
	                } else {
	                    return;
	                }
	            }
	            // Text that fails the pattern is rejected with a toast and the previous text is
	            // restored, which runs this watcher again with that text.
	            Toast.makeText(this.activity, "不支持该字符", Toast.LENGTH_SHORT).show();
	            this.activity.tvkeyWord.setText(this.beforestr);
	        }
	    }

	    public void afterTextChanged(Editable editable) {
	    }
	}

	/**
	 * Posted from onActivityResult to close the suggestion dropdown after the street text has been
	 * set.
	 */
	static class DropDownDismisser implements Runnable {
	    final MeAddAddressActivity activity;

	    DropDownDismisser(MeAddAddressActivity meAddAddressActivity) {
	        this.activity = meAddAddressActivity;
	    }

	    public void run() {
	        this.activity.tvkeyWord.dismissDropDown();
	    }
	}
}
