/*
 * A bottom dialog that shows a titled, vertical list of versions taken from a
 * CommonBottomDialogEntity and reports a tapped version to a caller-supplied listener. newInstance
 * stores the entity in the arguments. onCreateView inflates the layout and binds its views.
 * onActivityCreated, which runs after the views exist, reads the entity back and builds the list.
 * Tapping an item only notifies the listener, while the cancel label dismisses the dialog, and
 * onDestroyView releases the view bindings.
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
import com.pelbelor.qiaokao.aphone.learn.adapter.PublisherAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;

public class PublisherDialog extends BottomDialog2 {

    /**
     * The dialog is passed along with the chosen version so that the receiver can act on it,
     * because an item tap does not dismiss the dialog by itself.
     */
    public interface VersionSelectListener {
        void onItemClick(RspMaterialSelectEntity.VersionEntity entity, DialogFragment bottomDialog);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private VersionSelectListener itemClickListener;
    private PublisherAdapter adapter;
    /**
     * Set in onCreateView and used in onDestroyView. Its unbind() throws if called twice, so each
     * view creation must pair with exactly one destroy.
     */
    Unbinder unbinder;

    /**
     * The entity travels as a Parcelable under "KEY_FIRST", which onActivityCreated reads back. A
     * dialog created without this factory has no arguments, and getArguments() would then return
     * null.
     */
    public static PublisherDialog newInstance(CommonBottomDialogEntity entity) {
        PublisherDialog fragment = new PublisherDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publisher_bottom_dialog, container, false);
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
        // This runs after onCreateView, so the bound views such as tvTitle and recyclerView are
        // already set when bindEntity uses them.
        CommonBottomDialogEntity entity = getArguments().getParcelable("KEY_FIRST");
        bindEntity(entity);
    }

    /**
     * initRecyclerView must come first because it creates the adapter that the next two lines use.
     * The selected id is handed over before the list data.
     */
    private void bindEntity(CommonBottomDialogEntity entity) {
        initRecyclerView();
        tvTitle.setText(entity.title);
        adapter.setSelectedVersionId(entity.checkId);
        adapter.setNewData(entity.versionList);
    }

    private void initRecyclerView() {

        // A divider colored with the dialog's divider color is drawn between rows, inset by the
        // horizontal activity margin on both sides.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                        .sizeResId(R.dimen.list_item_divider_height)
                        .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                        .build()
        );
        adapter = new PublisherAdapter();
        // The lambda's parameter named adapter hides the field inside the lambda, so
        // onAdapterItemClick reads the row through this.adapter instead.
        adapter.setOnItemClickListener((adapter, view, position) -> onAdapterItemClick(adapter, view, position));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the row by position in this dialog's PublisherAdapter field and ignores the
        // adapter argument passed in.
        RspMaterialSelectEntity.VersionEntity versionEntity = this.adapter.getItem(position);
        notifyVersionSelected(versionEntity);
    }

    private void notifyVersionSelected(RspMaterialSelectEntity.VersionEntity entity) {
        // Without a listener, item taps are silently ignored and the dialog stays open.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(entity, PublisherDialog.this);
        }
    }

    public void setItemClickListener(VersionSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
