/*
 * Lets the user pick a province, then a city, then an area from one shared list, and returns the
 * picks to the caller. Requests 105, 106 and 107 each fill the list through onSuccess and
 * handleAreaList and set level, so onItemClick knows which pick a tap replaces. Each tap schedules
 * the next request, and the last level or an empty area list ends in a confirm dialog. The three
 * selected fields are shared by all steps. Confirming sends them back as serializable extras and
 * finishes.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.me.adapter.AreaAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.AreaInfo;

import java.util.Iterator;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 学校所在地选择页
 */

public class SchoolAreaSelectActivity extends QKBaseActivity implements BaseQuickAdapter.OnItemClickListener, RequestCallback {
    public static final String KEY_PROVINCE = "KEY_PROVINCE";
    public static final String KEY_CITY = "KEY_CITY";
    public static final String KEY_AREA = "KEY_AREA";
    public static final String KEY_LOCATION_INFO = "KEY_LOCATION_INFO";

    /**
     * Masked to the low 16 bits (0 to 65535), since Android accepts only request codes that fit in
     * 16 bits. onConfirmDialogAction also passes it to setResult as the result code.
     */
    public static final int REQUEST_CODE = SchoolAreaSelectActivity.class.hashCode() & 0x0000ffff;

    /**
     * Current picks per level. Choosing a different item clears the picks below it, and
     * selectedArea can still be null when the confirm dialog opens.
     */
    private AreaInfo selectedArea;
    private AreaInfo selectedCity;
    private AreaInfo selectedProvince;
    /**
     * Depth of the list on screen: 0 after request 105, 1 after 106, and 2 after 107 returns data.
     * onItemClick reads it to decide which pick a tap sets.
     */
    private int level;
    private AreaAdapter areaAdapter;

