/*
 * Shows a side dialog with the examination's cover and name over an expandable catalog list. The
 * examination comes from the arguments, while the list items come from the activity-scoped
 * ListenInfoViewModel. initViews builds the adapter first, and onActivityCreated then observes the
 * view model and pushes each new list into it. Tapping a leaf entry notifies the registered
 * CatalogItemListener, while tapping an entry that has children expands or collapses it.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.adapter.CatalogAdapter;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CatalogEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamination;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ListenInfoViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.LeftDialog;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CatalogDialog extends LeftDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RoundedImageView coverImage;
    private TextView descText;

    private CatalogDialog.CatalogItemListener itemClickListener;

    /**
     * Shared with the host activity, so the dialog shows whatever catalog the activity loads into
     * items.
     */
    private ListenInfoViewModel viewModel;
    private CatalogAdapter adapter;
    private RspExamination examination;

    /**
     * The examination is stored under "KEY_FIRST" and read back in initViews.
     */
    public static CatalogDialog newInstance(RspExamination examination) {
        CatalogDialog fragment = new CatalogDialog();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", examination);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.assistant_catalog_dialog;
    }
    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById( R.id.recycleView);
        descText = view.findViewById( R.id.tv_catalog_desc);
        coverImage = view.findViewById( R.id.img_catalog_type);
        examination = getArguments().getParcelable("KEY_FIRST");
        // The adapter must exist before the view-model observer fires, because setCatalogData uses
        // it directly.
        setupRecyclerView();
        bindExamination(examination);
    }

    /**
     * A null examination leaves the description and cover as the layout defines them.
     */
    private void bindExamination(RspExamination r) {
        if (r != null) {
            descText.setText(r.name);
            ImageLoader.loadListImage(this, coverImage, r.cover_img_url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to getActivity() returns the activity's instance, not a new one. Observing with
        // this as owner stops updates once the dialog is destroyed.
        viewModel = ViewModelProviders.of(getActivity()).get(ListenInfoViewModel.class);
        viewModel.items.observe(this, list -> setCatalogData(list));
    }

    /**
     *  设置目录
     * */
    private void setCatalogData(List list) {
        // setNewData replaces the whole list, then expandAll opens every level so the full tree is
        // visible at first.
        adapter.setNewData(list);
        adapter.expandAll();
    }

    /**
     * 设置目录分类布局
     * 初始化RecyclerView
     * */
    private void setupRecyclerView() {
        // Starts with no data until the view model delivers a list.
        adapter = new CatalogAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onCatalogItemClick(adapter, view, position));
    }

    /**
     * 目录点击事件处理
     * */
    private void onCatalogItemClick(BaseQuickAdapter adapter, View view, int position) {
        CatalogEntity e = (CatalogEntity) adapter.getItem(position);
        // An entry with a null or empty child list counts as a leaf. The listener gets the dialog
        // too, so it can close it.
        if (e.getSubItems() == null || e.getSubItems().size() == 0) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(e, this);
            }
        } else {
            if (e.isExpanded()) {
                //折叠
                adapter.collapse(position + adapter.getHeaderLayoutCount());
            } else {
                //打开
                adapter.expand(position + adapter.getHeaderLayoutCount());
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public  interface CatalogItemListener {
        void onItemClick(CatalogEntity catalogEntity, DialogFragment dialog);
    }

    public void setItemClickListener(CatalogDialog.CatalogItemListener listener) {
        this.itemClickListener = listener;
    }



    /**
     * 目录数据结构
     * 模拟数据
     * */
    private List<MultiItemEntity> createMockCatalog() {
        List<MultiItemEntity> entityList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CatalogEntity chapterEntity = new CatalogEntity();
            chapterEntity.setMyItemType(1);
            chapterEntity.name = "第一章 有理数";
            chapterEntity.page_code = i + 1;
            List<CatalogEntity> sectionEntityList = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                CatalogEntity sectionEntity = new CatalogEntity();
                sectionEntity.setMyItemType(2);
                sectionEntity.name = "1.1 正数和负数" + j;
                sectionEntity.page_code = j + 1;
                List<CatalogEntity> subSectionEntityList = new ArrayList<>();
                for (int k = 0; k < 4; k++) {
                    CatalogEntity subSectionEntity = new CatalogEntity();
                    subSectionEntity.setMyItemType(3);
                    subSectionEntity.name = "1.1.1 有理数的加法" + k;
                    subSectionEntity.page_code = k + 1;
                    if (k == 2) {
                        List<CatalogEntity> quesEntityList = new ArrayList<>();
                        for (int r = 0; r < 4; r++) {
                            CatalogEntity quesEntity = new CatalogEntity();
                            quesEntity.setMyItemType(4);
                            quesEntity.name = "1.1.1.4 有理数的加法" + r;
                            quesEntity.page_code = r + 1;
                            quesEntityList.add(quesEntity);
                        }
                        subSectionEntity.setSubItems(quesEntityList);
                    }
                    subSectionEntityList.add(subSectionEntity);
                }
                if (j != 3)
                    sectionEntity.setSubItems(subSectionEntityList);
                sectionEntityList.add(sectionEntity);
            }
            chapterEntity.setSubItems(sectionEntityList);
            entityList.add(chapterEntity);
        }
        return entityList;
    }

    @Override
    public int getWidth() {
        return 300;
    }

    @Override
    public int getHeight() {
        // -1 is the numeric value of ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }
}
