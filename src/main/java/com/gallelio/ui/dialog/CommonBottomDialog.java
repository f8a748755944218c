/*
 * A bottom dialog showing a title and a single-choice list read from a ComDialogEntity passed in
 * its arguments. bindView finds the views and builds the adapter; onActivityCreated, which runs
 * after the view exists, fills in the title, preselected id and items. Tapping a row moves the
 * check mark, cancel dismisses, and confirm hands the checked id and the dialog to the listener.
 */
package com.gallelio.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallelio.R;
import com.gallelio.model.ComDialogEntity;
import com.gallelio.model.ComItemDesc;
import com.gallelio.ui.base.BottomDialog;
import com.gallelio.ui.dialog.adapter.DialogDataAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonBottomDialog extends BottomDialog implements View.OnClickListener {
    private static final String KEY_DATA = "dialogData";

    private TextView tvTitle;
    private RecyclerView recyclerView;
    private DialogDataAdapter adapter;

    private ItemClickListener clickListener;

    public static CommonBottomDialog newInstance(ComDialogEntity dialogEntity) {
        // onActivityCreated reads the entity back from these arguments, so the dialog must be
        // created here rather than with the constructor.
        CommonBottomDialog dialog=new CommonBottomDialog();
        Bundle bundle=new Bundle();
        bundle.putParcelable(KEY_DATA,dialogEntity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.common_dialog_layout;
    }

    @Override
    public void bindView(View view) {
        tvTitle=view.findViewById(R.id.tv_title);
        recyclerView=view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        initRecycleView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId()==R.id.tv_cancel){
            dismiss();
        }else if(v.getId()==R.id.tv_confirm){
            // Confirm does not dismiss; the listener receives the dialog so it can close it. With
            // no listener, confirm only records the click.
            if(clickListener!=null){
                clickListener.onItemClick(adapter.getCheckId(),this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tvTitle and adapter already exist here because bindView ran in onCreateView.
        ComDialogEntity entity=getArguments().getParcelable(KEY_DATA);
        tvTitle.setText(entity.title);

        // The check id is set before the data, so the first bind already marks the right row.
        adapter.setCheckId(entity.checkId);
        adapter.setNewData(entity.list);
    }

    private void initRecycleView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts with no data; the items arrive in onActivityCreated.
        adapter=new DialogDataAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DialogDataAdapter dataAdapter= (DialogDataAdapter) adapter;

                // A tap only moves the selection; the full refresh redraws every row so the
                // previously checked row loses its mark. The choice is reported only on confirm.
                ComItemDesc desc= dataAdapter.getItem(position);
                dataAdapter.setCheckId(desc.id);
                dataAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setClickListener(ItemClickListener clickListener){
        this.clickListener=clickListener;
    }

    /**
     * id is the adapter's checked id: the entity's checkId if no row was tapped.
     */
    public interface ItemClickListener{
        void onItemClick(int id,DialogFragment dialog);
    }
}
