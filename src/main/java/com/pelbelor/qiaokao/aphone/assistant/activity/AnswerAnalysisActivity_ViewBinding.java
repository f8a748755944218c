/*
 * Binds the activity's annotated view fields by id and routes clicks on btn_more_answer,
 * btn_take_again and img_play to onViewClicked through debouncing listeners. ButterKnife.bind
 * finds this class by its name. The three clickable views are kept in fields so unbind can detach
 * their listeners. unbind may run once, and afterwards the target's view fields are null.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class AnswerAnalysisActivity_ViewBinding implements Unbinder {

    private AnswerAnalysisActivity target;

    private View viewBtnMoreAnswer;
    private View viewBtnTakeAgain;
    private View viewImgPlay;

    @UiThread
    public AnswerAnalysisActivity_ViewBinding(AnswerAnalysisActivity target) {
        // The single-argument form binds against the activity's decor view, so every id is looked
        // up in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerAnalysisActivity_ViewBinding(final AnswerAnalysisActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field in its message, if the layout lacks the id
        // or the view has a different type.
        target.imgSubject = Utils.findRequiredViewAsType(source, R.id.img_subject, "field 'imgSubject'", ImageView.class);
        target.viewNoData = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'viewNoData'", LinearLayout.class);
        target.imgAnswer = Utils.findRequiredViewAsType(source, R.id.img_answer, "field 'imgAnswer'", ImageView.class);
        // btn_more_answer is both a bound field and a click source, so it is found once and then
        // cast, rather than found as a type.
        view = Utils.findRequiredView(source, R.id.btn_more_answer, "field 'btnMoreAnswer' and method 'onViewClicked'");
        target.btnMoreAnswer = Utils.castView(view, R.id.btn_more_answer, "field 'btnMoreAnswer'", TextView.class);
        viewBtnMoreAnswer = view;
        // The debouncing listener filters rapid repeat clicks before forwarding them to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.moreAnswer = Utils.findRequiredViewAsType(source, R.id.more_answer, "field 'moreAnswer'", LinearLayout.class);
        target.viewAnswer = Utils.findRequiredViewAsType(source, R.id.view_answer, "field 'viewAnswer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_take_again, "method 'onViewClicked'");
        viewBtnTakeAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_play, "method 'onViewClicked'");
        viewImgPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AnswerAnalysisActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgSubject = null;
        target.viewNoData = null;
        target.imgAnswer = null;
        target.btnMoreAnswer = null;
        target.moreAnswer = null;
        target.viewAnswer = null;

        // Removing the listeners means these views no longer reach the activity through the
        // anonymous listener classes.
        viewBtnMoreAnswer.setOnClickListener(null);
        viewBtnMoreAnswer = null;
        viewBtnTakeAgain.setOnClickListener(null);
        viewBtnTakeAgain = null;
        viewImgPlay.setOnClickListener(null);
        viewImgPlay = null;
    }
}
