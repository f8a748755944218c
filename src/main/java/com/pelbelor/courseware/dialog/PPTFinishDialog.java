/*
 * Shows an end-of-lesson feedback dialog in a full-screen window and reports the user's rating to
 * a caller-supplied listener. If a previous answer with a positive rate_type and rate_levels is
 * supplied, the dialog opens on the result panel, finding the question by rate_type - 1 and the
 * option by rate_levels - 1 in the built-in question table. Otherwise it picks one of three
 * built-in questions at random and fills the choice row, storing each option entity in its row's
 * tag. A tap reads that tag back, switches to the result panel and passes the question type and
 * level to the listener; back and share taps are forwarded as well. The analytics overrides
 * forward lifecycle and click events to the Sensors Data helper.
 */
package com.pelbelor.courseware.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.FinishPageQuestionEntity;
import com.pelbelor.courseware.entity.FinishPageQuestionItemEntity;
import com.pelbelor.courseware.entity.PPTQuestionAnswerResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述： ppt 结束页面弹框
 */
public class PPTFinishDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    private ImageView ivAnger, ivLaugh, ivProud, ivResult;
    private RelativeLayout rlAnger, rlLaugh, rlProud;
    private LinearLayout llResult, llChoose;
    private TextView tvBack, tvShare, tvResult, tvProud, tvLaugh, tvAnger, tvTitle;
    /**
     * A previously submitted answer. When both rate_type and rate_levels are above zero, the
     * dialog skips the choice row and opens on the result panel.
     */
    public PPTQuestionAnswerResponseEntity answerResponseEntity;
    private IListener listener;
    /**
     * Used once per dialog build to pick which of the three questions is asked.
     */
    private Random random = new Random();
    /**
     * Cached dialog, so onCreateDialog builds the views at most once per fragment instance and
     * returns the same dialog afterwards.
     */
    private Dialog dialog;

    /**
     * The question shown in choice mode. Its rate_type is what onClick reports, and it is only
     * assigned on the choice branch.
     */
    private FinishPageQuestionEntity randomEntity;
    /**
     * Index i holds question type i + 1, so a rate_type can be turned into a list index by
     * subtracting one.
     */
    private List<FinishPageQuestionEntity> questionEntities = getQuestionEntities();
    /**
     * Root view of the dialog window, handed to onShare so the caller can work with the whole
     * rendered page.
     */
    public View decorView;
    private boolean isVertical;

    /**
     * Question types are 1 to 3 in the same order that getQuestionEntities adds them.
     */
    public static final int QUESTION_TYPE_CONTENT_1 = 1;// 课程内容
    public static final int QUESTION_TYPE_OPERATE_2 = 2;// 操作是否好用
    public static final int QUESTION_TYPE_HARVEST_3 = 3;// 是否有收获

    /**
     * Level values stored on each option and reported through onChosenLevel. The two-option
     * questions use 1 for the positive answer and 2 for the negative one.
     */
    public static final int LEVEL_PROUD_1 = 1;// 很赞、赞
    public static final int LEVEL_LAUGH_2 = 2;// 笑
    public static final int LEVEL_ANGER_3 = 3;// 不好、差、生气

    /**
     * The answer, listener and orientation are written straight into fields rather than an
     * arguments Bundle, so they exist only on this instance. The question table is rebuilt here
     * even though the field initializer already built one.
     */
    public static PPTFinishDialog newInstance(PPTQuestionAnswerResponseEntity responseEntity, boolean
            isVertical, IListener listener) {
        PPTFinishDialog pptFinishDialog = new PPTFinishDialog();
        pptFinishDialog.answerResponseEntity = responseEntity;
        pptFinishDialog.listener = listener;
        pptFinishDialog.isVertical = isVertical;
        pptFinishDialog.questionEntities = getQuestionEntities();
        return pptFinishDialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds only when nothing is cached yet and the fragment is attached to an activity.
        if (dialog == null && getActivity() != null) {
            dialog = new Dialog(getActivity(), R.style.feedback_dialog);
            if (isVertical) {
                dialog.setContentView(R.layout.dialog_ppt_finish_layout);
            } else {
                dialog.setContentView(R.layout.dialog_ppt_finish_layout);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // Full-screen, anchored to the bottom and stretched to match the parent in both
                // directions, so the layout covers the whole screen.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // Every view is looked up from the decor view. If the window is null, no views are
                // bound and no click listeners are set.
                decorView = window.getDecorView();
                rlProud = decorView.findViewById(R.id.rl_proud);
                rlLaugh = decorView.findViewById(R.id.rl_laugh);
                rlAnger = decorView.findViewById(R.id.rl_anger);

                llChoose = decorView.findViewById(R.id.ll_choose);
                llResult = decorView.findViewById(R.id.ll_result);

                tvResult = decorView.findViewById(R.id.tv_result);
                tvBack = decorView.findViewById(R.id.tv_back);
                tvShare = decorView.findViewById(R.id.tv_share);

                ivResult = decorView.findViewById(R.id.iv_result);

                tvProud = decorView.findViewById(R.id.tv_proud);
                tvLaugh = decorView.findViewById(R.id.tv_laugh);
                tvAnger = decorView.findViewById(R.id.tv_anger);

                ivProud = decorView.findViewById(R.id.iv_proud);
                ivLaugh = decorView.findViewById(R.id.iv_laugh);
                ivAnger = decorView.findViewById(R.id.iv_anger);

                tvTitle = decorView.findViewById(R.id.tv_title);


                // Result mode. For example, rate_type 3 and rate_levels 2 select index 2 of the
                // question list and index 1 of its options, which is the second option of the
                // third question. That option's coloured icon and description are then shown.
                if (answerResponseEntity != null && answerResponseEntity.rate_type > 0 && answerResponseEntity
                        .rate_levels > 0) {
                    llChoose.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    if (questionEntities != null) {
                        FinishPageQuestionItemEntity resultItemEntity = questionEntities.get(answerResponseEntity
                                .rate_type - 1).itemEntities.get(answerResponseEntity.rate_levels - 1);
                        // The coloured icon variant marks the chosen answer; the plain icon is
                        // used only in the choice row.
                        ivResult.setImageResource(resultItemEntity.rate_level_icon_color);
                        tvResult.setText(resultItemEntity.rate_level_desc);
                    }
                } else {
                    llChoose.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                    // 随机选取一个问题，并把各选项存入对应控件的 tag
                    int questionType = random.nextInt(3);
                    randomEntity = questionEntities.get(questionType);
                    tvTitle.setText(randomEntity.rate_title);
                    List<FinishPageQuestionItemEntity> itemEntities = randomEntity.itemEntities;
                    // Three options fill the proud, laugh and anger rows in list order, and each
                    // row's tag holds its option for onClick.
                    if (itemEntities.size() == 3) {
                        ivProud.setImageResource(itemEntities.get(0).rate_level_icon);
                        tvProud.setText(itemEntities.get(0).rate_level_desc);
                        rlProud.setTag(itemEntities.get(0));

                        ivLaugh.setImageResource(itemEntities.get(1).rate_level_icon);
                        tvLaugh.setText(itemEntities.get(1).rate_level_desc);
                        rlLaugh.setTag(itemEntities.get(1));

                        ivAnger.setImageResource(itemEntities.get(2).rate_level_icon);
                        tvAnger.setText(itemEntities.get(2).rate_level_desc);
                        rlAnger.setTag(itemEntities.get(2));
                    } else if (itemEntities.size() == 2) {
                        ivProud.setImageResource(itemEntities.get(0).rate_level_icon);
                        tvProud.setText(itemEntities.get(0).rate_level_desc);
                        rlProud.setTag(itemEntities.get(0));

                        rlLaugh.setVisibility(View.INVISIBLE);

                        ivAnger.setImageResource(itemEntities.get(1).rate_level_icon);
                        tvAnger.setText(itemEntities.get(1).rate_level_desc);
                        rlAnger.setTag(itemEntities.get(1));
                    }
                }
                // Listeners are attached in both modes, so the rating rows respond even while the
                // result panel is showing.
                rlProud.setOnClickListener(this);
                rlLaugh.setOnClickListener(this);
                rlAnger.setOnClickListener(this);
                tvBack.setOnClickListener(this);
                tvShare.setOnClickListener(this);
            }
        }
        return dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The branches are separate ifs matched on view id, and exactly one matches any registered
        // view.
        int id = v.getId();
        // A rating tap swaps to the result panel, fills it from the row's tagged option and
        // reports the type of the random question with the option's level. For example, on
        // question type 2 a tap on the anger row reports (2, 2).
        if (id == R.id.rl_proud) {
            llChoose.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            FinishPageQuestionItemEntity proudEntity = (FinishPageQuestionItemEntity) rlProud.getTag();
            tvResult.setText(proudEntity.rate_level_desc);
            ivResult.setImageResource(proudEntity.rate_level_icon_color);
            listener.onChosenLevel(randomEntity.rate_type, proudEntity.rate_level);
        }
        if (id == R.id.rl_laugh) {
            llChoose.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            FinishPageQuestionItemEntity laughEntity = (FinishPageQuestionItemEntity) rlLaugh.getTag();
            tvResult.setText(laughEntity.rate_level_desc);
            ivResult.setImageResource(laughEntity.rate_level_icon_color);
            listener.onChosenLevel(randomEntity.rate_type, laughEntity.rate_level);
        }
        if (id == R.id.rl_anger) {
            llChoose.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            FinishPageQuestionItemEntity angerEntity = (FinishPageQuestionItemEntity) rlAnger.getTag();
            tvResult.setText(angerEntity.rate_level_desc);
            ivResult.setImageResource(angerEntity.rate_level_icon_color);
            listener.onChosenLevel(randomEntity.rate_type, angerEntity.rate_level);
        }
        // Back and share are delegated entirely to the listener; the dialog does not dismiss
        // itself.
        if (id == R.id.tv_back) {
            if (listener != null) {
                listener.onClickBack();
            }
        }
        if (id == R.id.tv_share) {
            if (listener != null) {
                listener.onShare(decorView);
            }
        }
        // Every click is passed to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Builds a fresh list on each call. Type 1 has three options with levels 1, 2 and 3, while
     * types 2 and 3 each have two options with levels 1 and 2. Every option carries a plain icon
     * for the choice row and a coloured icon for the result panel.
     */
    private static List<FinishPageQuestionEntity> getQuestionEntities() {
        List<FinishPageQuestionEntity> questionEntities = new ArrayList<>();

        FinishPageQuestionEntity questionTypeEntity1 = new FinishPageQuestionEntity();
        questionTypeEntity1.rate_type = QUESTION_TYPE_CONTENT_1;
        questionTypeEntity1.rate_title = "你认为本节课的内容？";

        List<FinishPageQuestionItemEntity> entitiesLevel1 = new ArrayList<>();

        FinishPageQuestionItemEntity entity1 = new FinishPageQuestionItemEntity();
        entity1.rate_level = LEVEL_PROUD_1;
        entity1.rate_level_desc = "太简单";
        entity1.rate_level_icon = R.drawable.ppt_proud;
        entity1.rate_level_icon_color = R.drawable.ppt_pround_color;
        entitiesLevel1.add(entity1);

        FinishPageQuestionItemEntity entity2 = new FinishPageQuestionItemEntity();
        entity2.rate_level = LEVEL_LAUGH_2;
        entity2.rate_level_desc = "合适 ";
        entity2.rate_level_icon = R.drawable.ppt_laugh;
        entity2.rate_level_icon_color = R.drawable.ppt_laugh_color;
        entitiesLevel1.add(entity2);

        FinishPageQuestionItemEntity entity3 = new FinishPageQuestionItemEntity();
        entity3.rate_level = LEVEL_ANGER_3;
        entity3.rate_level_desc = "太难 ";
        entity3.rate_level_icon = R.drawable.ppt_anger;
        entity3.rate_level_icon_color = R.drawable.ppt_anger_color;
        entitiesLevel1.add(entity3);

        questionTypeEntity1.itemEntities = entitiesLevel1;
        questionEntities.add(questionTypeEntity1);

        FinishPageQuestionEntity questionTypeEntity2 = new FinishPageQuestionEntity();
        questionTypeEntity2.rate_type = QUESTION_TYPE_OPERATE_2;
        questionTypeEntity2.rate_title = "课程中的操作好用吗？";

        List<FinishPageQuestionItemEntity> entitiesLevel2 = new ArrayList<>();

        FinishPageQuestionItemEntity entity2_1 = new FinishPageQuestionItemEntity();
        entity2_1.rate_level = LEVEL_PROUD_1;
        entity2_1.rate_level_desc = "好用 ";
        entity2_1.rate_level_icon = R.drawable.ppt_proud;
        entity2_1.rate_level_icon_color = R.drawable.ppt_pround_color;
        entitiesLevel2.add(entity2_1);

        FinishPageQuestionItemEntity entity2_2 = new FinishPageQuestionItemEntity();
        // The negative option of a two-option question uses level 2, matching its position as the
        // second item.
        entity2_2.rate_level = 2;
        entity2_2.rate_level_desc = "不好用";
        entity2_2.rate_level_icon = R.drawable.ppt_anger;
        entity2_2.rate_level_icon_color = R.drawable.ppt_anger_color;
        entitiesLevel2.add(entity2_2);

        questionTypeEntity2.itemEntities = entitiesLevel2;
        questionEntities.add(questionTypeEntity2);


        FinishPageQuestionEntity questionTypeEntity3 = new FinishPageQuestionEntity();
        questionTypeEntity3.rate_type = QUESTION_TYPE_HARVEST_3;
        questionTypeEntity3.rate_title = "你学习本节课有收获吗？";

        List<FinishPageQuestionItemEntity> entitiesLevel3 = new ArrayList<>();

        FinishPageQuestionItemEntity entity3_1 = new FinishPageQuestionItemEntity();
        entity3_1.rate_level = LEVEL_PROUD_1;
        entity3_1.rate_level_desc = "有收获";
        entity3_1.rate_level_icon = R.drawable.ppt_proud;
        entity3_1.rate_level_icon_color = R.drawable.ppt_pround_color;
        entitiesLevel3.add(entity3_1);

        FinishPageQuestionItemEntity entity3_2 = new FinishPageQuestionItemEntity();
        entity3_2.rate_level = 2;
        entity3_2.rate_level_desc = "没收获";
        entity3_2.rate_level_icon = R.drawable.ppt_anger;
        entity3_2.rate_level_icon_color = R.drawable.ppt_anger_color;
        entitiesLevel3.add(entity3_2);

        questionTypeEntity3.itemEntities = entitiesLevel3;
        questionEntities.add(questionTypeEntity3);

        return questionEntities;
    }

    /**
     * Each of the following lifecycle overrides calls super first and then reports the event to
     * the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Callbacks through which the host handles navigation, sharing and the submitted rating.
     */
    public interface IListener {
        void onClickBack();

        /**
         * Receives the dialog window's root view.
         */
        void onShare(View decorView);

        /**
         * rate_type is the question type from 1 to 3, and rate_level is the level stored on the
         * tapped option.
         */
        void onChosenLevel(int rate_type, int rate_level);

    }

}
