/*
 * Lists the schools handed over in a SkipPaperSchoolSelect, narrows them as the user types in the
 * search box, and on a tap posts the chosen entry on EventBus and closes. The data travels under
 * the "KEY_FIRST" key: start puts it in the intent, restoreSelectData reads it back from saved
 * state or the intent, and onSaveInstanceState writes it again. onCreate must build the list
 * before filling it or wiring the search box, because initData and filterSchools both use the
 * adapter and emptyView that initList creates.
 */
package com.pelbelor.qiaokao.aphone.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.practice.adapter.PaperSchoolSelectAdapter;
import com.pelbelor.qiaokao.aphone.practice.entity.SkipPaperSchoolSelect;
import com.pelbelor.qiaokao.aphone.practice.entity.query.ConditionSelection;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

public class PaperSchoolSelectActivity extends QKBaseActivity {

    private SkipPaperSchoolSelect selectData;

    private PaperSchoolSelectAdapter adapter;

    private EditText searchInput;

    /**
     * Starting an activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added whenever the caller is not a BaseActivity.
     */
    public static void start(Context context, SkipPaperSchoolSelect first) {
        Intent intent = new Intent(context, PaperSchoolSelectActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", first);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.paper_school_select);

        setTitleText("选择学校");

        // This runs before initData, which reads selectData; if neither saved state nor extras
        // hold it, selectData stays null and initData leaves the list empty.
        restoreSelectData(savedInstanceState);

        initList();
        initData();
        initViews();
    }

    private void initViews() {
        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterSchools(s.toString());
            }
        });
    }

    /**
     * An empty key shows the full conditions list again; any other key keeps entries whose name
     * contains it as a case-sensitive substring, so "No.1" keeps "City No.1 School" but not "city
     * no.1 school".
     */
    private void filterSchools(String key) {
        List<ConditionEntity> list;
        if (TextUtils.isEmpty(key)) {
            list = selectData.conditions;
        } else {
            list = new ArrayList<>();
            for (ConditionEntity data : selectData.conditions) {
                if (data.name.contains(key)) {
                    list.add(data);
                }
            }
        }
        // The empty view is set again when the filter matches nothing, so the list shows the empty
        // layout rather than a blank area.
        if (list.size() == 0) {
            adapter.setEmptyView(emptyView);
        }
        adapter.setNewData(list);
    }

    /**
     * On first creation there is no saved state, so the intent extras are read instead; both
     * places store the data under "KEY_FIRST".
     */
    private void restoreSelectData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            selectData = savedInstanceState.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("KEY_FIRST", selectData);
        super.onSaveInstanceState(outState);
    }

    private void initList() {
        initRecyclerView();
        // The inflater gets the RecyclerView's parent only for layout parameters and does not
        // attach the view (false), because the adapter places the empty view itself.
        emptyView = getLayoutInflater().inflate(R.layout.paper_school_list_empty_layout, (ViewGroup) recyclerView.getParent(), false);

        adapter = new PaperSchoolSelectAdapter();
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this::onSchoolClick);

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(ContextCompat.getColor(getApplicationContext(), R.color.list_item_divider))
                        .sizeResId(R.dimen.list_item_divider_height)
                        .build());
    }

    private void onSchoolClick(BaseQuickAdapter adapter, View view, int position) {
        PaperSchoolSelectAdapter schoolSelectAdapter = (PaperSchoolSelectAdapter) adapter;
        // The position indexes the adapter's current list, which may be the filtered one, so this
        // is the entry the user actually sees.
        ConditionEntity data = schoolSelectAdapter.getItem(position);
        // Broadcast the chosen school to the screen that opened this one
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConditionSelection(data, selectData.type));
        // The event carries selectData.type so that the receiver can tell which condition the
        // school belongs to.
        finish();
    }

    private void initData() {
        if (selectData != null) {
            // The entry whose id equals subjectId is drawn with the check mark; this must be set
            // before the data so the first binding already shows it.
            adapter.setSelectedId(selectData.subjectId);
            adapter.setNewData(selectData.conditions);
        }
    }
}
