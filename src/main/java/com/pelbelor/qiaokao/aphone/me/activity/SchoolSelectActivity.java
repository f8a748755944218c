/*
 * Lets the user pick a school, starting from a device location fix and optionally an area picked
 * on another screen, then saves the choice to the user profile. onCreate asks for location
 * permission, and locating starts whatever the answer is. The fix is stored, read back by
 * loadLocation and used to request that area's schools (request 103). onSuccess fills the list
 * through showSchoolList and showSchools, and typing or the search button filters the loaded list
 * locally. A row tap writes the region and school onto the user and builds resultIntent; save
 * sends request 101 with that user and, on success, returns resultIntent, updates the app's user,
 * posts an update event and finishes.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.LocationInfo;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.LocationUtil;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.adapter.SchoolAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.AreaInfo;
import com.pelbelor.qiaokao.aphone.me.entity.SchoolInfo;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 选择学校
 */
public class SchoolSelectActivity extends QKBaseActivity implements TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener, RequestCallback {
    /**
     * Masking with 0xFFFF keeps the code within the lower 16 bits that FragmentActivity accepts
     * for request codes; the class hash alone could be larger or negative.
     */
    public static final int REQUEST_CODE = SchoolSelectActivity.class.hashCode() & 0xFFFF;
    public static final int RESULT_CODE = SchoolSelectActivity.class.hashCode() & 0xFFFF;

    /**
     * Extra key under which start stores its isFirst flag.
     */
    private static final String KEY_FIRST = "KEY_FIRST";

