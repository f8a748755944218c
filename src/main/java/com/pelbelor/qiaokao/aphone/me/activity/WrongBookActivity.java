/*
 * Shows the wrong-question book in two lists: review papers in a vertical list and error notes in
 * a three-column grid. Both are filled from WrongBookViewModel's wrongBook LiveData. The data is
 * requested on every onResume, on swipe-to-refresh and on retry, and each reply hides the loading
 * layout and stops refreshing. Tapping a paper or note opens its detail screen or web page and
 * records an analytics event. The take-photo button first asks for camera and storage permissions
 * and opens the crop camera only when all are granted.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.databinding.MeWrongBookActivityBinding;
import com.pelbelor.qiaokao.aphone.me.adapter.WrongBookListAdapter;
import com.pelbelor.qiaokao.aphone.me.adapter.WrongBookPaperListAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspWrongBookEntity;
import com.pelbelor.qiaokao.aphone.me.viewmodel.WrongBookViewModel;

import zhl.common.base.BaseActivity;

public class WrongBookActivity extends QKBaseActivity {
    private MeWrongBookActivityBinding binding;
    private WrongBookPaperListAdapter paperAdapter;
    private WrongBookListAdapter errorNoteAdapter;
    private WrongBookViewModel viewModel;
    private CommonCenterDialog permissionDialog;

    /**
     * A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when an activity is started from a non-activity context such as the application.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WrongBookActivity.class);
        if (!(context instanceof BaseActivity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup already sees false.
        showTitleLine = false;
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is also the first load, since onCreate requests no data and the observer from
        // setupViews is already in place. Coming back from any screen opened here refreshes both
        // lists.
        loadWrongBook();
    }

    private void setupViews() {
        // Inflated without a parent and then passed to setContentView, so the binding's root is
        // the whole content view.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.me_wrong_book_activity, null, false);
        setContentView(binding.getRoot());
        setTitleText("错题本");
        initToolbar();

        initPaperList();
        initErrorNoteList();
        observeViewModel();
    }

    private void initToolbar() {
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        rightTextView.setText("使用引导");
        // The click is tracked after the guide page is opened.
        rightTextView.setOnClickListener((View v) -> {
            onGuideClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.tvBookHint.getPaint().setFakeBoldText(true);
        binding.tvPaperHint.getPaint().setFakeBoldText(true);
        initLoadingLayout();
        showLoadingLayout();

        swipeRefreshLayout = binding.swipeRefreshLayout;
        // The pull gesture reloads the same data as onResume.
        swipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
    }

    private void onGuideClicked(View v) {
        WebRouter.openErrorNoteGuide(this);
    }

    private void onSwipeRefresh() {
        loadWrongBook();
    }

    /**
     * Only the take-photo view has an action here, but every click, handled or not, is still
     * recorded by the tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_take_pic) {
            requestCameraPermission();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    RxPermissions permissions;

    /**
     * One RxPermissions instance is created lazily and reused. The three permissions are requested
     * together, and the subscriber gets a single Boolean that is true only when all three are
     * granted.
     */
    private void requestCameraPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult);
    }

    /**
     * On success the click is tracked and the camera opens in crop mode. On denial the inherited
     * permission dialog is shown, naming storage and camera.
     */
    private void onPermissionResult(Boolean result) throws Exception {
        if (result) {
            SensorsTrackHelper.trackTakePhotoClick();
            TakePhotoActivity.startWithMode(this, TakePhotoActivity.MODE_CROP);
        } else {
            showPermissionDialog("存储、相机");
        }
    }

    /**
     * Returns early while an earlier dialog is still on screen, so repeated calls do not stack
     * dialogs. The dialog cannot be cancelled, so the user must pick a button. The right button
     * opens this app's details page in system settings, using a package: URI.
     */
    protected void showCameraPermissionDialog() {
        if (permissionDialog != null) {
            if (permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing())
                return;
        }
        ComDialog comDialog = new ComDialog();
        comDialog.title = "提示";
        comDialog.content = getString(R.string.request_permission_setting, getString(R.string.app_name), "相机");
        comDialog.left = "取消";
        comDialog.right = "设置";
        permissionDialog = CommonCenterDialog.newInstance(comDialog);
        permissionDialog.setItemClickListener((View view, DialogFragment dialogFragment) -> {
            if (view.getId() == R.id.tv_left) {
                dialogFragment.dismiss();
            } else if (view.getId() == R.id.tv_right) {
                dialogFragment.dismiss();
                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
            }
        });
        permissionDialog.setCancelable(false);
        // A tag taken from the current time gives each shown dialog its own fragment tag.
        permissionDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The ViewModel is obtained here during onCreate, before onResume first calls loadWrongBook
     * through it.
     */
    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(WrongBookViewModel.class);
        viewModel.wrongBook.observe(this, this::onWrongBookLoaded);

        viewModel.getResultLiveData().observe(this, this::onResourceChanged);
    }

    private void onWrongBookLoaded(RspWrongBookEntity result) {
        showWrongBook(result);
    }

    /**
     * Forwards to the inherited onLoadError, which this class does not override.
     */
    private void onResourceChanged(Resource resource) {
        onLoadError(resource);
    }

    /**
     * 显示错题本
     */
    private void showWrongBook(RspWrongBookEntity result) {
        // Each reply replaces the whole content of both lists, after the loading layout and
        // refresh indicator are cleared.
        hideLoadingLayout();
        stopRefreshing();
        paperAdapter.setNewData(result.review_paper);
        errorNoteAdapter.setNewData(result.my_error_note);
    }

    private void loadWrongBook() {
        viewModel.loadWrongBook();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadWrongBook();
    }

    private void initPaperList() {
        paperAdapter = new WrongBookPaperListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerViewPaper.setLayoutManager(linearLayoutManager);
        binding.recyclerViewPaper.setAdapter(paperAdapter);
        // Papers with total_count above 0 open the review list. A count of 0 or less opens the web
        // error-note list instead, tracked with the value 2, where the grid below passes 1.
        paperAdapter.setOnItemClickListener((adapter, view, position) -> {
            RspWrongBookEntity.ReviewPaper paper = ((WrongBookPaperListAdapter) adapter).getItem(position);
            if (paper.total_count > 0) {
                SensorsTrackHelper.trackReviewPaperClick(paper.subject_id, paper.subject_name);
                ReviewPaperListActivity.start(WrongBookActivity.this, paper);
            } else {
                SensorsTrackHelper.trackErrorNoteClick(paper.subject_id, paper.subject_name, 2);
                WebRouter.openNewErrorNoteList(WrongBookActivity.this, paper.subject_id, paper.subject_name);
            }
        });
    }

    private void initErrorNoteList() {
        // Three columns, despite the variable's name, with vertical scrolling.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerViewWrongBook.setLayoutManager(linearLayoutManager);

        errorNoteAdapter = new WrongBookListAdapter();
        binding.recyclerViewWrongBook.setAdapter(errorNoteAdapter);
        // Opens the web error-note list for the tapped subject, then records the click.
        errorNoteAdapter.setOnItemClickListener((adapter, view, position) -> {
            RspWrongBookEntity.MyErrorNote myErrorNote = ((WrongBookListAdapter) adapter).getItem(position);
            WebRouter.openNewErrorNoteList(WrongBookActivity.this, myErrorNote.subject_id, myErrorNote.subject_name);
            SensorsTrackHelper.trackErrorNoteClick(myErrorNote.subject_id, myErrorNote.subject_name, 1);
        });
    }
}
