/*
 * Shows a titled list of grade choices in a bottom dialog and reports the tapped entry to a
 * listener. The CommonBottomDialogEntity given to newInstance is kept in the arguments.
 * onActivityCreated reads it after the views are bound, then builds the RecyclerView and fills in
 * the title, preselected id and list. Tapping an item passes that item and the dialog to
 * OnGradeSelectListener without dismissing, so the listener decides whether to close it. Tapping
 * tv_cancel dismisses.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.learn.adapter.MaterialGradeDialogAdapter;

public class LearnGradeBottomDialog extends BottomDialog2 {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Created in setupRecyclerView; the item click handler reads items back from it by position.
     */
    private MaterialGradeDialogAdapter adapter;

    public static LearnGradeBottomDialog newInstance(CommonBottomDialogEntity dialogEntity) {
        LearnGradeBottomDialog fragment = new LearnGradeBottomDialog();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", dialogEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_bottom_dialog, container, false);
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
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument must be present: bindEntity reads title, checkId and list from it without a
        // null check.
        CommonBottomDialogEntity dialogEntity = getArguments().getParcelable("KEY_FIRST");
        bindEntity(dialogEntity);
    }

    private void bindEntity(CommonBottomDialogEntity dialogEntity) {
        // Must run first because it creates the adapter that the next two lines use.
        setupRecyclerView();

        tvTitle.setText(dialogEntity.title);
        // The selected id is set before setNewData, so it is already in place when the new list is
        // bound.
        adapter.setSelectedId(dialogEntity.checkId);
        adapter.setNewData(dialogEntity.list);
    }

    private void setupRecyclerView() {
        recyclerView.addItemDecoration(
            new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .build());

        adapter = new MaterialGradeDialogAdapter(R.layout.material_grade_item);
        adapter.setOnItemClickListener(this::onItemClicked);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the item from the field adapter, which the parameter of the same name shadows;
     * position indexes the adapter's current data list.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        CommonBottomDialogEntity.BottomEntity bottomEntity = this.adapter.getItem(position);
        notifyGradeSelected(bottomEntity);
    }

    private void notifyGradeSelected(CommonBottomDialogEntity.BottomEntity bottomEntity) {
        // With no listener set, a tap is ignored and the dialog stays open.
        if (listener != null) {
            listener.onGradeSelected(bottomEntity, this);
        }
    }

    /**
     * Plain field, not stored in the arguments, so a re-created dialog has no listener until the
     * caller sets it again.
     */
    private OnGradeSelectListener listener;

    public void setOnGradeSelectListener(OnGradeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is passed along so the receiver can dismiss it after handling the choice.
     */
    public interface OnGradeSelectListener {
        void onGradeSelected(CommonBottomDialogEntity.BottomEntity bottomEntity, androidx.fragment.app.DialogFragment dialog);
    }
}