    @BindView(R.id.tv_location_info)
    TextView tvLocationInfo;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.plat_close_btn)
    View btnBack;

    public static void start(Activity activity, int requestCode, String locationInfo) {
        Intent intent = new Intent(activity, SchoolAreaSelectActivity.class);
        intent.putExtra(KEY_LOCATION_INFO, locationInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode, String locationInfo) {
        Intent intent = new Intent(fragment.getContext(), SchoolAreaSelectActivity.class);
        intent.putExtra(KEY_LOCATION_INFO, locationInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showTitleLine = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_area_select);
        ButterKnife.bind(this);

        initTitleBar();
        // The first list is requested 100ms after onCreate, posted through rvArea so it runs on
        // the main thread.
        scheduleProvinceLoad();
    }

    private void initTitleBar() {
        String locationInfo = getIntent().getStringExtra(KEY_LOCATION_INFO);
        // A missing or empty extra shows "未知区域" instead.
        if (TextUtils.isEmpty(locationInfo)) {
            locationInfo = "未知区域";
        }
        tvLocationInfo.setText(locationInfo);
        titleView.setText("选择所在地区");
        tvProvince.setText("待选择");
        // All three tabs start as "待选择" in 0xffa4a7b0. onItemClick switches a tab to 0xff45d585
        // once it holds a pick, and back to the first color when that pick is cleared.
        tvProvince.setTextColor(0xffa4a7b0);
        tvCity.setText("待选择");
        tvCity.setTextColor(0xffa4a7b0);
        tvArea.setText("待选择");
        tvArea.setTextColor(0xffa4a7b0);
    }

    private void loadProvinces() {
        execute(RequestFactory.create(105), this);
    }

    /**
     * All three loaders are delayed 100ms through rvArea's message queue. The city and area ones
     * do nothing until the level above has a pick, so tapping an empty tab is ignored.
     */
    private void scheduleProvinceLoad() {
        rvArea.postDelayed(this::loadProvinces, 100);
    }

    private void scheduleCityLoad() {
        if (selectedProvince != null) {
            rvArea.postDelayed(this::loadCities, 100);
        }
    }

    private void loadCities() {
        execute(RequestFactory.create(106, selectedProvince.code), this);
    }

    private void scheduleAreaLoad() {
        if (selectedCity != null) {
            rvArea.postDelayed(this::loadAreas, 100);
        }
    }

    private void loadAreas() {
        execute(RequestFactory.create(107, selectedCity.code), this);
    }

    @OnClick({R.id.tv_province, R.id.tv_city, R.id.tv_area})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_province) {
            scheduleProvinceLoad();
        } else if (id == R.id.tv_city) {
            scheduleCityLoad();
        } else if (id == R.id.tv_area) {
            scheduleAreaLoad();
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getRequestCode()) {
                case 105: {
                    level = 0;
                    handleAreaList(response);
                }
                break;
                case 106: {
                    level = 1;
                    handleAreaList(response);
                }
                break;
                case 107: {
                    // A null or empty area list changes neither the level nor the list. The
                    // confirm dialog opens at once, with selectedArea possibly null.
                    List data = (List) response.getData();
                    if (data == null || data.isEmpty()) {
                        //数据为空，认为是第二级
                        showConfirmDialog();
                    } else {
                        level = 2;
                        handleAreaList(response);
                    }
                }
                break;
            }
        } else {
            showErrorMessage(response.getMessage());
        }
        dismissLoading();
    }

    /**
     * Marks the item that AreaInfo.equals finds equal to the current pick for this level, so going
     * back to a level shows the earlier choice.
     */
    private void handleAreaList(Response response) {
        List respData = (List) response.getData();
        AreaInfo area;
        Iterator<AreaInfo> iterator = respData.iterator();
        while (iterator.hasNext()) {
            area = iterator.next();
            switch (level) {
                case 0: {
                    if (area.equals(selectedProvince)) {
                        area.checked = true;
                    }
                }
                break;
                case 1: {
                    if (area.equals(selectedCity)) {
                        area.checked = true;
                    }
                }
                break;
                case 2: {
                    if (area.equals(selectedArea)) {
                        area.checked = true;
                    }
                }
                break;
            }
        }

        // The adapter, layout manager and divider are created only for the first list, so the
        // divider is added once. Later lists just replace the data and scroll back to the top.
        if (areaAdapter == null) {
            areaAdapter = new AreaAdapter(R.layout.item_area, respData);
            rvArea.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(new ColorDrawable(0xffe1e3e5));
            rvArea.addItemDecoration(itemDecoration);
            rvArea.setAdapter(areaAdapter);

            areaAdapter.setOnItemClickListener(this);
        } else {
            areaAdapter.setNewData(respData);
        }
        rvArea.scrollToPosition(0);
    }

    @Override
    public void onFailure(Request request, String message) {
        dismissLoading();
        showErrorMessage(message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clears the check on only the first item that equals any of the three picks, then stops.
        for (AreaInfo areaName : (List<AreaInfo>) adapter.getData()) {
            if (areaName.equals(selectedProvince) || areaName.equals(selectedCity) || areaName.equals(selectedArea)) {
                areaName.checked = false;
                break;
            }
        }
        AreaInfo areaInfo = (AreaInfo) adapter.getData().get(position);
        areaInfo.checked = true;
        // Picking the same item again keeps the levels below it and just moves on. A different
        // item clears the lower picks and resets their tabs. Level 0 moves on to cities, level 1
        // to areas, and level 2 to the confirm dialog.
        switch (level) {
            case 0: {
                if (!areaInfo.equals(selectedProvince)) {
                    selectedCity = null;
                    selectedArea = null;
                    tvProvince.setText(areaInfo.name);
                    tvProvince.setTextColor(0xff45d585);
                    tvCity.setText("待选择");
                    tvCity.setTextColor(0xffa4a7b0);
                    tvArea.setText("待选择");
                    tvArea.setTextColor(0xffa4a7b0);
                    selectedProvince = areaInfo;
                }
                scheduleCityLoad();
            }
            break;
            case 1: {
                if (!areaInfo.equals(selectedCity)) {
                    selectedArea = null;
                    tvCity.setText(areaInfo.name);
                    tvCity.setTextColor(0xff45d585);
                    tvArea.setText("待选择");
                    tvArea.setTextColor(0xffa4a7b0);
                    selectedCity = areaInfo;
                }
                scheduleAreaLoad();
            }
            break;
            case 2: {
                if (!areaInfo.equals(selectedArea)) {
                    tvArea.setText(areaInfo.name);
                    tvArea.setTextColor(0xff45d585);
                    selectedArea = areaInfo;
                }
                showConfirmDialog();
            }
            break;
        }
        // Redraws every row so both the cleared mark and the new mark show.
        adapter.notifyDataSetChanged();
    }

    public void showConfirmDialog() {
        StringBuilder locationBuilder = new StringBuilder();
        locationBuilder.append("当前定位切换到：\n");
        // When the city name equals or starts with the province name, only the city is shown:
        // "Alpha" with "Alpha City" gives "Alpha City", otherwise "Alpha-Beta". A non-empty area
        // name is appended with no separator, as in "Alpha-BetaGamma".
        if (selectedProvince.name.equals(selectedCity.name)||selectedCity.name.startsWith(selectedProvince.name)) {
            locationBuilder.append(selectedCity.name);
        } else {
            locationBuilder.append(selectedProvince.name)
                    .append("-")
                    .append(selectedCity.name);
        }
        if (selectedArea != null && !TextUtils.isEmpty(selectedArea.name)) {
            locationBuilder.append(selectedArea.name);
        }
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = locationBuilder.toString();
        dialog.left = "取消";
        dialog.right = "确定";
        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(dialog);
        centerDialog.setItemClickListener((view,fragment)->onConfirmDialogAction(view,fragment));
        centerDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Cancel only closes the dialog and keeps the picks, so the user can keep choosing. Confirm
     * returns province, city and area (area may be null) and finishes.
     */
    private void onConfirmDialogAction(View view, DialogFragment fragment) {
        if (view.getId() == R.id.tv_left) {
            fragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            fragment.dismiss();
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_PROVINCE, selectedProvince);
            bundle.putSerializable(KEY_CITY, selectedCity);
            bundle.putSerializable(KEY_AREA, selectedArea);
            Intent res = new Intent();
            res.putExtras(bundle);
            setResult(REQUEST_CODE, res);
            finish();
        }
    }
}
