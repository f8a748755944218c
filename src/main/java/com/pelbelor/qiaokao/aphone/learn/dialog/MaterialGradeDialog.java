/*
 * Shows a bottom dialog with a title and a vertical list of choices, taken from one
 * CommonBottomDialogEntity passed in through the fragment arguments. newInstance stores the
 * entity, onCreateView inflates the layout and binds its views, and onActivityCreated reads the
 * entity back and fills the list, so the arguments must be set before the dialog is shown. A tap
 * on a row looks up its entity by position and hands it, with the dialog itself, to the registered
 * listener, while the cancel text only dismisses.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.learn.adapter.MaterialGradeDialogAdapter;

public class MaterialGradeDialog extends BottomDialog2 {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Optional; while it is null, row taps have no effect and the dialog stays open.
     */
    private OnItemClickListener itemClickListener;
    private MaterialGradeDialogAdapter adapter;

    public MaterialGradeDialog() {
    }

    /**
     * Use this rather than the empty constructor alone, because onActivityCreated reads the entity
     * from the arguments under this same key.
     */
    public static MaterialGradeDialog newInstance(CommonBottomDialogEntity commonDialogEntity) {
        MaterialGradeDialog mDialog = new MaterialGradeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", commonDialogEntity);
        mDialog.setArguments(bundle);
        return mDialog;
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_bottom_dialog, container, false);
        // Kept so onDestroyView can release the bound view fields once the view is gone.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is null unless newInstance built the dialog, and populate reads the title,
        // checked id and list from this entity without a null check.
        CommonBottomDialogEntity commonDialogEntity = getArguments().getParcelable("KEY_FIRST");
        populate(commonDialogEntity);
    }

    private void populate(CommonBottomDialogEntity commonDialogEntity) {
        // The adapter is created inside setupRecyclerView, so this has to run before the adapter
        // calls below.
        setupRecyclerView();
        tvTitle.setText(commonDialogEntity.title);
        // The checked id is set before setNewData hands over the rows, so rows drawn from the new
        // data already know which one is selected.
        adapter.setSelectedId(commonDialogEntity.checkId);
        adapter.setNewData(commonDialogEntity.list);
    }

    private void setupRecyclerView() {
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .build());
        adapter = new MaterialGradeDialogAdapter(R.layout.material_grade_item);
        // The lambda's first parameter shadows the field of the same name, so the handler ignores
        // it and reads the field instead.
        adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is the list set in populate.
        CommonBottomDialogEntity.BottomEntity entity = this.adapter.getItem(position);
        notifyItemSelected(entity);
    }

    private void notifyItemSelected(CommonBottomDialogEntity.BottomEntity entity) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(entity, this);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(CommonBottomDialogEntity.BottomEntity entity, DialogFragment fragment);
    }
}
