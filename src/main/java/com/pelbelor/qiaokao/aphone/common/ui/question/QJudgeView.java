/*
 * Renders a true/false question: a stem header (image, plain or HTML text, optional audio with an
 * animated horn icon) above a list of statements, each marked right or wrong with two buttons.
 * Choices live in userAnswers as "1" or "0" per statement position and are compared with the
 * comma-split answer key in rightAnswers. bindQuestion stores info and state, then loadDetail
 * parses the key and builds the header and adapter; setUserAnswer restores saved choices from
 * JSON. Button taps recompute canSubmitFlag and the next button. lockAnswers switches rows to show
 * the key, and getUserAnswerView builds the result and analysis panel.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.question.QArrowEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QDetailEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.ui.FlowLayout;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

public class QJudgeView extends QuestionView {
    public QJudgeView(Context context) {
        super(context);
        initView(context);
    }

    public QJudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QJudgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Uses the single-argument constructor, so layout inflation and view injection have already
     * run when this returns.
     */
    public static QJudgeView create(Context context) {
        return new QJudgeView(context);
    }

    @ViewInject(R.id.lv_arrows)
    private ListView arrowList;

    @ViewInject(R.id.btn_next)
    private Button nextButton;

    private QStateEntity state;
    private QInfoEntity info;
    private QDetailEntity detail;

    /**
     * Index i holds the expected value for statement i, compared with equals, so each entry must
     * be exactly "1" or "0".
     */
    private String[] rightAnswers;
    /**
     * One slot per statement; null or empty means unanswered, otherwise "1" (right) or "0"
     * (wrong).
     */
    private String[] userAnswers;
    /**
     * When true, rows show the answer key instead of the user's picks, and adapter clicks are
     * ignored.
     */
    private boolean resultShown;
    private AnswerAdapter adapter;
    private MediaPlayerController audioPlayer;
    private AudioCallbacks.PlaybackListener audioListener;
    /**
     * Set only when the stem has audio; a null value makes playAudio do nothing and the playback
     * callbacks skip animation.
     */
    public AnimationDrawable hornAnimation;
    private ArrayList<QUserAnswerEntity.JudgeAnswer> userAnswerList = new ArrayList<>();
    /**
     * Gates the next button; set from a saved answer's can_submit or recomputed by updateCanSubmit
     * after each tap.
     */
    private boolean canSubmitFlag;
    /**
     * Injection must follow inflation so the ViewInject fields find their views in the inflated
     * layout.
     */
    public void initView(Context context) {
        inflate(getContext(), R.layout.question_judge_view, this);
        ViewUtils.inject(this);
    }

    @Override
    public void bindQuestion(QInfoEntity info, QStateEntity state) {
        this.state = state;
        this.info = info;
        // loadDetail must run before any adapter work because getCount reads detail.arrows, which
        // only loadDetail sets.
        loadDetail();
        refreshSubmitButton();
        adapter = new AnswerAdapter();
        arrowList.setAdapter(adapter);
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return info;
    }

    @Override
    public void refreshSubmitButton() {
        // canSubmitFlag is still false here unless a saved answer or a tap has set it, so a fresh
        // question starts with the button disabled.
        setupNextButton(nextButton, state);
        nextButton.setEnabled( canSubmitFlag );
    }
    @Override
    public void loadDetail() {
        detail = info.getQuestionDetail();
        // The answer string is trimmed and split on commas, e.g. "1,0,1" gives ["1","0","1"]; trim
        // only strips the outer ends, so inner spaces stay in the entries.
        rightAnswers = info.answer.trim().split(",");
        userAnswers = new String[detail.arrows.size()];
        addTrunkHeader();
        adapter = new AnswerAdapter();
        arrowList.setAdapter(adapter);
    }

    @ViewInject(R.id.sdv_trunk_image)
    private SimpleDraweeView trunkImage;

    @ViewInject(R.id.tv_trunk_content)
    private TextView trunkText;
    /**
     * Builds the stem as a list header so it scrolls with the statements; injecting into
     * headerView binds trunkImage and trunkText to views inside it.
     */
    private void addTrunkHeader() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.question_trunk_view, arrowList, false);
        ViewUtils.inject(this, headerView);
        if (detail.trunk.img_url.isEmpty()) {
            trunkImage.setVisibility(View.GONE);
        } else {
            ImageUtils.displayImage(trunkImage, ImageUtils.getUri(detail.trunk.img_url));
        }
        if (detail.trunk.isHtmlText()) {
            // For HTML stems the text view only serves as the audio play label, or is hidden
            // without audio, since the content goes into the web view below.
            if (!detail.trunk.audio_url.isEmpty()) {
                trunkText.setText("播放音频");
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trunkText.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 8.0F));
            } else {
                trunkText.setVisibility(View.GONE);
            }
            MaxHeightWebView webView = new MaxHeightWebView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 40.0F));
            // Caps the web view at screen height minus 200dp; e.g. a 1920px screen at density 3
            // gives 1920 - 600 = 1320px.
            webView.setMaxHeight(DensityUtil.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(), 200.0F));
            webView.setLayoutParams(layoutParams);
            ((LinearLayout) headerView).addView(webView);
            webView.loadData(detail.trunk.content, "text/html;charset=UTF-8", null);
            webView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        } else {
            trunkText.setText(detail.trunk.content);
        }
        // Audio presence decides hornAnimation, which playAudio and the playback callbacks both
        // check.
        if (detail.trunk.audio_url.isEmpty()) {
            hornAnimation = null;
            trunkText.setCompoundDrawables(null, null, null, null);
        } else {
            StateListDrawable bg = (StateListDrawable) getResources().getDrawable(R.drawable.horn_medium_selector);
            // Takes the selector's current state drawable as the horn animation, cast to
            // AnimationDrawable.
            hornAnimation = (AnimationDrawable) bg.getCurrent();
            bg.setBounds(0, 0, DensityUtil.dip2px(getContext(), 42.0F), DensityUtil.dip2px(getContext(), 42.0F));
            trunkText.setCompoundDrawables(bg, null, null, null);
            // Routes taps on the stem text to this view's onClick, which starts playback.
            trunkText.setOnClickListener(this);
            // toggle the selector state, then reset it to the default state
            bg.setState(new int[]{android.R.attr.state_selected});
            bg.setState(new int[]{});
        }
        arrowList.addHeaderView(headerView);
    }

    /**
     * Takes the shared player and installs a listener tied to this view's horn, so the listener is
     * reset on each playback; complete and stop both return the animation to its first frame.
     */
    private void setupAudioListener() {
        audioPlayer = MediaPlayerController.getInstance();
        audioListener = new AudioCallbacks.PlaybackListener() {
            @Override
            public void onPlayComplete() {
                if (hornAnimation != null) {
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }

            @Override
            public void onPlayStart() {
                if (hornAnimation != null) {
                    hornAnimation.start();
                }
            }

            @Override
            public void onPlayStop() {
                if (hornAnimation != null) {
                    hornAnimation.stop();
                    hornAnimation.selectDrawable(0);
                }
            }
            @Override
            public void onPlayPause() {

            }
        };
        audioPlayer.setListener(audioListener);
    }

    @Override
    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        if (null != userAnswer) canSubmitFlag = userAnswer.can_submit;
        if (null != userAnswer && !DensityUtil.isEmpty(userAnswer.answer)) {
            Type type = new TypeToken<ArrayList<QUserAnswerEntity.JudgeAnswer>>() {
            }.getType();
            try {
                // If parsing throws, the exception is only printed and userAnswerList keeps its
                // previous contents, which the loop below then applies.
                userAnswerList = Response.getGson().fromJson(userAnswer.answer.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userAnswers = new String[detail.arrows.size()];
            if (null != userAnswerList){
                for (int i = 0; i < userAnswerList.size(); i++) {
                    userAnswers[userAnswerList.get(i).oid - 1]  = String.valueOf(userAnswerList.get(i).result);
                }
            }
        }
        // Clears result mode so rows show the restored picks rather than the answer key.
        resultShown = false;
        adapter.notifyDataSetChanged();
        if( userAnswer != null ) {
            nextButton.setEnabled(userAnswer.can_submit);
        }
    }

    /**
     * Switches rows to the answer key; adapter clicks are then ignored by the resultShown check.
     */
    @Override
    public void lockAnswers() {
        resultShown = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getDegree() {
        return info.degree_value;
    }

    @Override
    public boolean canSubmit() {
        return canSubmitFlag;
    }

    /**
     * Correct only if every slot equals the key at the same index; any unanswered slot returns
     * false. For example ["1","0"] against key ["1","1"] fails at index 1.
     */
    @Override
    public boolean isRight() {
        for( int i = 0; i < userAnswers.length; ++i ) {
            if( userAnswers[i] == null || !userAnswers[i].equals( rightAnswers[i] ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the shared list from userAnswers, skipping unanswered slots and numbering by
     * position plus one. E.g. ["1", null, "0"] produces entries (oid 1, result 1) and (oid 3,
     * result 0), serialized with Gson.
     */
    @Override
    public String getUserAnswerString() {
        userAnswerList.clear();
        for (int i = 0; i < userAnswers.length; i++) {
            if (!TextUtils.isEmpty(userAnswers[i])) {
                QUserAnswerEntity.JudgeAnswer judgeAnswer = new QUserAnswerEntity.JudgeAnswer();
                judgeAnswer.oid = i+1;
                judgeAnswer.result = Integer.valueOf(userAnswers[i]);
                userAnswerList.add(judgeAnswer);
            }
        }
        return Response.getGson().toJson(userAnswerList);
    }

    private View answerView;

    @ViewInject(R.id.rl_wrongInfo)
    private RelativeLayout wrongInfoLayout;

    @ViewInject(R.id.fl_rightAnswers)
    private FlowLayout rightAnswersLayout;

    @ViewInject(R.id.fl_UserAnswers)
    private FlowLayout userAnswersLayout;

    @ViewInject(R.id.tv_analysis)
    private TextView analysisText;

    @ViewInject(R.id.tv_analysis_h)
    private TextView analysisHeaderText;

    /**
     * Inflates and injects the result panel only once, then reuses it; the analysis texts are set
     * at that time, while the wrong-answer rows are rebuilt on every call.
     */
    @Override
    public View getUserAnswerView() {
        if ( answerView == null ) {
            answerView = LayoutInflater.from(getContext()).inflate(R.layout.question_judge_answer, QJudgeView.this, false);
            ViewUtils.inject(this, answerView);
            if (TextUtils.isEmpty(info.analysis)) {
                analysisText.setVisibility(View.GONE);
                analysisHeaderText.setVisibility( View.GONE );
            } else {
                analysisText.setText(info.analysis);
            }
        }

        if( !isRight() ) {
            wrongInfoLayout.setVisibility( VISIBLE );
            rightAnswersLayout.removeAllViews();
            // One icon per key entry; the user row below skips unanswered slots, so the two rows
            // can differ in length.
            for (int i = 0; i < rightAnswers.length; i++) {
                ImageView imageView = createResultIcon( rightAnswers[i].equals("1") );
                rightAnswersLayout.addView( imageView );
            }
            userAnswersLayout.removeAllViews();
            for ( int i = 0; i < rightAnswers.length; i++) {
                if (!TextUtils.isEmpty(userAnswers[i])) {
                    ImageView imageView = createResultIcon(userAnswers[i].equals("1"));
                    userAnswersLayout.addView(imageView);
                }
            }
        } else {
            wrongInfoLayout.setVisibility( GONE );
        }

        return answerView;
    }

    /**
     * Builds a 30dp square icon with 8dp right and bottom margins, showing the check image when
     * the flag is true and the cross otherwise.
     */
    private ImageView createResultIcon(boolean isRight) {
        ImageView imageView = new ImageView(getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtil.dip2px(getContext(), 30.0F), DensityUtil.dip2px(getContext(), 30.0F));
        params.rightMargin = DensityUtil.dip2px(getContext(), 8.0F);
        params.bottomMargin = DensityUtil.dip2px(getContext(), 8.0F);
        imageView.setLayoutParams(params);
        if (isRight) {
            imageView.setImageResource(R.drawable.question_judeg_right_p);
        } else {
            imageView.setImageResource(R.drawable.question_judeg_wrong_p);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the stem text starts audio; every click is still passed to the tracking helper
        // afterwards.
        if (view.getId() == R.id.tv_trunk_content) {
            playAudio();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void playAudio() {
        // Plays only when the stem has audio; the listener is installed before playUrl so the
        // start callback reaches this view's horn.
        if( hornAnimation != null ) {
            setupAudioListener();
            audioPlayer.playUrl(detail.trunk.audio_url, null, 1000);
        }
    }

    /**
     * Supplies one row per statement; rows read userAnswers, rightAnswers and resultShown from the
     * outer view, and the adapter handles its buttons' clicks.
     */
    private class AnswerAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public Object getItem(int position) {
            return getArrow(position);
        }

        @Override
        public int getCount() {
            return detail.arrows.size();
        }

        public QArrowEntity getArrow(int position) {
            return detail.arrows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the statement's own id rather than its position as the row id.
            return detail.arrows.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArrowViewHolder holder;
            // Recycled rows keep their holder in the view tag, so inflation and injection happen
            // only for new rows.
            if( convertView == null ) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.question_judge_item, parent, false);
                holder = new ArrowViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ArrowViewHolder) convertView.getTag();
            }

            QArrowEntity entity = getArrow(position);

            if (!TextUtils.isEmpty(entity.img_url)) {
                holder.arrowImage.setVisibility( View.VISIBLE );
                holder.arrowImage.setImageURI( ImageUtils.getUri(entity.img_url) );
            } else {
                holder.arrowImage.setVisibility( View.GONE );
            }

            if (!TextUtils.isEmpty(entity.text)) {
                holder.arrowText.setText(entity.text);
                holder.arrowText.setVisibility(View.VISIBLE);
            } else {
                holder.arrowText.setVisibility(View.GONE);
            }

            // In result mode the key drives the selection; otherwise the user's pick, or neither
            // button when unanswered. Explicitly clearing both matters because recycled rows keep
            // the selection of the row they last showed.
            if (resultShown) {
                boolean isRight = rightAnswers[position].equals("1");
                holder.rightButton.setSelected(isRight);
                holder.wrongButton.setSelected(!isRight);
            } else {
                if (!TextUtils.isEmpty(userAnswers[position])) {
                    boolean isRight = userAnswers[position].equals("1");
                    holder.rightButton.setSelected(isRight);
                    holder.wrongButton.setSelected(!isRight);
                } else {
                    holder.rightButton.setSelected(false);
                    holder.wrongButton.setSelected(false);
                }
            }

            // The adapter position stored here is what onClick uses to find the slot; it does not
            // count the stem header row.
            holder.rightButton.setTag(position);
            holder.wrongButton.setTag(position);
            holder.rightButton.setOnClickListener(this);
            holder.wrongButton.setOnClickListener(this);

            // 如果题目展示出来结果，不可以重复点击
            if (state.questionSchema.equals(QSchema.Schema_Show_Result)) {
                holder.rightButton.setClickable(false);
                holder.wrongButton.setClickable(false);
            } else {
                // Clickability is restored explicitly because a recycled row may have been
                // disabled while showing results.
                holder.rightButton.setClickable(true);
                holder.wrongButton.setClickable(true);
            }

            return convertView;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {

            // Ignores taps in result mode and on views without an Integer position tag.
            if( !resultShown && view.getTag() != null && view.getTag() instanceof Integer ) {
                final int position = (int) view.getTag();
                // Clears the selection on every child of the button's parent, so only the tapped
                // button of the pair stays selected.
                ViewGroup parent = (ViewGroup) view.getParent();
                for( int i = 0; i < parent.getChildCount(); ++i ) {
                    parent.getChildAt(i).setSelected(false);
                }
                if (view.getId() == R.id.ib_right) {
                    userAnswers[position] = "1";
                } else if (view.getId() == R.id.ib_wrong) {
                    userAnswers[position] = "0";
                }
                // Recomputed after every pick so the next button enables once the last statement
                // is answered.
                updateCanSubmit();

                view.setSelected(true);
                nextButton.setEnabled( canSubmitFlag );
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        class ArrowViewHolder {
            @ViewInject(R.id.sdv_arrow_image)
            SimpleDraweeView arrowImage;

            @ViewInject(R.id.tv_arrow_text)
            TextView arrowText;

            @ViewInject(R.id.ib_right)
            ImageButton rightButton;

            @ViewInject(R.id.ib_wrong)
            ImageButton wrongButton;
        }
    }

    /**
     * True only if every slot is non-empty; e.g. ["1", null] gives false, ["1","0"] gives true.
     * With zero statements the loop never runs and the flag becomes true.
     */
    public void updateCanSubmit() {
        for (int i = 0; i < userAnswers.length; i++) {
            if (TextUtils.isEmpty(userAnswers[i])) {
                canSubmitFlag = false;
                return;
            }
        }
        canSubmitFlag = true;
    }


    @Override
    public void updateState(QStateEntity state) {
        this.state = state;
        if( null != adapter ) adapter.notifyDataSetChanged();
    }

}
