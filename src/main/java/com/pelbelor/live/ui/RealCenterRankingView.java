/*
 * Displays a ranking panel with a close control. After inflating its layout, it pushes the content
 * view down by one sixth of the screen height. bindData hands the ranking model and listener
 * straight to the inner RankingView. playEnterAnimation runs a two-step entry: the content panel
 * first, then the ranking list once that animation ends. Clicks on the close image go to the
 * OnCloseListener when one is set.
 */
package com.pelbelor.live.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.listener.RankingListener;
import com.pelbelor.live.ui.model.RankingModel;
import com.pelbelor.live.ui.util.DensityUtils;

public class RealCenterRankingView extends BaseAiFrameLayout {
    private RankingView rankingView;
    public RealCenterRankingView(Context context) {
        this(context,null);
    }

    public RealCenterRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealCenterRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_center_ranking,this,true);
        // Runs before contentView is read in the next lines.
        findContentView();
        // The cast requires contentView's layout params to be RelativeLayout params. On a screen
        // 1920 pixels tall, the top margin is 1920 / 6 = 320 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.getScreenHeight(context) / 6;
        contentView.setLayoutParams(layoutParams);
        rankingView = findViewById(R.id.ranking_view);
        findViewById(R.id.img_live_ranking_close).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(closeListener != null){
                    closeListener.onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void playEnterAnimation(){
        startEnterAnimation(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The ranking list is revealed and animated only after the content panel has
                // finished entering, so the two animations run one after the other.
                if(rankingView.getVisibility() != VISIBLE)
                    rankingView.setVisibility(VISIBLE);
                createEnterAnimator(rankingView).start();
            }
        });
    }

    public void bindData(RankingModel modelList, RankingListener listener) {
        rankingView.setData(modelList,listener);
    }

    public interface OnCloseListener{
        void onClose();
    }

    private OnCloseListener closeListener;
    public void setCloseClickListener(OnCloseListener listener){
        this.closeListener = listener;
    }
}
