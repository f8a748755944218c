/*
 * Renders one text shape of a slide. Each constructor adds a full-size TextView. fillState stores
 * the shape values on inherited fields and passes the shape style to the base layout. It then
 * applies a text run's text, underline, font, colour, weight, size and gravity to that TextView.
 * Fonts loaded from assets are cached on a shared singleton so later views reuse them.
 * showVariableValue and showEvaluationResultText later replace only the displayed text and keep
 * the styling set earlier.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;

/**
 * 文本
 */
public class PPTTextView extends BasePPTClipLayout {

    public PPTTextView(Context context) {
        super(context);
        initView(context);
    }

    public PPTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this, so textView exists before fillState or setTextStyle runs.
     * MATCH_PARENT makes the text fill the shape's bounds.
     */
    private void initView(Context context) {
        textView = new TextView(context);
        RelativeLayout.LayoutParams landLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(landLayout);
        addView(textView);
    }

    /**
     * The ratio, corner radius and background colour are stored before setShapeStyle runs, and the
     * text style is applied after it. postInvalidate can be called from any thread and schedules a
     * redraw that picks up the stored values. A null textStyle leaves textBackgroundColor and all
     * text formatting untouched.
     */
    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textStyle, float ratio) {
        this.ratio = ratio;
        this.borderCornerRadius = shapeStyle.BorderCornerRadius;
        if (textStyle != null) {
            this.textBackgroundColor = textStyle.TextBackgroundColor;
        }
        setShapeStyle(shapeStyle, ratio);
        if (textStyle != null) {
            setTextStyle(textStyle, ratio);
        }
        postInvalidate();
    }

    public TextView textView;

    /**
     * Applies one text run. Each attribute is applied only when present, so missing values keep
     * whatever the TextView already had, including values from an earlier call. Exceptions while
     * loading fonts or parsing colours are swallowed, which leaves the previous font or colour in
     * place.
     */
    public void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textStyle, float ratio) {
        if (textStyle != null) {
            if (textView != null) {
                if (!TextUtils.isEmpty(textStyle.Underline) && textStyle.Underline.equalsIgnoreCase("Underline")) {
                    // setFlags replaces every paint flag with the underline flag alone, which is
                    // why anti-aliasing is turned back on in the next line.
                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    textView.getPaint().setAntiAlias(true);
                } else{
                    // Clears only the underline bit, so a view reused for a non-underlined run
                    // loses an earlier underline while its other paint flags stay.
                    if((textView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0){
                        textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    }
                }
                // Empty text keeps the current text rather than clearing it.
                if (!TextUtils.isEmpty(textStyle.Text)) {
                    textView.setText(textStyle.Text);
                }
                //本地文本字体
                Typeface localFace = null;
                if (!TextUtils.isEmpty(textStyle.FontName)) {
                    try {
                        if (textStyle.FontName.contains("微软雅黑")) {
                            // The singleton cache is checked first, so the asset file is read only
                            // on a cache miss and later views share the same Typeface.
                            localFace = LWDataSingleton.getInstance().yaheiFace;
                            if (localFace == null) {
                                localFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "yahei.ttf");
                                LWDataSingleton.getInstance().yaheiFace = localFace;
                            }
                            textView.setTypeface(localFace);
                        } else if (textStyle.FontName.contains("楷体")) {
                            // The second recognised font name uses the same caching pattern,
                            // backed by its own singleton field and asset file.
                            localFace = LWDataSingleton.getInstance().kaitiFace;
                            if (localFace == null) {
                                localFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "lora/Lora-Regular.ttf");
                                LWDataSingleton.getInstance().kaitiFace = localFace;
                            }
                            textView.setTypeface(localFace);
                        }
                    } catch (Exception ignored) {

                    }
                }
                // Overwrites the value fillState stored, so direct callers of setTextStyle also
                // update the background colour field.
                if (!TextUtils.isEmpty(textStyle.TextBackgroundColor)) {
                    try {
                        textBackgroundColor = textStyle.TextBackgroundColor;
                    } catch (Exception ignored) {

                    }
                }
                if (!TextUtils.isEmpty(textStyle.FontColor)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException for strings it cannot
                        // read; the catch keeps the previous text colour.
                        textView.setTextColor(Color.parseColor(textStyle.FontColor));
                    } catch (Exception ignored) {

                    }
                }
                // The three checks run in order and each call replaces the previous style, so a
                // run that is both bold and italic ends with BOLD_ITALIC. With neither flag set,
                // the typeface stays as set above.
                if (textStyle.Bold) {
                    textView.setTypeface(localFace, Typeface.BOLD);
                }
                if (textStyle.Italic) {
                    textView.setTypeface(localFace, Typeface.ITALIC);
                }
                if (textStyle.Bold && textStyle.Italic) {
                    textView.setTypeface(localFace, Typeface.BOLD_ITALIC);
                }
                // FontSize is scaled by ratio into raw pixels; for example, FontSize 24 with ratio
                // 0.5 gives 12 px. A ratio of zero or below skips sizing and keeps the current
                // size.
                double fontSize = textStyle.FontSize;
                if (ratio > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fontSize * ratio));
                }
                double lineSpacing = textStyle.LineSpacing;

                // Align picks the horizontal edge (l, c or r) and Anchor the vertical one (u top,
                // m middle, b bottom). For example, c with m gives CENTER_VERTICAL |
                // CENTER_HORIZONTAL. An empty Anchor sets only horizontal gravity, and TextView
                // then adds TOP itself. An unknown Align or Anchor value leaves the gravity
                // unchanged.
                if (!TextUtils.isEmpty(textStyle.Align)) {
                    if (textStyle.Align.equals("l")) {
                        if (!TextUtils.isEmpty(textStyle.Anchor)) {
                            if (textStyle.Anchor.equals("u")) {
                                textView.setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);
                            } else if (textStyle.Anchor.equals("m")) {
                                textView.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
                            } else if (textStyle.Anchor.equals("b")) {
                                textView.setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.LEFT);
                            }
                        } else {
                            textView.setGravity(android.view.Gravity.LEFT);
                        }

                    } else if (textStyle.Align.equals("c")) {
                        if (!TextUtils.isEmpty(textStyle.Anchor)) {
                            if (textStyle.Anchor.equals("u")) {
                                textView.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
                            } else if (textStyle.Anchor.equals("m")) {
                                textView.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.CENTER_HORIZONTAL);
                            } else if (textStyle.Anchor.equals("b")) {
                                textView.setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
                            }
                        } else {
                            textView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                        }

                    } else if (textStyle.Align.equals("r")) {
                        if (!TextUtils.isEmpty(textStyle.Anchor)) {
                            if (textStyle.Anchor.equals("u")) {
                                textView.setGravity(android.view.Gravity.TOP | android.view.Gravity.RIGHT);
                            } else if (textStyle.Anchor.equals("m")) {
                                textView.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
                            } else if (textStyle.Anchor.equals("b")) {
                                textView.setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT);
                            }
                        } else {
                            textView.setGravity(android.view.Gravity.RIGHT);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the text only when value is non-empty, so an empty variable keeps the previous
     * text. The styling from setTextStyle stays on the view.
     */
    public void showVariableValue(String value) {
        if (textView != null && !TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }

    /**
     * Takes styled text, so spans in the result render with their own formatting; null is ignored.
     */
    public void showEvaluationResultText(Spanned resultText) {
        if (textView != null && resultText != null) {
            textView.setText(resultText);
        }
    }
}
