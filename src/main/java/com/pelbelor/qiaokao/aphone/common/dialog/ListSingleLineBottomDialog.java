/*
 * Bottom dialog that lists single-line choices from a CommonBottomDialogEntity passed as a
 * Parcelable argument. It shows the title, passes checkId to the adapter as the selected id, and
 * hands the tapped entry and itself to an ItemClickListener. ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroyView. The data is bound in onActivityCreated, after
 * those views exist. A tap on an item does not dismiss the dialog; the listener gets the dialog to
 * do that.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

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
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.learn.adapter.MaterialGradeDialogAdapter;

public class ListSingleLineBottomDialog extends BottomDialog2 {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private MaterialGradeDialogAdapter adapter;
    private ItemClickListener itemClickListener;

    public static ListSingleLineBottomDialog newInstance(CommonBottomDialogEntity data) {
        ListSingleLineBottomDialog fragment = new ListSingleLineBottomDialog();
        Bundle arguments = new Bundle();
        // The key must match the one read in onActivityCreated.
        arguments.putParcelable("KEY_FIRST", data);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_single_line_bottom_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so no view work may follow.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        // Cancel closes the dialog without telling the listener.
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments exist only when the dialog is built through newInstance; a null entity or list
        // would throw in bindData.
        CommonBottomDialogEntity data = getArguments().getParcelable("KEY_FIRST");
        bindData(data);
    }

    private void bindData(CommonBottomDialogEntity data) {
        setupRecyclerView();
        // Example: with 10 entries the list is fixed at 6 × dialog_item_height and scrolls. With 6
        // or fewer it keeps its layout height.
        if (data.list.size() > 6) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dialog_item_height) * 6;
            recyclerView.setLayoutParams(layoutParams);
        }
        tvTitle.setText(data.title);
        // The selected id is set before the entries are handed over.
        adapter.setSelectedId(data.checkId);
        adapter.setNewData(data.list);
    }

    private void setupRecyclerView() {
        // The divider is added on each call, and this method runs once per bindData.
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin).build());

        adapter = new MaterialGradeDialogAdapter(R.layout.list_single_line_bottom_dialog_item);
        adapter.setOnItemClickListener((adapter, view, position) -> onRecyclerItemClick(adapter, view, position));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onRecyclerItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads through the field, which is the same adapter the click came from.
        CommonBottomDialogEntity.BottomEntity item = this.adapter.getItem(position);
        notifyItemClick(item);
    }

    private void notifyItemClick(CommonBottomDialogEntity.BottomEntity item) {
        // Without a listener the tap is ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, this);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the chosen entry and the dialog, so it can dismiss the dialog itself.
     */
    public interface ItemClickListener {

        void onItemClick(CommonBottomDialogEntity.BottomEntity bottomEntity, DialogFragment dialog);
    }
}
