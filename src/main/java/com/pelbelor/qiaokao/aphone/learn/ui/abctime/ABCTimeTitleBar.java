/*
 * Title bar inflated into a FrameLayout and bound by XUtils injection. It shows a book's name with
 * its level and word count, an optional progress label of the form "done / total", and a pulsing
 * submit button. The back icon goes either to a registered listener or to finishing the hosting
 * Activity.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;

public class ABCTimeTitleBar extends FrameLayout {

    @ViewInject(R.id.iv_back)
    ImageView backIcon;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.tv_info)
    TextView infoText;
    @ViewInject(R.id.tv_submit)
    TextView submitText;
    @ViewInject(R.id.tv_progress)
    TextView progressText;

    private ABCTimeBookEntity bookEntity;
    private AnimatorSet submitAnimator;

    public void setOnBackClickListener(BackClickListener backListener) {
        this.backListener = backListener;
    }

    /**
     * When set, this replaces the default finish of the hosting Activity on back taps.
     */
    private BackClickListener backListener;


    public ABCTimeTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public ABCTimeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ABCTimeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View titleRoot = LayoutInflater.from(getContext()).inflate(R.layout.abctime_title_bar, this, true);
        ViewUtils.inject(this, titleRoot);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back taps do nothing when the context is not an Activity, even if a listener is
                // registered; otherwise the listener takes precedence over finish.
                if (getContext() instanceof Activity) {
                    if (backListener != null) {
                        backListener.onBackClick(v);
                    } else {
                        ((Activity) getContext()).finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stores the book and redraws the title and info at once; a null book leaves the current texts
     * unchanged.
     */
    public void setBook(ABCTimeBookEntity bookEntity) {
        this.bookEntity = bookEntity;
        refreshInfo();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    private void refreshInfo() {
        if (null == bookEntity) {
            return;
        }
        titleText.setText(bookEntity.book_name);
        // The font asset is loaded again on every refresh rather than cached.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "FZRuiSYJW.TTF");
        infoText.setTypeface(typeface);
        // Builds an HTML line that colours only the level name and the word count, for example
        // LEVEL A | WORD 120 with A and 120 highlighted.
        infoText.setText(Html.fromHtml("LEVEL <font color='#FFFDCA'>" + bookEntity.cat_name + "</font> | WORD <font color='#FFFDCA'>" + bookEntity.words_num + "</font>"));
    }

    public void showProgress(int progress, int total) {
        progressText.setVisibility(VISIBLE);
        // Progress is capped at total, so progress 12 of 10 shows "10 / 10".
        int num = Math.min(progress, total);
        String text = num + " / " + total;
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        // An 18 dp size span covers everything before the slash, that is the count and its
        // trailing space, leaving " / total" at the view's own size. For "3 / 10" that is the
        // first two characters.
        spannableString.setSpan(sizeSpan, 0, text.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressText.setText(spannableString);
    }

    public void hideProgress() {
        // INVISIBLE keeps the label's space in the layout, so the bar does not shift when progress
        // is hidden.
        progressText.setVisibility(INVISIBLE);
    }

    public void setSubmitListener(OnClickListener listener) {
        submitText.setOnClickListener(listener);
    }

    public void setSubmitVisibility(boolean visible) {
        if (visible) {
            submitText.setVisibility(VISIBLE);
            // Pulses between full and 90% size once per second without end (repeat count -1). A
            // running pulse is cancelled before another starts, and hiding stops it.
            if (submitAnimator != null) {
                submitAnimator.cancel();
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(submitText, "scaleX", 1.0f, 0.9f, 1.0f);
            animator.setRepeatCount(-1);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(submitText, "scaleY", 1.0f, 0.9f, 1.0f);
            animator2.setRepeatCount(-1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animator2);
            set.setDuration(1000);
            set.start();
            submitAnimator = set;
        } else {
            // Hidden with INVISIBLE, so the submit button keeps its place in the layout.
            submitText.setVisibility(INVISIBLE);
            if (submitAnimator != null) {
                submitAnimator.cancel();
                submitAnimator = null;
            }
        }
    }

    public void clearState() {

    }

    public interface BackClickListener {
        void onBackClick(View view);
    }
}
