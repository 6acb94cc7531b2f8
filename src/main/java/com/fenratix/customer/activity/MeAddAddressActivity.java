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
	double latitude;
	double longitude;
	String range;
	String city,province,district;
	private String addr;
	boolean islocation;
	private final String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
	private Pattern pattern = Pattern.compile(reg);
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_me_add_address);
	}

	@Override
	protected void processLogic() {
		mSuggestionSearch = SuggestionSearch.newInstance(); 
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
	}

	@Override
	protected void findViewById() {
		findHeadrId();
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
		vi_del_addr = (View) findViewById(R.id.vi_del_addr);
		ll_del_addr.setOnClickListener(new View.OnClickListener() {
private ButtonDialog deleteDialog;
			@Override
			public void onClick(View v) {
				deleteDialog = new ButtonDialog(MeAddAddressActivity.this);
				deleteDialog.show();
				deleteDialog.setConfirmListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						JSONObject jsonObject = new JSONObject();
						try {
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
									boolean flag =  jsonObject.getInt("succ")==0?true:false;
									if (flag) {
										Toast.makeText(MeAddAddressActivity.this, "删除地址成功", 0).show();
										UserDataSync.fetchAddresses();
										AddressChange addressChange = new AddressChange();
										addressChange.setAddressid(address.getAddressid());
										EventBus.getDefault().post(addressChange);
										finish();
									}else {
										Toast.makeText(MeAddAddressActivity.this, msg, 0).show();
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
								Toast.makeText(MeAddAddressActivity.this, "设置默认成功", 0).show();
								UserDataSync.fetchAddresses();
								finish();
								
							}else {
								Toast.makeText(MeAddAddressActivity.this, msg, 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		tv_set_default.setVisibility(View.GONE);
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
		iv_confirm_update.setOnClickListener(new MeAddAddressActivityClosure2(this));
		if (islocation) {
			tvkeyWord.setEnabled(false);	
			iv_keyWord.setVisibility(View.GONE);	
			tvkeyWord.setOnTouchListener(null);	
			String[] locAdds = UserInfo.getInstance().getLocationAddress().getAddr().split(UserInfo.getInstance().getLocationAddress().getDist());
			tvkeyWord.setText(locAdds.length > 1 ? locAdds[1] : UserInfo.getInstance().getLocationAddress().getAddr());
			tv_pcd.setEnabled(false);
			tv_pcd.setText(UserInfo.getInstance().getLocationAddress().getCity()+UserInfo.getInstance().getLocationAddress().getDist());
			city = UserInfo.getInstance().getLocationAddress().getCity();
			province = UserInfo.getInstance().getLocationAddress().getProvince();
			district=UserInfo.getInstance().getLocationAddress().getDist();
			latitude = UserInfo.getInstance().getLocationAddress().getGps().getLatitude();
			longitude = UserInfo.getInstance().getLocationAddress().getGps().getLongitude();
		}
		double lat = getIntent().getDoubleExtra("lat", -1);
		if(lat!=-1){
			latitude = lat;
			longitude = getIntent().getDoubleExtra("lon", -1);
			city = getIntent().getStringExtra("city");
			province=getIntent().getStringExtra("provice");
			district = getIntent().getStringExtra("dist");
			addr=getIntent().getStringExtra("addr");
			tvkeyWord.setText(addr);
			
			if (province==null) {
				range=city+district;
			}else {
				range=province+city+district;
			}
			
			tv_pcd.setText(range);
			tvkeyWord.setEnabled(false);
			tv_pcd.setEnabled(false);
		}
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
			
			if (province.equals(city)) {
				range=city+district;
			}else {
				range=province+city+district;
			}
			latitude = address.getGps().getLatitude();
			longitude = address.getGps().getLongitude();
			tv_pcd.setText(address.getProvince()+address.getCity()+address.getDist());
			String[] addrssArr = address.getAddr().split("--");
			if (addrssArr.length>1) {
				tvkeyWord.setText(addrssArr[0]);	
			}else {
				tvkeyWord.setText(address.getAddr());
			}
			
			if (address.getType()==1) {
				findViewById(R.id.ll_del_addr).setVisibility(View.GONE);
				findViewById(R.id.vi_del_addr).setVisibility(View.GONE);
				findViewById(R.id.tv_set_default).setVisibility(View.GONE);
			}else {
				findViewById(2131492979).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_del_addr).setVisibility(View.VISIBLE);
				findViewById(R.id.vi_del_addr).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_set_default).setVisibility(View.VISIBLE);
			}	
		}
	}
	
	final void addAddress(Address address){
		JmsApiClient.getInstance().addAddress(address, new MeAddAddressActivityClosure5(this));
	}
	final void editAddress(Address address){
		JmsApiClient.getInstance().modifyAddress(address, new MeAddAddressActivityClosure4(this, address));
	}
	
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
		int pCurrent = mViewProvince.getCurrentItem();
		provinceCityDistrict.mCurrentProviceName = provinceCityDistrict.mProvinceDatas[pCurrent];
		String[] cities = provinceCityDistrict.mCitisDatasMap.get(provinceCityDistrict.mCurrentProviceName);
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
		provinceCityDistrict.mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = provinceCityDistrict.mDistrictDatasMap.get(provinceCityDistrict.mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		
		provinceCityDistrict.mCurrentDistrictName = areas[0];
		provinceCityDistrict.mCurrentZipCode = provinceCityDistrict.mZipcodeDatasMap.get(provinceCityDistrict.mCurrentDistrictName);
	}

	public void ShowSelect() {
		View view = View.inflate(this, R.layout.address_choose, null);
		// 初始化pop弹窗
		initPopView(view);
		// 显示的监听事件
		initPopEvent();
		// 初始化一些内容的显示
		initData();
		ContentDialog contentDialog = new ContentDialog(this, view);
		contentDialog.setClickListener(new MeAddAddressActivityClosure6(this));
		contentDialog.show();
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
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
		tvkeyWord.addTextChangedListener(new MeAddAddressActivityClosure8(this));
		
	}

	OnGetGeoCoderResultListener geolistener = new MeAddAddressActivityClosure3(this);
	
	OnGetSuggestionResultListener listener = new MeAddAddressActivityClosure7(this);   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			latitude = data.getExtras().getDouble("latitude");
			longitude = data.getExtras().getDouble("longitude");
			String addr = data.getExtras().getString("address");
			if(TextUtils.isEmpty( addr))
				return;
			city = data.getExtras().getString("city");
			if(TextUtils.isEmpty(city))
				city = data.getExtras().getString("province");
			province = data.getExtras().getString("province");
			district = data.getExtras().getString("district");
			if (city.equals(province)) {
				tv_pcd.setText(province+district);
			}else {
				tv_pcd.setText(province+city+district);
			}
			String[] adds = addr.split(district);
			if (adds.length>=2) {
				tvkeyWord.setText(adds[1]);
			}else {
				tvkeyWord.setText(adds[0]);
			}
			tvkeyWord.postDelayed(new MeAddAddressActivityClosure9(this), 300);
		}
	}	

 public boolean stringFilter(String str) {
		return pattern.matcher(str).matches();
	}
 public void gone(){
	 if (!islocation) {
		 iv_keyWord.setVisibility(View.VISIBLE);
	 }
	 iv_consignee_mobile.setVisibility(View.VISIBLE);
	   iv_consignee.setBackgroundResource(R.drawable.icon_del_content);
	 iv_consignee.setVisibility(View.VISIBLE);
 }
}
