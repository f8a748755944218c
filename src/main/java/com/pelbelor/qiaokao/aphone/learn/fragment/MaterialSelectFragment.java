/*
 * Shows the textbook versions and books for one subject, lets the user switch version or pick a
 * book, and reports the pick through EventBus before finishing the host activity. Arguments set in
 * newInstance are read in onActivityCreated. onLoadMore then either asks for the user's RenJiao
 * book first (request 469) or goes straight to the view model. The view model's version list
 * arrives through LiveData into onVersionsLoaded, which sets pendingLoad and shows the saved or
 * first version. onFragmentVisible and showLoadingStatus both re-enter onLoadMore. The RenJiao
 * book row is also refreshed from UpdateRjBookEvent while the fragment is registered, from
 * onCreate to onDestroy.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.dialog.RjBookSelectDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RjBookChoiceBean;
import com.pelbelor.qiaokao.aphone.common.entity.RjChoiceEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.UpdateRjBookEvent;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.adapter.MaterialBookAdapter;
import com.pelbelor.qiaokao.aphone.learn.dialog.PublisherDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipMaterialSelect;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqGetMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.MaterialSelectViewModel;
import com.pelbelor.qiaokao.aphone.practice.entity.query.PaperQuery;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

public class MaterialSelectFragment extends BaseRefreshFragment implements RequestCallback {
    /**
     * Argument keys written by newInstance and read back in onActivityCreated; a key written by
     * one must match the key read by the other.
     */
    private static final String KEY_FIRST = "KEY_FIRST";
    private static final String KEY_SECOND = "KEY_SECOND";
    private static final String KEY_THIRD = "KEY_THIRD";
    private static final String KEY_FOURTH = "KEY_FOURTH";
    @BindView(R.id.img_rj_book)
    RoundedImageView imgRjBook;
    @BindView(R.id.tv_rj_book_name)
    TextView tvRjBookName;
    @BindView(R.id.view_rj)
    LinearLayout viewRj;
    @BindView(R.id.tv_change_rj_book)
    TextView tvChangeRjBook;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    private MaterialBookAdapter bookAdapter;
    Unbinder unbinder;
    private MaterialSelectViewModel viewModel;
    private RspLearnSubjectEntity subjectEntity;
    private ArrayList<RspMaterialSelectEntity.VersionEntity> versionList;
    private RspMaterialSelectEntity.VersionEntity selectedVersion;
    /**
     * When position equals categoryIndex, onActivityCreated loads at once; otherwise loading waits
     * for onFragmentVisible.
     */
    private int position;
    private int categoryIndex;
    private SkipMaterialSelect skip;

    /**
     * position is also sent back in ReqSubmitMaterial.
     */
    public static MaterialSelectFragment newInstance(RspLearnSubjectEntity entity, int position, int categoryIndex, SkipMaterialSelect skip) {
        MaterialSelectFragment fragment = new MaterialSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FIRST, entity);
        bundle.putInt(KEY_SECOND, position);
        bundle.putInt(KEY_THIRD, categoryIndex);
        bundle.putParcelable(KEY_FOURTH, skip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, longer than the view, so event handlers may run
        // after onDestroyView has nulled the bound fields.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_select_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field and throws if called twice, so any later use of
        // these fields must check for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subjectEntity = getArguments().getParcelable(KEY_FIRST);
        position = getArguments().getInt(KEY_SECOND);
        categoryIndex = getArguments().getInt(KEY_THIRD);
        skip = getArguments().getParcelable(KEY_FOURTH);
        observeViewModel();
        // LiveData delivers only once the fragment is started, so no result reaches selectSavedVersion or
        // showVersion before initBookList has created bookAdapter.
        initLoadingAndBookList();
        if (position == categoryIndex) {
            onLoadMore();
        }
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(MaterialSelectViewModel.class);
        viewModel.versions.observe(this, this::onVersionsLoaded);
        viewModel.getResultLiveData().observe(this, this::onResourceChanged);
    }

    private void onVersionsLoaded(ArrayList list) {
        // Setting pendingLoad stops onFragmentVisible from reloading once a list has arrived.
        pendingLoad = true;
        versionList = list;
        hideLoadingLayout();
        selectSavedVersion();
    }

    private void onResourceChanged(Resource resource) {
        showErrorLayout();
    }

    /**
     * Picks the version to display. The first version whose version_id equals the saved one is
     * shown, and inside it the saved book_id is marked selected. If none matches, the first
     * version is shown; an empty list shows the empty layout. Example: versions with ids 3 and 5
     * and a saved version_id of 5 show version 5; a saved version_id of 7 shows version 3.
     */
    private void selectSavedVersion() {
        boolean found = false;
        pendingLoad = true;
        for (RspMaterialSelectEntity.VersionEntity entity : versionList) {
            if (entity.version_id == subjectEntity.version_id) {
                for (RspMaterialSelectEntity.BookEntity bookEntity : entity.book_list) {
                    if (bookEntity.book_id == subjectEntity.book_id) {
                        bookAdapter.setSelectedBookId(bookEntity.book_id);
                    }
                }
                found = true;
                showVersion(entity);
                break;
            }
        }
        if (!found) {
            if (versionList != null && versionList.size() != 0) {
                showVersion(versionList.get(0));
            } else {
                showEmptyLayout();
            }
        }
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        // Entering the loading status, such as a retry from the base class, starts a fresh load
        // after the base class has updated the layout.
        onLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  updateRjBookEvent(UpdateRjBookEvent event){
        // The view may already be destroyed while the subscription is still live, in which case
        // the bound text view is null and the event is ignored.
        if (tvRjBookName == null)
            return;
        tvRjBookName.setText(EducationDataUtil.getGradeName(event.grade_id)+ EducationDataUtil.getTermName(event.volume));
        ImageLoader.loadGrayImage(this,imgRjBook,event.book_icon);
    }

    private void showVersionDialog() {
        CommonBottomDialogEntity entity = new CommonBottomDialogEntity();
        entity.title = "版本选择";
        // checkId tells the dialog which version to mark as current, so selectedVersion must have
        // been set by showVersion first.
        entity.checkId = selectedVersion.version_id;
        entity.versionList = versionList;
        PublisherDialog dialog = PublisherDialog.newInstance(entity);
        dialog.setItemClickListener(this::onVersionPicked);
        dialog.showDialog(getChildFragmentManager());
    }

    private void onVersionPicked(RspMaterialSelectEntity.VersionEntity version, DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        showVersion(version);
    }

    /**
     * An empty or null book list clears the adapter and shows emptyView from initBookList.
     * selectedVersion is updated last, and later book clicks read the version id and name from it.
     */
    private void showVersion(RspMaterialSelectEntity.VersionEntity version) {
        tvVersionName.setText(version.version_name);
        if (version.book_list == null || version.book_list.size() == 0) {
            bookAdapter.setNewData(null);
            bookAdapter.setEmptyView(emptyView);
        } else {
            bookAdapter.setNewData(version.book_list);
        }
        selectedVersion = version;
    }

    @OnClick({R.id.tv_change_rj_book, R.id.tv_change_book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_book:
                showVersionDialog();
                break;
            case R.id.tv_change_rj_book:
                RjBookSelectDialog.newInstance().showSafely(getChildFragmentManager());
        }
    }

    private void initLoadingAndBookList() {
        initLoadingLayout();
        initBookList();
    }

    public void onLoadMore() {
        showLoadingLayout();
        if (subjectEntity == null)
            return;
        // The RenJiao book lookup runs only for subject_id 2 in a RenJiao build with an active VIP
        // member, when skip is present and its type is not 1. Example: a skip of type 2 in that
        // case requests book 469 first, while type 1 or a null skip goes straight to
        // fetchMaterials. In both paths fetchMaterials runs, since the request callbacks call it.
        if (subjectEntity.subject_id == 2 && App.isRenJiao() && MemberUtil.hasActiveVipMember() && skip != null && skip.type != 1)
            requestRjBook();
        else
            fetchMaterials();
    }

    private void requestRjBook() {
        // This fragment is the callback, so the answer arrives in onSuccess or onFailure.
        RequestSender.send(Objects.requireNonNull(RequestFactory.create(469, 2)), this);
    }

    @Override
    protected void onFragmentVisible() {
        // Loads only while no version list has been received, so making an already loaded page
        // visible again does not refetch.
        if (!pendingLoad)
            onLoadMore();
    }

    private void fetchMaterials() {
        viewModel.loadMaterialBooks(new ReqGetMaterial(subjectEntity.subject_id, subjectEntity.period));
    }

    /**
     * 请求完人教书籍
     */
    @Override
    public void onSuccess(Request request, Response response) {
        // A successful 469 response shows the row for the first RenJiao book choice, or hides the
        // row when there is none. A failed response hides the row and shows the message. Either
        // way the material list is fetched afterwards.
        if (response.isSuccess()) {
            if (request.getRequestId() == 469) {
                RjChoiceEntity rjChoiceEntity = (RjChoiceEntity) response.getData();
                if (rjChoiceEntity != null && rjChoiceEntity.rj_book_choice != null && rjChoiceEntity.rj_book_choice.size() > 0) {
                    RjBookChoiceBean rjBookChoiceBean = rjChoiceEntity.rj_book_choice.get(0);
                    if (!(viewRj.getVisibility() == View.VISIBLE)) {
                        viewRj.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.loadGrayImage(this, imgRjBook, rjBookChoiceBean.book_icon);
                    tvRjBookName.setText(EducationDataUtil.getGradeName(rjBookChoiceBean.grade_id) + EducationDataUtil.getTermName(rjBookChoiceBean.volume));
                } else
                    viewRj.setVisibility(View.GONE);
            }
        } else {
            showError(response.getMessage());
        }
        fetchMaterials();
    }

    private void showError(String message) {
        // Hiding the RenJiao row means no stale book is left showing after an error.
        viewRj.setVisibility(View.GONE);
        ToastUtil.showCenteredToast(message);
    }

    @Override
    public void onFailure(Request request, String message) {
        // A failed request reports the message, then materials are fetched as after a success.
        showError(message);
        fetchMaterials();
    }

    private void initBookList() {
        // Inflated against the list's parent only for layout parameters and not attached;
        // showVersion hands it to the adapter when a version has no books.
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.setFocusableInTouchMode(false);
        // Nested scrolling is turned off so the list scrolls with its enclosing scroll container
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .build());
        bookAdapter = new MaterialBookAdapter();
        bookAdapter.setOnItemClickListener(this::onBookItemClick);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(bookAdapter);
    }

    private void onBookItemClick(BaseQuickAdapter adapter, View view, int position) {
        RspMaterialSelectEntity.BookEntity entity = bookAdapter.getItem(position);
        // Tapping the book that is already saved does nothing. With a null skip, or a type other
        // than 1 or 2, a tap also does nothing.
        if (entity.book_id != subjectEntity.book_id) {
            if (skip != null) {
                if (skip.type == 1) {
                    // Type 1 packs the tapped book and the selected version into a PaperQuery,
                    // posts it, and closes the activity without changing subjectEntity.
                    PaperQuery paperQuery = new PaperQuery();
                    paperQuery.subjectId = subjectEntity.subject_id;
                    paperQuery.gradeId = entity.book_id;
                    paperQuery.provinceCode = entity.name;
                    paperQuery.year = selectedVersion.version_id;
                    paperQuery.label = selectedVersion.version_name;
                    EventBus.getDefault().post(paperQuery);
                    getActivity().finish();
                } else if (skip.type == 2) {
                    selectBook(entity);
                }
            }
        }
    }

    /**
     * Writes the chosen book and the selected version into subjectEntity, marks the book in the
     * list, then posts the same values as a ReqSubmitMaterial and closes the activity. The
     * selectedVersion set by showVersion supplies the version id and name.
     */
    private void selectBook(RspMaterialSelectEntity.BookEntity entity) {
        subjectEntity.book_id = entity.book_id;
        subjectEntity.book_name = entity.name;
        subjectEntity.grade_id = entity.grade_id;
        subjectEntity.version_id = selectedVersion.version_id;
        subjectEntity.version_name = selectedVersion.version_name;
        bookAdapter.setSelectedBookId(entity.book_id);
        bookAdapter.notifyDataSetChanged();
        ReqSubmitMaterial material = new ReqSubmitMaterial();
        material.subject_id = subjectEntity.subject_id;
        material.book_id = subjectEntity.book_id;
        material.book_name = subjectEntity.book_name;
        material.grade_id = subjectEntity.grade_id;
        material.version_id = subjectEntity.version_id;
        material.version_name = subjectEntity.version_name;
        material.position = position;
        material.period = subjectEntity.period;
        EventBus.getDefault().post(material);
        getActivity().finish();
    }
}
