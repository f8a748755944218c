/*
 * Connects the dictionary search activity to its layout: the constructor looks up each view by id,
 * casts it and stores it in the activity's bound fields, and attaches debounced click listeners to
 * clear_history and tv_exit that both forward to onViewClicked. unbind undoes this by nulling the
 * fields and detaching the listeners, and may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ClearEditText;

public class DictionarySearchActivity_ViewBinding implements Unbinder {
    private DictionarySearchActivity target;

    private View clearHistoryView;

    private View exitView;

    @UiThread
    public DictionarySearchActivity_ViewBinding(DictionarySearchActivity target) {
        // Uses the window's decor view as the search root, so every bound id must be inside the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DictionarySearchActivity_ViewBinding(final DictionarySearchActivity target, View source) {
        this.target = target;

        // Each required lookup fails at bind time when the id is absent or the view has another
        // type, instead of leaving a null field behind.
        target.searchEnglish = Utils.findRequiredViewAsType(source, R.id.search_english, "field 'searchEnglish'", RadioButton.class);
        target.searchChinese = Utils.findRequiredViewAsType(source, R.id.search_chinese, "field 'searchChinese'", RadioButton.class);
        target.searchGroup = Utils.findRequiredViewAsType(source, R.id.search_group, "field 'searchGroup'", RadioGroup.class);

        // The clear_history view is both a field and a click target, so it is also kept here to
        // detach its listener in unbind.
        View clearHistoryView = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'onViewClicked'");
        target.clearHistory = Utils.castView(clearHistoryView, R.id.clear_history, "field 'clearHistory'", TextView.class);
        this.clearHistoryView = clearHistoryView;
        // The debouncing listener drops a rapid repeat click, so a quick double tap does not reach
        // onViewClicked twice.
        clearHistoryView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.historyRecycleView = Utils.findRequiredViewAsType(source, R.id.history_recycleView, "field 'historyRecycleView'", RecyclerView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", ClearEditText.class);
        target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", RelativeLayout.class);
        target.resultRecycleView = Utils.findRequiredViewAsType(source, R.id.result_recycleView, "field 'resultRecycleView'", RecyclerView.class);
        target.searchRecommendRecycleView = Utils.findRequiredViewAsType(source, R.id.search_recommend_recycleView, "field 'searchRecommendRecycleView'", RecyclerView.class);
        target.searchRecommendLayout = Utils.findRequiredViewAsType(source, R.id.search_recommend_layout, "field 'searchRecommendLayout'", RelativeLayout.class);

        // tv_exit has only a click binding and no field on the activity.
        View view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
        this.exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DictionarySearchActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEnglish = null;
        target.searchChinese = null;
        target.searchGroup = null;
        target.clearHistory = null;
        target.historyRecycleView = null;
        target.searchEdit = null;
        target.historyLayout = null;
        target.resultRecycleView = null;
        target.searchRecommendRecycleView = null;
        target.searchRecommendLayout = null;

        // Listeners are detached so the views stop holding the activity through these callbacks.
        this.clearHistoryView.setOnClickListener(null);
        this.clearHistoryView = null;

        this.exitView.setOnClickListener(null);
        this.exitView = null;
    }
}
