/*
 * Lets the user add, edit or delete a delivery address, or set it as the default, by sending each
 * action to the server through JmsApiClient and closing the screen once the server reports succ ==
 * 0. findViewById reads the launch extras, fills the form and wires every button. The shared
 * fields latitude, longitude, province, city and district are filled in turn from the stored
 * location address, the "lat" extras, a passed Address and a result from AddMeAddressActivity, and
 * later sources overwrite earlier ones. The confirm button validates the form, builds the Address
 * and calls addAddress or editAddress depending on whether it already has an address id. A
 * province/city/district wheel picker (initPopView, initData, initPopEvent, onChanged) keeps its
 * current selection in a ProvinceCityDistrictInit object.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressChange;
import com.fenratix.customer.model.ProvinceCityDistrictInit;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.AppHelper;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.wheel.adapters.ArrayWheelAdapter;
import com.fenratix.customer.wheel.weidget.OnWheelChangedListener;
import com.fenratix.customer.wheel.weidget.WheelView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import com.fenratix.customer.view.ButtonDialog;

/**
 * Implements OnWheelChangedListener so that the three region wheels report their scrolling to
 * onChanged once initPopEvent has registered this activity.
 */
public class MeAddAddressActivityNew extends BaseSwipeActivity implements
        OnWheelChangedListener {

    /**
     * Holds the picker's region maps and its current province, city, district and zip code. It is
     * created only in initData, so every wheel method needs initData to have run first.
     */
    private ProvinceCityDistrictInit provinceCityDistrict;

    /** 省的WheelView控件 */
    private WheelView mViewProvince;

    /** 市的WheelView控件 */
    private WheelView mViewCity;

    /** 区的WheelView控件 */
    private WheelView mViewDistrict;

    private View ll_keyWord;
    private TextView tv_pcd;
    private TextView tv_set_default;
    private LinearLayout ll_del_addr;
    private View vi_del_addr;
    private String titlename;
    private ImageView iv_keyWord;
    private String range;
    private String jsonParams;
    /**
     * Coordinates of the chosen point. The confirm handler treats a latitude of 0 as no address
     * chosen yet.
     */
    double latitude;
    double longitude;
    /**
     * Address passed in the "address" extra. Null means a new address is being added, and the
     * confirm handler then creates one.
     */
    Address address;
    /**
     * Region names shown and saved with the address. city must be non-empty before the confirm
     * handler will save.
     */
    String city;
    String district;
    String province;
    private String addr;

    /**
     * True when the screen is launched with "islocation" to complete the current location address.
     * The keyword field is then locked, and a successful add makes the new address the default.
     */
    boolean islocation;

    EditText et_consignee;
    EditText et_consignee_mobile;
    ImageView iv_consignee;
    ImageView iv_consignee_mobile;
    EditText tv_number;
    EditText tvkeyWord;
    ImageView iv_number;
    /**
     * Set once a place comes back from AddMeAddressActivity. It makes the confirm handler offset
     * the coordinates even in location mode.
     */
    boolean ismodify;

    /**
     * Cascades the picker. A province change rebuilds the city wheel, which in turn rebuilds the
     * districts, and a city change rebuilds the district wheel. A district change only records the
     * district name and its zip code.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            upCityData();
        } else if (wheel == mViewCity) {
            upDistriceData();
        } else if (wheel == mViewDistrict) {

            // newValue indexes the district array of the current city, so mCurrentCityName must
            // already match the city wheel's adapter.
            provinceCityDistrict.mCurrentDistrictName = provinceCityDistrict.mDistrictDatasMap
                    .get(provinceCityDistrict.mCurrentCityName)[newValue];
            provinceCityDistrict.mCurrentZipCode = provinceCityDistrict.mZipcodeDatasMap
                    .get(provinceCityDistrict.mCurrentDistrictName);
        }
    }


    private SuggestionSearch mSuggestionSearch;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_address_all);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 添加收货地址
     *
     */
    final void addAddress(final Address result) {
        // onPreStart disables the confirm button and shows the loading dialog, and onFinish undoes
        // both, so a second tap cannot start another request while this one runs.
        JmsApiClient.getInstance().addAddress(result, new HttpCallBack() {
            @Override
            public void onFinish() {
                super.onFinish();
                iv_confirm_update.setEnabled(true);
                DialogUtils.dismissLoading();
            }

            @Override
            public void onPreStart() {
                iv_confirm_update.setEnabled(false);
                DialogUtils.showLoading(MeAddAddressActivityNew.this, "");
                super.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject j = new JSONObject(t);
                    String msg = j.getString("msg");
                    // The server marks success with succ == 0. Any other value shows the server's
                    // msg instead.
                    if (j.getInt("succ") == 0) {
                        // Clears the cached default address before the branches below either store
                        // a new default or fetch the list again.
                        UserInfo.getInstance().setDefaultAddress(null);
                        Toast.makeText(MeAddAddressActivityNew.this, "添加地址成功", Toast.LENGTH_SHORT).show();
                        finish();
                        // finish() only schedules the close, so this code still runs. In location
                        // mode the created address is parsed from result.address, posted on
                        // EventBus and stored as the default, and the stored location address is
                        // cleared. Otherwise the address list is fetched again.
                        if (islocation) {
                            String opt = j.getJSONObject("result").getString("address");
                            Address addressNew = new Gson().fromJson(opt, Address.class);
                            UserInfo.getInstance().setLocationAddress(null);
                            EventBus.getDefault().post(addressNew);
                            UserInfo.getInstance().setDefaultAddress(addressNew);
                        } else {
                            UserDataSync.fetchAddresses();
                        }

                    } else {
                        Toast.makeText(MeAddAddressActivityNew.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改收货地址
     */
    final void editAddress(final Address result) {
        // Unlike addAddress, no loading dialog is shown and the confirm button stays enabled while
        // this request runs.
        JmsApiClient.getInstance().modifyAddress(result, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject j = new JSONObject(t);
                    String msg = j.getString("msg");
                    if (j.getInt("succ") == 0) {
                        Toast.makeText(MeAddAddressActivityNew.this, "修改地址成功",
                                Toast.LENGTH_SHORT).show();
                        UserDataSync.fetchAddresses();

                        // The event carries only the edited id, so listeners learn which address
                        // changed.
                        AddressChange addressChange = new AddressChange();
                        addressChange.setAddressid(result.getAddressid());
                        EventBus.getDefault().post(addressChange);
                        finish();

                    } else {
                        Toast.makeText(MeAddAddressActivityNew.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Whole-string pattern: one or more ASCII letters, digits, CJK ideographs from U+4E00 to
     * U+9FA5, Unicode punctuation, curly quotes and whitespace.
     */
    private final String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
    private java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(reg);

    /**
     * 判断是否输入emj表情特殊字符
     *
     */
    public boolean stringFilter(String str) {
        // matches() must cover the whole input, so a single character outside the class, such as
        // an emoji, gives false. An empty string also gives false because of the +.
        return pattern.matcher(str).matches();
    }

    @Override
    protected void findViewById() {

        findHeadrId();
        // A null "address" extra means add mode. The block at the end of this method fills the
        // form when the extra is present.
        address = (Address) getIntent().getSerializableExtra("address");

        islocation = getIntent().getBooleanExtra("islocation", false);
        titlename = getIntent().getStringExtra("titlename");

        // Default title. Location mode replaces it below.
        tv_head_title.setText("收货地址");
        tvkeyWord = (EditText) findViewById(R.id.tv_keyWord);
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_consignee_mobile = (EditText) findViewById(R.id.et_consignee_mobile);
        iv_consignee_mobile = (ImageView) findViewById(R.id.iv_consignee_mobile);
        ll_keyWord = findViewById(R.id.ll_keyWord);

        // Opens AddMeAddressActivity with request code 200. Its reply is handled in
        // onActivityResult.
        ll_keyWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeAddAddressActivityNew.this, AddMeAddressActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        // The small icons next to the mobile and name fields clear those fields.
        iv_consignee_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_consignee_mobile.setText("");
            }
        });
        iv_consignee = (ImageView) findViewById(R.id.et_consignee_edit);
        iv_consignee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_consignee.setText("");
            }
        });
        et_consignee_mobile = (EditText) findViewById(R.id.et_consignee_mobile);
        tv_pcd = (TextView) findViewById(R.id.tv_pcd);
        iv_keyWord = (ImageView) findViewById(R.id.iv_keyWord);
        iv_consignee = (ImageView) findViewById(R.id.et_consignee_edit);
        iv_consignee_mobile = (ImageView) findViewById(R.id.iv_consignee_mobile);
        iv_number = (ImageView) findViewById(R.id.iv_door);

        // The header's confirm button acts as the save button for this screen.
        iv_confirm_update.setVisibility(View.VISIBLE);
        // The back arrow asks for confirmation before discarding edits. The positive choice
        // dismisses the dialog and closes the screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(MeAddAddressActivityNew.this, "温馨提示", "您确定要放弃编辑地址", true, "是", "否", new DialogActionListener() {
                    @Override
                    public void onClick(final Dialog d) {
                        d.dismiss();
                        finish();
                    }
                });
            }
        });
        tv_number = (EditText) findViewById(R.id.img_add_doorNumber);
        ll_del_addr = (LinearLayout) findViewById(R.id.iv_del);
        vi_del_addr = findViewById(R.id.iv_del_address_line);
        // Delete and set-default start hidden. The address block at the end shows them only for a
        // passed address whose type is not 1.
        ll_del_addr.setOnClickListener(new DeleteAddressClickListener(this));
        ll_del_addr.setVisibility(View.GONE);
        vi_del_addr.setVisibility(View.GONE);
        /**
         * 设置默认收货地址
         */
        tv_set_default = (TextView) findViewById(R.id.tv_set_default);
        tv_set_default.setOnClickListener(new SetDefaultClickListener(this));
        tv_set_default.setVisibility(View.GONE);
        // Each field's touch listener calls gone() to reset the icons, hides the icon beside the
        // touched field and focuses it. Returning false lets the EditText still handle the touch
        // itself, so the cursor and keyboard work as usual.
        et_consignee.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
            public boolean onTouch(View view, MotionEvent motionEvent) {

                gone();
                iv_consignee_mobile.setVisibility(View.GONE);

                et_consignee_mobile.setFocusable(true);
                et_consignee_mobile.setFocusableInTouchMode(true);
                et_consignee_mobile.requestFocus();
                return false;
            }
        });
        tv_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gone();
                iv_number.setVisibility(View.GONE);
                tv_number.setFocusable(true);
                tv_number.setFocusableInTouchMode(true);
                tv_number.requestFocus();
                return false;
            }
        });
        iv_confirm_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_consignee.getText().toString();
                String mobile = et_consignee_mobile.getText().toString();

                // Checks run in order and stop at the first failure, so only one message shows:
                // name, mobile, keyword, door number, then a chosen point.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入姓名");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show("请输入手机号");
                } else if (TextUtils.isEmpty(tvkeyWord.getText().toString())) {
                    ToastUtil.show("请输入地址");
                } else if (TextUtils.isEmpty(tv_number.getText().toString())) {
                    ToastUtil.show("请输入门牌号");
                } else if (!TextUtils.isEmpty(tvkeyWord.getText().toString()) && latitude != 0 && !TextUtils.isEmpty(city)) {
                    if (address == null) {
                        address = new Address();

                    }

                    address.setName(name);
                    address.setMobile(mobile);
                    address.setCity(city);
                    address.setProvince(province);
                    address.setDist(district);
                    // Joins the keyword and the door number with "--". For example, "Main St" and
                    // "Room 3" give "Main St--Room 3", and the edit-mode loader splits on the same
                    // separator.
                    address.setAddr(tvkeyWord.getText().toString() + "--" + tv_number.getText().toString());

                    // Gps is an inner class of Address, so it must be created through the address
                    // instance.
                    Address.Gps gps = address.new Gps();

                    // In location mode with no picker result the coordinates are stored as they
                    // are. In every other case they pass through AppHelper.offsetCoordinate before
                    // saving.
                    if (islocation && !ismodify) {

                        gps.setLatitude(latitude);
                        gps.setLongitude(longitude);
                    } else {
                        LatLng latLng = AppHelper.offsetCoordinate(latitude, longitude);
                        gps.setLatitude(latLng.latitude);
                        gps.setLongitude(latLng.longitude);
                    }
                    address.setGps(gps);

                    // An empty address id means the record has never been saved, so it is given
                    // type 1 and created. Otherwise the existing record is updated.
                    if (TextUtils.isEmpty(address.getAddressid())) {
                        address.setType(1);
                        addAddress(address);
                    } else {
                        editAddress(address);
                    }


                } else {
                    ToastUtil.show("请选择地址");
                }
            }
        });

        // Location mode locks the keyword row and the region text, so only name, mobile and door
        // number stay editable. It assumes UserInfo holds a location address with GPS data.
        if (islocation) {
            tv_head_title.setText("补全地址");
            ll_keyWord.setEnabled(false);
            tvkeyWord.setEnabled(false);
            iv_keyWord.setVisibility(View.GONE);
            tvkeyWord.setOnTouchListener(null);
            // String.split treats the district as a regular expression. For example, addr "D1 Road
            // 5" with dist "D1" splits into "" and " Road 5", and only the piece after the first
            // occurrence of the district is shown.
            if (!TextUtils.isEmpty(UserInfo.getInstance().getLocationAddress().getDist()) && UserInfo.getInstance().getLocationAddress().getAddr().split(UserInfo.getInstance().getLocationAddress().getDist()).length > 1) {
                tvkeyWord.setText(UserInfo.getInstance().getLocationAddress().getAddr().split(UserInfo.getInstance().getLocationAddress().getDist())[1]);
            } else {
                tvkeyWord.setText(UserInfo.getInstance().getLocationAddress().getAddr());
            }
            tv_pcd.setEnabled(false);
            city = UserInfo.getInstance().getLocationAddress().getCity();
            province = UserInfo.getInstance().getLocationAddress().getProvince();
            district = UserInfo.getInstance().getLocationAddress().getDist();
            latitude = UserInfo.getInstance().getLocationAddress().getGps().getLatitude();
            longitude = UserInfo.getInstance().getLocationAddress().getGps().getLongitude();
        }

        // -1 marks a missing "lat" extra. When the extra is present, the caller's point and region
        // replace any values set above and the address fields are locked.
        double lat = getIntent().getDoubleExtra("lat", -1);
        if (lat != -1) {
            latitude = lat;
            longitude = getIntent().getDoubleExtra("lon", -1);
            city = getIntent().getStringExtra("city");
            province = getIntent().getStringExtra("provice");
            district = getIntent().getStringExtra("dist");
            addr = getIntent().getStringExtra("addr");
            tvkeyWord.setText(addr);
            // Without a province the range holds only city and district, for example "C1" and "D1"
            // give "C1D1".
            if (province == null) {
                range = city + district;
            } else {
                range = province + city + district;
            }
            tv_pcd.setText(range);
            tvkeyWord.setEnabled(false);
            ll_keyWord.setEnabled(false);
            tv_pcd.setEnabled(false);
        }
        // Runs last, so a passed address overrides both the location values and the lat extras.
        if (address == null) {
            findViewById(R.id.iv_del).setVisibility(View.GONE);
            findViewById(R.id.iv_del_address_line).setVisibility(View.GONE);
            findViewById(R.id.tv_set_default).setVisibility(View.GONE);
        } else {
            et_consignee.setText(address.getName());
            et_consignee_mobile.setText(address.getMobile());
            province = address.getProvince();
            city = address.getCity();
            district = address.getDist();

            if (TextUtils.isEmpty(province)) {
                range = city + district;
            } else {
                range = province + city + district;
            }
            // Assumes the passed address carries GPS data.
            latitude = address.getGps().getLatitude();
            longitude = address.getGps().getLongitude();

            tv_pcd.setText(address.getCity() + address.getDist());
            // Reverses the "--" join made on save. An address without the separator fills only the
            // keyword field and leaves the door number empty.
            String[] add = address.getAddr().split("--");
            if (add.length > 1) {
                tvkeyWord.setText(add[0]);
                tv_number.setText(add[1]);
            } else {
                tvkeyWord.setText(address.getAddr());
            }

            // Type 1 addresses get no delete or set-default actions. Other types show both, along
            // with the temp view.
            if (address.getType() == 1) {
                findViewById(R.id.iv_del).setVisibility(View.GONE);
                findViewById(R.id.iv_del_address_line).setVisibility(View.GONE);
                findViewById(R.id.tv_set_default).setVisibility(View.GONE);
            } else {
                findViewById(R.id.temp).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_del_address_line).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_set_default).setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Makes the name, mobile and keyword icons visible again before a touch listener hides the one
     * beside its field. The keyword icon stays hidden in location mode, where findViewById removed
     * it.
     */
    public void gone() {


        if (!islocation) {
            iv_keyWord.setVisibility(View.VISIBLE);
        }
        iv_consignee_mobile.setVisibility(View.VISIBLE);
        iv_consignee.setBackgroundResource(R.mipmap.et_consignee_edit_backspace);
        iv_consignee.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            ismodify = true;
            latitude = data.getExtras().getDouble("latitude");
            longitude = data.getExtras().getDouble("longitude");
            String address1 = data.getExtras().getString("address");
            String addressname = data.getExtras().getString("addressname");
            city = data.getExtras().getString("city");
            province = data.getExtras().getString("province");
            district = data.getExtras().getString("district");

            tvkeyWord.setText(addressname);
        }
    }

    /**
     * Registers this activity on all three wheels so that scrolling reaches onChanged. initPopView
     * must have assigned the wheels first.
     */
    private void initPopEvent() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
    }

    /**
     * 弹窗选择城市
     */
    private void initData() {
        // Loads the region data using this context, fills the province wheel from index 0, then
        // cascades to the first city and its first district.
        provinceCityDistrict = new ProvinceCityDistrictInit();
        // 解析省市区数据
        provinceCityDistrict.initProvinceDatas(this);

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
                provinceCityDistrict.mProvinceDatas));

        // 设置可见条目数量
        mViewProvince.setVisibleItems(6);
        mViewCity.setVisibleItems(6);
        mViewDistrict.setVisibleItems(6);
        mViewProvince.setCurrentItem(0);

        upCityData();

        upDistriceData();
    }

    private void initPopView(View contentView) {
        mViewProvince = (WheelView) contentView.findViewById(R.id.id_province);
        mViewCity = (WheelView) contentView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) contentView.findViewById(R.id.id_district);
    }

    /**
     * Reads the selected province and swaps in its cities, using one blank entry when none are
     * mapped. It then resets the city wheel to the first item and rebuilds the districts.
     */
    private void upCityData() {
        int pCurrent = mViewProvince.getCurrentItem();
        provinceCityDistrict.mCurrentProviceName = provinceCityDistrict.mProvinceDatas[pCurrent];
        String[] cities = provinceCityDistrict.mCitisDatasMap.get(provinceCityDistrict.mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities);
        mViewCity.setViewAdapter(adapter);
        mViewCity.setCurrentItem(0);
        upDistriceData();
    }

    /**
     * Looks up the selected city under the current province and shows its districts, using one
     * blank entry when none are mapped. It then resets to the first district and records that
     * district and its zip code.
     */
    private void upDistriceData() {

        int pCurrent = mViewCity.getCurrentItem();
        provinceCityDistrict.mCurrentCityName = provinceCityDistrict.mCitisDatasMap
                .get(provinceCityDistrict.mCurrentProviceName)[pCurrent];
        String[] areas = provinceCityDistrict.mDistrictDatasMap.get(provinceCityDistrict.mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                areas);
        mViewDistrict.setViewAdapter(adapter);
        mViewDistrict.setCurrentItem(0);
        provinceCityDistrict.mCurrentDistrictName = provinceCityDistrict.mDistrictDatasMap
                .get(provinceCityDistrict.mCurrentCityName)[0];
        provinceCityDistrict.mCurrentZipCode = provinceCityDistrict.mZipcodeDatasMap
                .get(provinceCityDistrict.mCurrentDistrictName);
    }

    /**
     * Kept static and given the activity explicitly. The request sends the passed address's id,
     * and the button is shown only when such an address exists.
     */
    static class DeleteAddressClickListener implements View.OnClickListener {
        final MeAddAddressActivityNew activity;
        private ButtonDialog deleteDialog;

        DeleteAddressClickListener(MeAddAddressActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A new ButtonDialog is built on each tap, and the delete request is sent only from
            // its confirm button.
            deleteDialog = new ButtonDialog(activity);
            deleteDialog.show();
            deleteDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("addressid", activity.address.getAddressid());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JmsApiClient.getInstance().deleteAddress(json.toString(), new DeleteAddressCallback(activity));
                }
            });
        }
    }

    /**
     * On succ == 0 it refreshes the address list, posts an AddressChange with the deleted id and
     * closes the activity. Otherwise it shows the server's msg, and a malformed reply is only
     * logged.
     */
    static class DeleteAddressCallback extends HttpCallBack {
        final MeAddAddressActivityNew activity;

        DeleteAddressCallback(final MeAddAddressActivityNew outer) {
            activity = outer;
        }

        @Override
        public void onSuccess(final String t) {
            try {
                final JSONObject j = new JSONObject(t);
                final String msg = j.getString("msg");
                if (j.getInt("succ") == 0) {
                    Toast.makeText(activity, "删除地址成功", Toast.LENGTH_SHORT).show();
                    UserDataSync.fetchAddresses();

                    AddressChange addressChange = new AddressChange();
                    addressChange.setAddressid(activity.address.getAddressid());
                    EventBus.getDefault().post(addressChange);
                    activity.finish();
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to make the passed address the default. On success it refreshes the cached
     * list and closes the screen; otherwise it shows the server's msg.
     */
    static class SetDefaultClickListener implements View.OnClickListener {
        final MeAddAddressActivityNew activity;

        SetDefaultClickListener(MeAddAddressActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JSONObject json = new JSONObject();
            try {
                json.put("addressid", activity.address.getAddressid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JmsApiClient.getInstance().setDefaultAddress(json.toString(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                JSONObject json1 = new JSONObject(t);
                                String msg = json1.getString("msg");

                                int succ = json1.getInt("succ");
                                if (succ == 0) {
                                    Toast.makeText(activity, "设置默认成功", Toast.LENGTH_SHORT).show();
                                    UserDataSync.fetchAddresses();
                                    activity.finish();
                                } else {
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }
            );
        }
    }
}
