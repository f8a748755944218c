/*
 * Makes whole words or single characters of the text clickable, depending on clickMode. A click
 * marks the selection and reports the formatted word with its screen position to a
 * WordClickListener. Every setText keeps the raw text and rebuilds a SpannableString with
 * fixed-string highlights and clickable spans. Later range-highlight and selection changes edit
 * that same spannable and push it through super.setText, which keeps the spans that applySpans
 * built.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.learn.helper.WordFormatter;
import com.pelbelor.qiaokao.aphone.learn.helper.book.Progress;

public class GetWordTextView extends AppCompatTextView {
    private WordClickListener wordClickListener;
    private int selectedBgColor;
    /**
     * 0 makes each whole word clickable; any other value makes each character clickable.
     */
    private int clickMode;
    private BufferType bufferType;
    /**
     * The selection spans are created once and moved, so at most one selection is marked.
     */
    private BackgroundColorSpan selectedBgSpan;
    private ForegroundColorSpan selectedFgSpan;
    private SpannableString spannable;
    private CharSequence rawText;
    private ForegroundColorSpan highlightSpan;
    private String highlightText;
    private int highlightColor;

    public GetWordTextView(Context context) {
        this(context, null);
    }

    public GetWordTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The TextView constructor already calls setText. That first applySpans runs with
        // clickMode 0 and no highlight text, so the spans are rebuilt once the attributes below
        // are read.
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GetWordTextView);

        // The numeric indices are positions within the GetWordTextView styleable array.
        highlightColor = typedArray.getColor(0, Color.RED);

        highlightText = typedArray.getString(1);

        selectedBgColor = typedArray.getColor(3, Color.BLUE);
        clickMode = typedArray.getInt(2, 0);
        typedArray.recycle();
        applySpans();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.rawText = text;
        this.bufferType = type;
        // This sets TextView's own tap highlight, not the highlightColor field. Making it
        // transparent hides the range that LinkMovementMethod selects on a tap.
        setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod delivers taps to the ClickableSpans and selects the tapped span's
        // range, and onClick reads that selection to find the word.
        setMovementMethod(LinkMovementMethod.getInstance());
        applySpans();
    }

    private void applySpans() {
        // A fresh spannable on each call means no span from an earlier text carries over.
        spannable = new SpannableString(rawText);
        setHighLightSpan(spannable);
        if (clickMode == 0){
            // 整个单词可点击
            markWordSpans();
        }else{
            // 每个字单独点击
            markCharSpans();
        }

        // Calling super.setText bypasses this class's override, which would otherwise rebuild the
        // spans again.
        super.setText(spannable, bufferType);
    }

    private void markCharSpans() {
        for (int i = 0; i < rawText.length(); i++) {
            char ch = rawText.charAt(i);
            // Each character that passes isWordChar gets its own one-character span.
            if (TextSplitter.isWordChar(ch)) {
                spannable.setSpan(getClickableSpan(), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void markWordSpans() {
        for (Progress progress : TextSplitter.splitWords(rawText.toString())) {
            // getCurrent and getTotal are used as the word's start and end offsets. Words
            // containing Chinese characters get no clickable span.
            String word = rawText.toString().substring(progress.getCurrent(), progress.getTotal());
            if (!TextSplitter.containsChinese(word)) {
                spannable.setSpan(getClickableSpan(), progress.getCurrent(), progress.getTotal(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void setHighLightSpan(SpannableString spannable) {
        if (TextUtils.isEmpty(highlightText)){
            return;
        }
        // The search resumes after the end of each match, so matches never overlap: "aa" in "aaa"
        // marks only index 0.
        int index = rawText.toString().indexOf(highlightText);
        while (index != -1){
            spannable.setSpan(new ForegroundColorSpan(highlightColor), index, index + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = rawText.toString().indexOf(highlightText,index + highlightText.length());
        }
    }


    /**
     * 高亮指定位置的文字
     *
     * @param start 起始位置
     * @param end   结束位置（不包含）
     */
    public void highlightRange(int start, int end) {
        // An end equal to the length is allowed because end is exclusive.
        if (start < 0 || end <= start || rawText.length() < end) {
            return;
        }
        // One span is reused, so a new range replaces the previous one.
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(highlightColor);
        } else {
            spannable.removeSpan(highlightSpan);
        }
        spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This goes through super.setText because the override would rebuild the spannable and
        // drop this span.
        super.setText(spannable, bufferType);
    }

    public void clearHighlight() {
        if (highlightSpan != null) {
            spannable.removeSpan(highlightSpan);
            super.setText(spannable, bufferType);
        }
    }


    private void setSelectedSpan(TextView textView) {
        if (selectedBgSpan != null && selectedFgSpan != null) {
            spannable.removeSpan(selectedBgSpan);
            spannable.removeSpan(selectedFgSpan);
        } else {
            selectedBgSpan = new BackgroundColorSpan(selectedBgColor);
            selectedFgSpan = new ForegroundColorSpan(Color.WHITE);
        }
        // 背景比选中文字前后各多出一个字符
        int selectionStart = textView.getSelectionStart() > 0 ? textView.getSelectionStart() - 1 : textView.getSelectionStart();
        int selectionEnd = textView.getSelectionEnd() > rawText.length() - 1 ? rawText.length() : textView.getSelectionEnd() + 1;
        spannable.setSpan(selectedBgSpan, selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(selectedFgSpan, textView.getSelectionStart(), textView.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(spannable, bufferType);
    }

    /**
     * 清除选中背景
     */
    public void clearSelection() {
        spannable.removeSpan(selectedBgSpan);
        spannable.removeSpan(selectedFgSpan);
        super.setText(spannable, bufferType);
    }

    private ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                TextView m_TextView = (TextView) widget;
                Layout m_Layout = m_TextView.getLayout();
                int m_SelectionStart = m_TextView.getSelectionStart();
                int m_SelectionEnd = m_TextView.getSelectionEnd();
                m_TextView.getShadowDx();
                // With no text or no selection, only the click tracking runs.
                if (TextUtils.isEmpty(getText()) || m_SelectionStart == -1 || m_SelectionEnd == -1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                String clickedWord = m_TextView.getText().subSequence(m_SelectionStart, m_SelectionEnd).toString();
                setSelectedSpan(m_TextView);
                Rect bound = new Rect();
                int lineIndex = m_Layout.getLineForOffset(m_SelectionStart);
                int pointX = (int) m_Layout.getPrimaryHorizontal(m_SelectionStart);
                m_Layout.getLineBounds(lineIndex, bound);
                // 换算成点击文字在屏幕上的坐标
                int xy[] = {0, 0};
                m_TextView.getLocationOnScreen(xy);
                bound.bottom += xy[1];
                bound.bottom += m_TextView.getCompoundPaddingTop();
                bound.bottom -= m_TextView.getScrollY();
                // The line bounds are converted to screen coordinates by adding the view's screen
                // location and compound padding and subtracting its scroll. x becomes the left
                // edge of the clicked word.
                bound.left += xy[0] + pointX + m_TextView.getCompoundPaddingLeft() - m_TextView.getScrollX();
                int x = bound.left;
                // The bottom of the line is reduced by the extra line spacing and by 20 scaled by
                // the spacing multiplier.
                int y = (int) (bound.bottom - m_TextView.getLineSpacingExtra() - (20 * m_TextView.getLineSpacingMultiplier()));
                LogHelper.debug("yy---dx:"+pointX+"\tclickX:"+x+"\tclickY:"+y);
                if (wordClickListener != null) {
                    wordClickListener.onWordClicked(WordFormatter.format(clickedWord), x, y);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
    }

    public void setOnWordClickListener(WordClickListener listener) {
        this.wordClickListener = listener;
    }

    public void setHighLightText(String text){
        // Stored only; it takes effect at the next setText, which runs applySpans.
        this.highlightText = text;
    }

    public void setHighLightColor(int highlightColor){
        // Read when applySpans adds highlights, and when highlightRange first creates its span.
        this.highlightColor = highlightColor;
    }

    public interface WordClickListener {
        void onWordClicked(String word, int x, int y);
    }

}
