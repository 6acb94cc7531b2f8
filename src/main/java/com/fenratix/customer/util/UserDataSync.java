/*
 * Syncs user data with the server through JmsApiClient. Most methods run only while the user is
 * logged in; fetchHotLine alone skips the login check. Each parses the reply with Gson into a
 * Result wrapper, hands the payload to the UserInfo singleton and posts it on the default EventBus
 * so screens can refresh. When the payload is absent, an empty object or list of the same type is
 * posted instead, so subscribers still receive an event.
 */
package com.fenratix.customer.util;

import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressList;
import com.fenratix.customer.model.CustomerAccount;
import com.fenratix.customer.model.CustomerInfo;
import com.fenratix.customer.model.HotLine;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.model.RedResult;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 和服务器同步用户数据
 */
public class UserDataSync {
	
	//上传设备Id
		public static void uploadRegistrationId() {
			if (UserInfo.getInstance().isIslogin()) {
				// Falls back to an empty id when none has been saved, and the server reply is
				// ignored.
				String registrationId = (String) PrefsUtil.get("registrationid",
						"");
				JmsApiClient.getInstance().registerCustomerId(registrationId,
						new HttpCallBack() {
				});
			}
		}

	/**
	 * 更新当前商户所有红包列表
	 */
	public static void fetchReds(String shopId) {
		if (UserInfo.getInstance().isIslogin()) {
			JmsApiClient.getInstance().getShopRedList(shopId, new HttpCallBack() {
				@Override
				public void onSuccess(String resultObj) {
					super.onSuccess(resultObj);
					Gson gson = new Gson();
					Result<RedResult> result = gson.fromJson(resultObj,
							new TypeToken<Result<RedResult>>() {
							}.getType());
					// A missing result or red list passes null to setReds, while subscribers get
					// an empty list below.
					List<Red> reds = result.getResult() == null ? null : result.getResult().getRedlist();
					UserInfo.getInstance().setReds(reds);
					if(reds!=null){
					EventBus.getDefault().post(reds);}
					else
					{
						List<Red> nullreds=new ArrayList<Red>();
						EventBus.getDefault().post(nullreds);
					}
				}
			});
		}
	}

	/**
	 * 上传当前定位信息
	 */
	public static void uploadLocation() {
		if (UserInfo.getInstance().isIslogin()) {
			// Only a successful fix is reported, sending its address text and coordinates.
			// Failures are ignored, and so is the server reply.
			LocationHelper.requestLocation(new LocationCallback() {
				@Override
				public void onLocationSuccess(BDLocation bdLocation) {
					JmsApiClient.getInstance().searchArea(bdLocation.getAddrStr(), bdLocation.getLatitude(), bdLocation.getLongitude(), new HttpCallBack() {
					});
				}
				@Override
				public void onLocationFailed(BDLocation bdLocation) {
				}
			}, true);
		}
	}

	/**
	 * 更新地址列表
	 */
	public static void fetchAddresses() {
		if (UserInfo.getInstance().isIslogin()) {
			JmsApiClient.getInstance().getAddresses(new HttpCallBack() {
				@Override
				public void onSuccess(String resultObj) {
					super.onSuccess(resultObj);
					Gson gson = new Gson();
					Result<AddressList> result = gson.fromJson(resultObj,
							new TypeToken<Result<AddressList>>() {
							}.getType());
					// A missing result is replaced by an empty AddressList, so the code below and
					// the subscribers need no null check.
					AddressList addressList = result.getResult() != null ? result.getResult() : new AddressList();
					if(addressList.getLocation()!=null){
						for (Address address : addressList.getLocation()) {
							// There is no break, so the last type-1 address becomes the default.
							// When none has type 1, setDefaultAddress is not called.
							if(address.getType()==1){
								UserInfo.getInstance().setDefaultAddress(address);
							}
						}
					}
					UserInfo.getInstance().setAddresses(addressList.getLocation());
					EventBus.getDefault().post(addressList);
				}
			});
		}

	}

	/**
	 * 更新用户信息
	 */
	public static void fetchCustomerInfo() {
		if (UserInfo.getInstance().isIslogin()) {
			JmsApiClient.getInstance().getUserProfile(new HttpCallBack() {

				@Override
				public void onSuccess(String resultObj) {

					super.onSuccess(resultObj );
					Gson gson = new Gson();
					Result<CustomerInfo> result = gson.fromJson(resultObj,new TypeToken<Result<CustomerInfo>>() {
							}.getType());
					CustomerInfo customerInfo = result.getResult();
					// Null is passed to setInfo as is, while subscribers receive an empty
					// CustomerInfo.
					UserInfo.getInstance().setInfo(customerInfo);
					if(customerInfo==null){
						CustomerInfo nullcustomerInfo=new CustomerInfo();
						EventBus.getDefault().post(nullcustomerInfo);
					}
					else{EventBus.getDefault().post(customerInfo);}
					
				}
			});
		}
	}
	/**
	 * 更新资金账户
	 */
	public static void fetchAccount() {
		if (UserInfo.getInstance().isIslogin()) {
			JmsApiClient.getInstance().getCustomerAccount(new HttpCallBack() {
				@Override
				public void onSuccess(String resultObj) {
					super.onSuccess(resultObj);
					Gson gson = new Gson();
					Result<CustomerAccount> result = gson.fromJson(resultObj,
							new TypeToken<Result<CustomerAccount>>() {
							}.getType());
					CustomerAccount customerAccount = result.getResult();
					// Follows the same pattern as the profile: null goes to setAccount and an
					// empty CustomerAccount is posted.
					UserInfo.getInstance().setAccount(customerAccount);
					if(customerAccount==null){
						CustomerAccount nullcustomerAccount=new CustomerAccount();
						EventBus.getDefault().post(nullcustomerAccount);
					}
					else{
						EventBus.getDefault().post(customerAccount);
					}
				}
			});
		}
	}
	
	/**
	 * 更新服务热线
	 */
	public static void fetchHotLine() {
		JmsApiClient.getInstance().getServiceHotline(new HttpCallBack() {
			@Override
			public void onSuccess(String resultObj) {
				super.onSuccess(resultObj);
				Gson gson = new Gson();
				Result<HotLine> result = gson.fromJson(resultObj,
						new TypeToken<Result<HotLine>>() {
						}.getType());
				HotLine hotLine = result.getResult();
				// Only a hotline with code 1 is stored and posted; otherwise nothing is handed to
				// UserInfo or to subscribers.
				if(hotLine != null && hotLine.getCode() == 1){
					UserInfo.getInstance().setHotline(hotLine);
					EventBus.getDefault().post(hotLine);
				}
			}
		});
	}
	
}
