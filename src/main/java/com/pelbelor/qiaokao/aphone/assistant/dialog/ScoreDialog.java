/*
 * Bottom sheet that asks for a score on a book and submits it. newInstance puts the book id in the
 * arguments, and onActivityCreated reads it and gets a CoachingBookViewModel scoped to the host
 * activity. Submit with a positive score shows the host's loading state, sends the score and
 * closes the sheet; cancel only closes it.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.gallelio.ui.base.BottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.CoachingBookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.ui.ScoreBar;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;

import zhl.common.utils.Logger;

public class ScoreDialog extends BottomDialog implements View.OnClickListener {

    private ScoreBar scoreBar;
    private CoachingBookViewModel viewModel;
    private long bookId;

    public static ScoreDialog newInstance(long bookId) {
        ScoreDialog scoreDialog = new ScoreDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("bookId", bookId);
        scoreDialog.setArguments(bundle);
        return scoreDialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_score_bottom;
    }

    @Override
    public void bindView(View v) {
        scoreBar = v.findViewById(R.id.rating_bar);
        // Score changes are only logged; the score is read from the bar again when submit is
        // pressed.
        scoreBar.setScoreListener(ScoreDialog::logScore);
        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.submit).setOnClickListener(this);
    }

    private static void logScore(float score) {
        Logger.log("score=" + score);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity or arguments this returns early, leaving bookId at 0 and viewModel
        // null.
        if (getActivity() == null || getArguments() == null) return;
        bookId = getArguments().getLong("bookId");
        // Activity scope shares this view model with anything else in the host activity that
        // requests it.
        viewModel = ViewModelProviders.of(getActivity()).get(CoachingBookViewModel.class);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                Logger.log(scoreBar.getScore() + "===");
                // A score of zero or less shows a centered toast asking for a rating and leaves
                // the dialog open. The click is tracked before returning because the return skips
                // the tracking call at the end.
                if (scoreBar.getScore() <= 0) {
                    ToastUtil.showCenteredToast("请评分后再提交");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                else if(getActivity() instanceof CoachingBookDetailActivity) {
                    ((CoachingBookDetailActivity) getActivity()).showBookLoading();
                    // The float score is truncated to an int, so 3.5 becomes 3. If the host is any
                    // other activity, nothing is submitted, but the dialog still closes.
                    viewModel.submitBookComment(bookId,(int)scoreBar.getScore());
                }
                // a submitted score also closes the dialog
            case R.id.cancel:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
