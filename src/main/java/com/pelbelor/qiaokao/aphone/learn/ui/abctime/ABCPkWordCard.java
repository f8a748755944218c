/*
 * Shows a three-card picture quiz. Each card has a selection mark, a background and a
 * right-or-wrong mark, all inflated and bound by XUtils annotation injection. A tap on a card
 * reports its index 0 to 2 through CardCallback.onCardSelected. showAnswer then marks the pick and
 * reports the result through onAnswerResult. Other methods set images, backgrounds, visibility and
 * enabled state on all three cards at once, reveal the correct card, or clear the marks between
 * rounds.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;

import java.util.List;

public class ABCPkWordCard extends LinearLayout implements View.OnClickListener {

    @ViewInject(R.id.iv_card1)
    public ImageView card1Image;
    @ViewInject(R.id.iv_card2)
    public ImageView card2Image;
    @ViewInject(R.id.iv_card3)
    public ImageView card3Image;
    @ViewInject(R.id.iv_card1_sel)
    public ImageView card1SelImage;
    @ViewInject(R.id.iv_card2_sel)
    public ImageView card2SelImage;
    @ViewInject(R.id.iv_card3_sel)
    public ImageView card3SelImage;
    @ViewInject(R.id.iv_card1_bg)
    public ImageView card1BgImage;
    @ViewInject(R.id.iv_card2_bg)
    public ImageView card2BgImage;
    @ViewInject(R.id.iv_card3_bg)
    public ImageView card3BgImage;
    @ViewInject(R.id.iv_card1_right)
    public ImageView card1RightImage;
    @ViewInject(R.id.iv_card2_right)
    public ImageView card2RightImage;
    @ViewInject(R.id.iv_card3_right)
    public ImageView card3RightImage;

    /**
     * onClick calls this directly, so it must be set before any card is tapped; showAnswer skips
     * it when null.
     */
    private CardCallback callback;

    public void setCallBack(CardCallback callback) {
        this.callback = callback;
    }

    public ABCPkWordCard(Context context) {
        super(context);
    }

    public ABCPkWordCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ABCPkWordCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Called from the constructors that take an AttributeSet. The card fields are usable only
     * after injection here, and click handling is attached only to the three main card images.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_abc_word_card, this, true);
        ViewUtils.inject(this);
        card1Image.setOnClickListener(this);
        card2Image.setOnClickListener(this);
        card3Image.setOnClickListener(this);
    }

    public void setImgEnabled(Boolean enabled) {
        card1Image.setEnabled(enabled);
        card2Image.setEnabled(enabled);
        card3Image.setEnabled(enabled);
    }

    public void setCardBg(int res) {
        card1BgImage.setImageResource(res);
        card2BgImage.setImageResource(res);
        card3BgImage.setImageResource(res);
    }

    public void setImgVisiable(int flag) {
        card1Image.setVisibility(flag);
        card2Image.setVisibility(flag);
        card3Image.setVisibility(flag);
    }

    /**
     * Loads pic_path of entries 0, 1 and 2 into the three cards with Glide, so the list needs at
     * least three entries; any further entries are ignored.
     */
    public void setImgURI(List<ABCTimeQuizEntity.ArrowEntity> arrowEntities) {
        Glide.with(this).load(arrowEntities.get(0).pic_path).into(card1Image);
        Glide.with(this).load(arrowEntities.get(1).pic_path).into(card2Image);
        Glide.with(this).load(arrowEntities.get(2).pic_path).into(card3Image);
    }

    /**
     * For positions 0 to 2, the card's selection and result marks are shown. The result argument
     * is replaced by whether that card's is_answer equals 1, which picks the right or wrong
     * drawable. For any other position, no view changes and the argument is forwarded as given.
     * For example, a pick at position 1 whose is_answer is 0 shows the wrong mark and reports
     * false.
     */
    public void showAnswer(int position, List<ABCTimeQuizEntity.ArrowEntity> cards, boolean result) {
        switch (position) {
            case 0:
                card1SelImage.setVisibility(VISIBLE);
                card1RightImage.setVisibility(VISIBLE);
                if (cards.get(position).is_answer == 1) {
                    result = true;
                    card1RightImage.setImageResource(R.drawable.abc_pk_word_right);
                } else {
                    result = false;
                    card1RightImage.setImageResource(R.drawable.abc_pk_word_wrong);
                }
                break;
            case 1:
                card2SelImage.setVisibility(VISIBLE);
                card2RightImage.setVisibility(VISIBLE);
                if (cards.get(position).is_answer == 1) {
                    result = true;
                    card2RightImage.setImageResource(R.drawable.abc_pk_word_right);
                } else {
                    result = false;
                    card2RightImage.setImageResource(R.drawable.abc_pk_word_wrong);
                }
                break;
            case 2:
                card3SelImage.setVisibility(VISIBLE);
                card3RightImage.setVisibility(VISIBLE);
                if (cards.get(position).is_answer == 1) {
                    result = true;
                    card3RightImage.setImageResource(R.drawable.abc_pk_word_right);
                } else {
                    result = false;
                    card3RightImage.setImageResource(R.drawable.abc_pk_word_wrong);
                }
                break;
        }
        if (null != callback) {
            callback.onAnswerResult(result);
        }

    }

    /**
     * Shows only the right mark on the given card, leaving its selection mark untouched; positions
     * other than 0 to 2 do nothing.
     */
    public void setRightposition(int position) {
        switch (position) {
            case 0:
                card1RightImage.setVisibility(VISIBLE);
                card1RightImage.setImageResource(R.drawable.abc_pk_word_right);
                break;
            case 1:
                card2RightImage.setVisibility(VISIBLE);
                card2RightImage.setImageResource(R.drawable.abc_pk_word_right);
                break;
            case 2:
                card3RightImage.setVisibility(VISIBLE);
                card3RightImage.setImageResource(R.drawable.abc_pk_word_right);
                break;
            default:
                break;
        }
    }

    /**
     * Uses GONE for all six marks, so they drop out of layout until showAnswer or setRightposition
     * makes them visible again.
     */
    public void hideAnswers() {
        card1SelImage.setVisibility(GONE);
        card2SelImage.setVisibility(GONE);
        card3SelImage.setVisibility(GONE);
        card1RightImage.setVisibility(GONE);
        card2RightImage.setVisibility(GONE);
        card3RightImage.setVisibility(GONE);
    }

    /**
     * Enables the card and leaves it enabled afterwards. It then simulates a tap that goes through
     * onClick and onCardSelected like a user tap; other positions do nothing.
     */
    public void setPerformClick(int position) {
        switch (position) {
            case 0:
                card1Image.setEnabled(true);
                card1Image.performClick();
                break;
            case 1:
                card2Image.setEnabled(true);
                card2Image.performClick();
                break;
            case 2:
                card3Image.setEnabled(true);
                card3Image.performClick();
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Maps each card's view id to its index 0 to 2, then records the click for analytics after
        // dispatching it.
        switch (v.getId()) {
            case R.id.iv_card1:
                callback.onCardSelected(0);
                break;
            case R.id.iv_card2:
                callback.onCardSelected(1);
                break;
            case R.id.iv_card3:
                callback.onCardSelected(2);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface CardCallback {
        void onCardSelected(int position);

        void onAnswerResult(boolean result);
    }
}