    /**
     * Keys under which onItemClick puts the chosen region and school into resultIntent, which goes
     * back to the caller only after the save request succeeds.
     */
    public static final String EXTRA_CITY_CODE = "KEY_CITY_CODE";
    public static final String EXTRA_CITY_NAME = "KEY_CITY_NAME";
    public static final String EXTRA_AREA_CODE = "KEY_AREA_CODE";
    public static final String EXTRA_AREA_NAME = "KEY_AREA_NAME";
    public static final String EXTRA_SCHOOL_ID = "KEY_SCHOOL_ID";
    public static final String EXTRA_SCHOOL_NAME = "KEY_SCHOOL_NAME";
    public static final String EXTRA_PROVINCE_NAME = "KEY_PROVINCE_NAME";
    public static final String EXTRA_PROVINCE_CODE = "KEY_PROVINCE_CODE";


    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ib_search)
    ImageButton ibSearch;
    @BindView(R.id.rv_schools)
    RecyclerView rvSchools;
    @BindView(R.id.btn_save)
    TextView btnSave;

    /**
     * Location label passed to the area picker; the province is dropped when the city already
     * names it, as loadLocation and onActivityResult build it.
     */
    private String locationText;

    /**
     * Region of the list now shown, set from the location fix or the area picker; onItemClick
     * copies it onto the user only when the tapped school has no province code of its own.
     */
    private String provinceCode;
    private String provinceName;
    private String areaName;
    private String areaCode;
    private String cityCode;
    private String cityName;

    private SchoolAdapter schoolAdapter;
    /**
     * User from App.getUserInfo; onItemClick edits its region and school fields, and the save
     * request sends this same object.
     */
    private UserEntity user;
    private View schoolEmptyView;

    private RxPermissions permissions;
    /**
     * Last list returned by the server; filterSchools searches only this list and never asks the
     * server again.
     */
    private List<SchoolInfo> schools;
    /**
     * Null until a row is tapped; rebuilt on every tap, so it holds only the last choice.
     */
    private Intent resultIntent;
    /**
     * Reused buffer that each filterSchools call clears and refills.
     */
    private List<SchoolInfo> filteredSchools = new ArrayList<>();

    /**
     * Plain launch that expects no result, unlike startForResult.
     */
    public static void start(final Activity activity, boolean isFirst) {
        Intent intent = new Intent(activity, SchoolSelectActivity.class);
        intent.putExtra(KEY_FIRST, isFirst);
        activity.startActivity(intent);
    }

    /**
     * The caller gets RESULT_CODE with resultIntent once the choice has been saved.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SchoolSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showTitleLine = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_select);
        ButterKnife.bind(this);
        initLoadingLayout();
        // The loading layout stays until a school response arrives, locating yields no area, or
        // the stored fix has no area code.
        showLoadingLayout();
        requestLocationPermission();
        // user and schoolEmptyView must be set before any school list is shown, since
        // showSchools reads both.
        loadUser();
        initViews();
    }

    private void loadUser() {
        user = App.getUserInfo();
    }


    private void loadLocation() {
        // When nothing is stored, every region field and locationText keep their earlier values
        // and no request is sent.
        LocationInfo locationInfo = (LocationInfo) PrefsUtil.getObject(getApplicationContext(), "KEY_LOCATION_INFO");
        if (locationInfo != null) {
            areaName = locationInfo.district;
            areaCode = locationInfo.adCode;
            cityName = locationInfo.city;
            cityCode = "";
            provinceName = locationInfo.province;
            // Without an area code no request goes out, so the loading layout is hidden here and
            // the list falls back to the empty view.
            if (!TextUtils.isEmpty(areaCode)) {
                sendRequest(RequestFactory.newRequest(103, cityCode, areaCode), this);
            } else {
                hideLoadingLayout();
                showSchools(Collections.<SchoolInfo>emptyList());
            }
            // Example: province "Shanghai", city "Shanghai", district "Xuhui" gives
            // "ShanghaiXuhui"; province "Guangdong", city "Guangzhou", district "Tianhe" gives
            // "GuangdongGuangzhouTianhe".
            if (locationInfo.province.equals(locationInfo.city) || locationInfo.city.startsWith(locationInfo.province)) {
                locationText = locationInfo.city + locationInfo.district;
            } else {
                locationText = locationInfo.province + locationInfo.city + locationInfo.district;
            }
        }
    }

    /**
     * Requests the location permissions, then starts locating.
     */
    private void requestLocationPermission() {
        if (null == permissions) {
            permissions = new RxPermissions(this);
        }
        permissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(this::onLocationPermission);
    }

    /**
     * Location permission result; locating starts whatever the result is.
     */
    private void onLocationPermission(Permission permission) throws Exception {
        // Locating runs in battery-saving mode.
        LocationUtil.setOption(AMapLocationClientOption.AMapLocationMode.Battery_Saving, true);
        LocationUtil.startLocation(this::onLocationReceived);
    }

    private void onLocationReceived(AMapLocation location) {
        // loadLocation reads its values from preferences, not from this argument. Locating is
        // stopped so only this first fix is used.
        LocationUtil.saveLocation(location);
        LocationUtil.stopLocation();
        loadLocation();
        showLocationText();
    }

    private void showLocationText() {
        // The failure text is only shown in the label; areaName itself stays empty.
        if (TextUtils.isEmpty(areaName)) {
            tvLocation.setText("定位失败");
            hideLoadingLayout();
            return;
        }
        tvLocation.setText(areaName);
    }

    private void initViews() {
        titleView.setText("选择学校");

        rvSchools.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(new ColorDrawable(0xffe1e3e5));
        rvSchools.addItemDecoration(mDividerItemDecoration);

        // Inflated once; showSchools reuses it for every empty result.
        initEmptyView();

        // Any editor action on the search field, not only a search key, is treated as a tap on the
        // search button.
        etSearch.setOnEditorActionListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit; clearing the text shows the full loaded list again.
                filterSchools(s.toString().trim());
            }
        });
    }

    private void initEmptyView() {
        // Inflated with the list's parent for layout params but not attached; the adapter adds it
        // when showSchools calls setEmptyView.
        schoolEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_school_select, (ViewGroup) rvSchools.getParent(), false);
    }

    @OnClick({R.id.btn_save, R.id.ib_search, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // A school_id of 0 counts as no school chosen, either in the stored profile or by
                // a tap on this screen.
                if (user.school_id == 0) {
                    ToastUtil.showToast("请选择学校");
                    return;
                }
                // Request 101 sends the user with the region and school set by onItemClick;
                // onSuccess then returns the result and closes the screen.
                sendRequest(RequestFactory.newRequest(101, user), this);
                break;
            case R.id.ib_search:
                String keyword = etSearch.getText().toString().trim();
                filterSchools(keyword);
                break;
            case R.id.tv_location:
                // The picker's reply comes back to onActivityResult under REQUEST_CODE.
                SchoolAreaSelectActivity.start(this, REQUEST_CODE, locationText);
                break;
            default:
                break;
        }
    }

    /**
     * Matches by case-sensitive substring on the name and does nothing before a list has loaded.
     * Example: keyword "No.1" keeps every school whose name contains it. An empty keyword matches
     * every name, but then the full list is shown instead of the copy.
     */
    private void filterSchools(String keyword){
              if (schools!=null&&schoolAdapter!=null) {
                  filteredSchools.clear();
                  for (SchoolInfo schoolInfo:schools){
                      if (schoolInfo.name.contains(keyword)){
                          filteredSchools.add(schoolInfo);
                      }
                  }
                  if (TextUtils.isEmpty(keyword)){
                      showSchools(schools);
                  }else {
                      showSchools(filteredSchools);
                  }

              }
    }
    /**
     * Server-side search: an empty keyword reloads the area list, but only when both city and area
     * codes are set; otherwise request 104 is sent with the keyword.
     */
    private void searchSchools() {
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(cityCode))
                return;
            sendRequest(RequestFactory.newRequest(103, cityCode, areaCode), this);
        } else {
            sendRequest(RequestFactory.newRequest(104, keyword), this);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A failed response only shows its message, so the list keeps its current contents.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 103:
                case 104:
                    // Requests 103 and 104 both return a school list, so they share one handler.
                    hideLoadingLayout();
                    showSchoolList(response);
                    break;
                case 101:
                    // The result carries the intent built by the last row tap. The app's user is
                    // updated and an event posted before finish.
                    setResult(RESULT_CODE, resultIntent);
                    App.upDateUserInfo(user);
                    UpdateUserEvent event = new UpdateUserEvent();
                    event.updateType = 1;
                    EventBus.getDefault().post(event);
                    finish();
                    break;
            }
        } else {
            showError(response.getMessage());
        }
        // Runs after success and failure alike, as onFailure does too.
        onRequestFinished();
    }

    private void showSchoolList(Response response) {
        // Replaces the stored list, so later filtering works on the newest response.
        schools = (List<SchoolInfo>) response.getData();
        // The adapter is created on first use with no data, and the click listener is attached
        // once; showSchools checks again because it can run before any response.
        if (schoolAdapter == null) {
            schoolAdapter = new SchoolAdapter(R.layout.item_area, null);
            rvSchools.setAdapter(schoolAdapter);
            schoolAdapter.setOnItemClickListener(this);
        }
        showSchools(schools);
    }

    private void showSchools(List<SchoolInfo> schools) {
       if (schoolAdapter==null){
           schoolAdapter = new SchoolAdapter(R.layout.item_area, null);
           rvSchools.setAdapter(schoolAdapter);
           schoolAdapter.setOnItemClickListener(this);
       }
        // An empty or null list sets the empty view. Otherwise each school's checked flag is
        // recomputed, so only schools whose id equals user.school_id are marked. Example:
        // school_id 25 marks the school with id 25 and clears every other flag.
        if (schools == null || schools.size() == 0) {
            schoolAdapter.setEmptyView(schoolEmptyView);
        } else {
            for (SchoolInfo schoolInfo : schools) {
                schoolInfo.checked = schoolInfo.id == user.school_id;
            }
        }
        schoolAdapter.setNewData(schools);
    }

    @Override
    public void onFailure(Request request, String message) {
        showError(message);
        onRequestFinished();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's current data, so a tap on a filtered list picks from the filtered
        // entries.
        List<SchoolInfo> schools = adapter.getData();
        SchoolInfo schoolInfo = schools.get(position);
        resultIntent = new Intent();
        // A school without a province code takes the screen's current region; otherwise the
        // school's own region overrides it. Both branches write the same six values to the intent
        // and to the user.
        if (TextUtils.isEmpty(schoolInfo.province_code)) {
            resultIntent.putExtra(EXTRA_PROVINCE_NAME, provinceName);
            resultIntent.putExtra(EXTRA_PROVINCE_CODE, provinceCode);
            resultIntent.putExtra(EXTRA_CITY_NAME, cityName);
            resultIntent.putExtra(EXTRA_CITY_CODE, cityCode);
            resultIntent.putExtra(EXTRA_AREA_NAME, areaName);
            resultIntent.putExtra(EXTRA_AREA_CODE, areaCode);
            user.province_code = provinceCode;
            user.province_name = provinceName;
            user.city_code = cityCode;
            user.city_name = cityName;
            user.area_code = areaCode;
            user.area_name = areaName;
        } else {
            resultIntent.putExtra(EXTRA_PROVINCE_NAME, schoolInfo.province_name);
            resultIntent.putExtra(EXTRA_PROVINCE_CODE, schoolInfo.province_code);
            resultIntent.putExtra(EXTRA_CITY_NAME, schoolInfo.city_name);
            resultIntent.putExtra(EXTRA_CITY_CODE, schoolInfo.city_code);
            resultIntent.putExtra(EXTRA_AREA_NAME, schoolInfo.area_name);
            resultIntent.putExtra(EXTRA_AREA_CODE, schoolInfo.area_code);
            user.province_code = schoolInfo.province_code;
            user.province_name = schoolInfo.province_name;
            user.city_code = schoolInfo.city_code;
            user.city_name = schoolInfo.city_name;
            user.area_code = schoolInfo.area_code;
            user.area_name = schoolInfo.area_name;
        }
        // The id is narrowed to int both here and in the school id extra.
        user.school_id = (int) schoolInfo.id;
        user.school_name = schoolInfo.name;

        resultIntent.putExtra(EXTRA_SCHOOL_NAME, schoolInfo.name);
        resultIntent.putExtra(EXTRA_SCHOOL_ID, (int) schoolInfo.id);
        // Redraws the same list so the check mark moves to the tapped row; nothing is saved until
        // the save button is pressed.
        showSchools(schools);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ibSearch.callOnClick();
        // Returning true marks the editor action as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Accepts only the area picker's reply, whose result code is compared with the picker's
        // REQUEST_CODE constant.
        if (requestCode != REQUEST_CODE || resultCode != SchoolAreaSelectActivity.REQUEST_CODE)
            return;
        Bundle bundle = data.getExtras();
        if (bundle == null)
            return;
        AreaInfo province = ((AreaInfo) bundle.getSerializable("KEY_PROVINCE"));
        AreaInfo city = ((AreaInfo) bundle.getSerializable("KEY_CITY"));
        AreaInfo area = ((AreaInfo) bundle.getSerializable("KEY_AREA"));

        // With a city but no area, the label shows the city and the area fields are cleared.
        if (area != null) {
            tvLocation.setText(area.name);
            areaName = area.name;
            areaCode = area.code;
        } else if (city != null) {
            tvLocation.setText(city.name);
            areaName = null;
            areaCode = null;
        }

        // When a province or city is missing, the region fields and locationText stay as they
        // were. Example: province "Guangdong", city "Guangzhou", area "Tianhe" gives
        // "GuangdongGuangzhouTianhe".
        if (province != null && city != null) {
            cityCode = city.code;
            cityName = city.name;
            provinceCode = province.code;
            provinceName = province.name;
            if (province.name.equals(city.name) || cityName.startsWith(province.name)) {
                locationText = city.name;
            } else {
                locationText = province.name + city.name;
            }
            if (area != null) {
                locationText += area.name;
            }
        }
        // Reloads with whatever areaCode is now set; it is empty if a city came back without an
        // area, and then the list is emptied.
        if (!TextUtils.isEmpty(areaCode))
            sendRequest(RequestFactory.newRequest(103, cityCode, areaCode), this);
        else
            showSchools(Collections.<SchoolInfo>emptyList());
    }
}
