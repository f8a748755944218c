/*
 * Fills a scrollable TextView from one text range of a slide shape. fillState is the entry point:
 * it stores the range and ratio, passes the shape style to the base layout, and renders the Custom
 * markup through setRichStyle or, if that is empty, the Html through setHtmlStyle. setRichStyle
 * parses with Android's Html and custom tag handlers, then reads the spans back from
 * LWDataSingleton, a singleton shared by every view, so it clears that state before and after each
 * parse. showVariableValue reuses the stored range and ratio to style a plain string, so fillState
 * must have run first.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.diyhtml.BodyTag;
import com.pelbelor.courseware.diyhtml.HtmlTagHandler;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.diyhtml.PTag;
import com.pelbelor.courseware.diyhtml.SpanDiyTag;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.diyhtml.TextWholeStyleEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.mytype.TypefaceSpan;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PPTScrollRichView extends BasePPTClipLayout {

    public static final String TV_TAG = "PPTRichView";
    public TextView textView;     // 内容
    /**
     * Scale from slide units to pixels, kept from the last fillState for the font size that
     * showVariableValue sets.
     */
    public float currentRatio;
    /**
     * The range most recently passed to fillState. While it is null, showVariableValue does
     * nothing.
     */
    public Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean currentTextRangeListBean;

    public PPTScrollRichView(Context context) {
        super(context);
        initView(context);
    }

    public PPTScrollRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTScrollRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTScrollRichView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // setRootBackground later casts getBackground() to a LayerDrawable. If this resource is
        // not one, that method takes its fallback path.
        setBackgroundResource(R.drawable.layer_shade_shape);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scrollView);

        textView = new TextView(context);
        // ScrollView is a FrameLayout, so its child takes FrameLayout params. WRAP_CONTENT height
        // lets long text grow past the view and scroll, and the layout gravity set in setRichStyle
        // places shorter text.
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);
        scrollView.addView(textView);
    }

    public TextView getTextView() {
        // The tag points back to this view, so code that holds only the TextView can reach its
        // owner.
        textView.setTag(this);
        return textView;
    }

    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, Presentation.Slide.Shape.ExtensionStyleBean extensionStyleBean, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        this.currentTextRangeListBean = textRangeListBean;
        this.currentRatio = ratio;
        this.extensionStyle = extensionStyleBean;

        // The background color is copied before setShapeStyle runs. A null range keeps the
        // previous value.
        if (textRangeListBean != null) {
            this.textBackgroundColor = textRangeListBean.TextBackgroundColor;
        }
        setShapeStyle(shapeStyleBean, ratio);

        if (textRangeListBean != null) {
            // Custom wins over Html: when both are present only setRichStyle runs, and when both
            // are empty the TextView keeps its earlier text.
            if (!TextUtils.isEmpty(textRangeListBean.Custom)) {
                setRichStyle(textRangeListBean, ratio);
            } else if (!TextUtils.isEmpty(textRangeListBean.Html)) {
                setHtmlStyle(textRangeListBean, ratio);
            }
        }

        // postInvalidate schedules the redraw through the message queue, so it works from non-UI
        // threads as well.
        postInvalidate();
    }



    // 设置text range
    private void setRichStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        if (textRangeListBean == null) {
            LWDataSingleton.getInstance().clearSpans();
            return;
        }

        // 整体样式处理
        LWDataSingleton.getInstance().clearSpans();
        LWDataSingleton.getInstance().ratio = ratio;

        TextWholeStyleEntity textWholeStyle = new TextWholeStyleEntity();
        textWholeStyle.ratio = ratio;

        HtmlTagHandler handler = new HtmlTagHandler();
        // Registered under the name that body tags are renamed to below, so body content reaches
        // BodyTag.
        handler.registerTag("zhl", new BodyTag(this.getContext(), textWholeStyle));

        handler.registerTag("p", new PTag(this.getContext(), textWholeStyle));
        handler.registerTag("span", new SpanDiyTag(this.getContext(), textWholeStyle));

        String contentStr = textRangeListBean.Custom;
        if (!TextUtils.isEmpty(contentStr)) {
            // Every '<body' and 'body>' substring is rewritten, e.g. '<body style=x>a</body>'
            // becomes '<zhl style=x>a</zhl>'.
            contentStr = contentStr.replaceAll("<body", "<zhl").replaceAll("body>", "zhl>");

            // An XML prolog is cut through its '?>', e.g. '<?xml version=1.0?><zhl>a</zhl>' keeps
            // only '<zhl>a</zhl>'. The +2 skips the two characters of '?>', and a prolog with no
            // closing '?>' is left in place.
            if (contentStr.startsWith("<?xml")) {
                int endIndex = contentStr.indexOf("?>");
                if (endIndex != -1) {
                    endIndex = endIndex + 2;
                    contentStr = contentStr.substring(endIndex);
                }
            }

            StringBuilder stringBuilder = new StringBuilder(contentStr);
            stringBuilder.insert(0, "<html>");
            stringBuilder.append("</html>");

            // HTML parsing collapses runs of spaces. Each pair becomes two &nbsp;, so four spaces
            // give four &nbsp; and three give "&nbsp;&nbsp; ".
            Pattern pattern = Pattern.compile(" {2}");
            Matcher matcher = pattern.matcher(stringBuilder);
            contentStr = matcher.replaceAll("&nbsp;&nbsp;");

            // One handler serves as both image getter and tag handler. The cast relies on fromHtml
            // returning a Spannable, which the setSpan calls below need.
            Spannable spannable = (Spannable) Html.fromHtml(contentStr, handler, handler);

            // Read only after fromHtml returns, so it holds what the tag handlers collected while
            // parsing. This is the singleton's own set, so the removals below change it.
            SortedSet<SpanEntity> spanEntities = LWDataSingleton.getInstance().spanEntities;

            // 先设置默认字体，如果有特殊字体，在下面设置 textView.setTypeface(typeface) 属性的时候，会覆盖默认字体
            if (!TextUtils.isEmpty(LWDataSingleton.getInstance().bodyTypeFace)) {
                String typeFaceStr = LWDataSingleton.getInstance().bodyTypeFace;
                if  (typeFaceStr.contains("楷")) {
                    textView.setTypeface(LWDataSingleton.getInstance().kaitiFace);
                } else if (typeFaceStr.contains("黑")) {
                    textView.setTypeface(LWDataSingleton.getInstance().yaheiFace);
                }
            }

            // Typeface spans are moved out of the shared set, so the general loop below does not
            // apply them a second time.
            SortedSet<SpanEntity> tempTypefaceSpan = new TreeSet<>();
            Iterator<SpanEntity> iterator = spanEntities.iterator();
            SpanEntity temp;
            while (iterator.hasNext()) {
                temp = iterator.next();
                if (temp.span instanceof TypefaceSpan) {
                    tempTypefaceSpan.add(temp);
                    iterator.remove();
                }
            }

            // One face is set for the whole view when the last entry in the set's order covers the
            // full text, e.g. [0, 42) for 42 characters, or when all typeface spans share one
            // typefaceDesc. Only mixed faces are applied as separate spans.
            if (!tempTypefaceSpan.isEmpty()) {
                SpanEntity last = tempTypefaceSpan.last();
                if (last != null && last.span != null && last.startIndex == 0 && last.endIndex == spannable.length()) {
                    TypefaceSpan span = (TypefaceSpan) last.span;
                    if (span != null) {
                        textView.setTypeface(span.getTypeface());
                    }
                } else if (allTypefaceIsSame(tempTypefaceSpan)) {
                    if (last != null) {
                        TypefaceSpan span = (TypefaceSpan) last.span;
                        if (span != null) {
                            textView.setTypeface(span.getTypeface());
                        }
                    }
                } else {
                    Iterator<SpanEntity> typefaceSpanEntity = tempTypefaceSpan.iterator();
                    while (typefaceSpanEntity.hasNext()) {
                        SpanEntity spanEntity = typefaceSpanEntity.next();
                        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of a range
                        // does not take on the span.
                        spannable.setSpan(spanEntity.span, spanEntity.startIndex, spanEntity.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // The remaining non-typeface spans are attached after the typeface decision, each at
            // the range its handler recorded.
            if (spanEntities != null && !spanEntities.isEmpty()) {
                Iterator<SpanEntity> iterator2 = spanEntities.iterator();
                while (iterator2.hasNext()) {
                    SpanEntity spanEntity = iterator2.next();
                    spannable.setSpan(spanEntity.span, spanEntity.startIndex, spanEntity.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The base size in px is bodyOriginalTextSize times ratio, e.g. 24 × 0.5 = 12px. If
            // either value is 0, the TextView keeps its current size.
            if (LWDataSingleton.getInstance().ratio > 0f && LWDataSingleton.getInstance().bodyOriginalTextSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (LWDataSingleton.getInstance().bodyOriginalTextSize * LWDataSingleton.getInstance().ratio));
            }

            // All spans are already attached, so the TextView receives the fully styled text in
            // one call.
            textView.setText(spannable);

            //行间距
            String line_height = LWDataSingleton.getInstance().line_height;
            if (!TextUtils.isEmpty(line_height)) {
                // The value is a multiplier with no added spacing, e.g. '1.5' gives 1.5 times the
                // normal line height. A string that Float.parseFloat cannot read throws
                // NumberFormatException out of this method before the final clearSpans.
                float line_height_float = Float.parseFloat(line_height);
                textView.setLineSpacing(0, line_height_float);
            }

            //垂直对齐
            String vertical_align = LWDataSingleton.getInstance().vertical_align;
            if (!TextUtils.isEmpty(vertical_align)) {
                // This is the TextView's layout gravity inside the ScrollView, not its text
                // gravity. Values other than the three below leave it unchanged.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();

                if (vertical_align.equalsIgnoreCase("top")) {
                    layoutParams.gravity = Gravity.TOP;
                } else if (vertical_align.equalsIgnoreCase("middle")) {
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                } else if (vertical_align.equalsIgnoreCase("bottom")) {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
        }

        // Unlike fillState, this overwrites the stored color only when the range has one.
        if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
            try {
                this.textBackgroundColor = textRangeListBean.TextBackgroundColor;
            } catch (Exception ignored) {
            }
        }

        // Cleared again so spans collected for this view cannot reach the next view's parse
        // through the shared singleton.
        LWDataSingleton.getInstance().clearSpans();
    }

    /**
     * Returns true only when the set has exactly one distinct typefaceDesc. An empty set gives
     * size 0 and false, and all-null descs count as one value. An entry whose span is null or not
     * a TypefaceSpan throws, and the method then returns false.
     */
    private boolean allTypefaceIsSame(SortedSet<SpanEntity> familyNames) {
        try {
            Set<String> typeFaceDescSet = new HashSet<>();
            for (SpanEntity spanEntity : familyNames) {
                typeFaceDescSet.add(((TypefaceSpan) spanEntity.span).typefaceDesc);
            }
            return typeFaceDescSet.size() == 1;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Shrinks line spacing until the text fits. Each posted pass runs after pending layout and
     * compares measured heights. If the text is at least as tall as the view, it lowers the
     * multiplier by 0.05 and posts again, e.g. 1.2, 1.15, 1.1. It stops once the text fits, a
     * height is 0, or the multiplier falls below 1.05.
     */
    private void adaptHeight(final float hangHeight) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                int textHeight = textView.getMeasuredHeight();
                int viewHeight = PPTScrollRichView.this.getMeasuredHeight();

                if (textHeight > 0 && viewHeight > 0 && textHeight >= viewHeight) {
                    if (hangHeight >= 1.05f) {
                        float currentHangHeight = (hangHeight - 0.05f);
                        textView.setLineSpacing(0, currentHangHeight);
                        adaptHeight(currentHangHeight);
                    }
                }
            }
        });
    }

    /**
     * 设置 root 的相应状态
     *
     * @param bgfillcolor 背景颜色
     * @param ratio       缩放比率
     */
    private void setRootBackground(String bgfillcolor, float ratio) {
        try {
            LayerDrawable layerDrawable = (LayerDrawable) getBackground();
            // The inset is reset first, so a border from an earlier call does not stay when the
            // new style has none.
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);

            GradientDrawable borderGradientDrawable = (GradientDrawable) (layerDrawable.getDrawable(0));
            GradientDrawable bgGradientDrawable = (GradientDrawable) layerDrawable.getDrawable(1);

            // Both layers start transparent, so only the border color and fill color set below
            // paint anything.
            borderGradientDrawable.setColor(Color.parseColor("#00000000"));
            bgGradientDrawable.setColor(Color.parseColor("#00000000"));

            if (!TextUtils.isEmpty(this.borderColor) && this.borderThickness > 0) {
                // The inset in px is thickness × ratio × 2, e.g. 2 × 0.5 × 2 = 2px on each side.
                // This leaves the border layer showing as a ring around the fill layer.
                int borderThickness = (int) (this.borderThickness * ratio * 2);
                layerDrawable.setLayerInset(1, borderThickness, borderThickness, borderThickness, borderThickness);

                borderGradientDrawable.setColor(Color.parseColor(this.borderColor));
            }

            if (!TextUtils.isEmpty(bgfillcolor)) {
                bgGradientDrawable.setColor(Color.parseColor(bgfillcolor));
            }
        } catch (Exception e) {
            // Reached when the background is not a LayerDrawable of two GradientDrawables or a
            // color fails to parse. Color.parseColor throws again here for an empty or unreadable
            // bgfillcolor.
            setBackgroundColor(Color.parseColor(bgfillcolor));
        }
    }



    // 设置html范围样式
    private void setHtmlStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeListBean, float ratio) {
        if (rangeListBean == null) {
            return;
        }

        // FontColor only triggers the lookup; the color is read from the markup. It is the text
        // from six characters after 'color' up to the next ';', e.g. 'color:#FF0000;' gives
        // '#FF0000'. Any failure, such as no 'color' in the markup or an unparsable value, leaves
        // the text color as it was.
        if (!TextUtils.isEmpty(rangeListBean.FontColor)) {
            try {
                int start = rangeListBean.Html.indexOf("color");
                int end = rangeListBean.Html.indexOf(";", start);
                String colorStr = rangeListBean.Html.substring(start + 6, end);
                textView.setTextColor(Color.parseColor(colorStr));
            } catch (Exception ignored) {
            }
        }

        String htmlStr = rangeListBean.Html;
        Typeface typeface = null;
        if (!TextUtils.isEmpty(rangeListBean.Html)) {
            // Runs of eight, seven or six spaces after <SPAN> are checked longest first. Each
            // branch matches only six spaces and replaces them with eight, seven or six &nbsp;,
            // e.g. <SPAN> plus seven spaces becomes seven &nbsp; followed by one plain space.
            if (htmlStr.contains("<SPAN>        ")) {
                htmlStr = htmlStr.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            } else if (htmlStr.contains("<SPAN>       ")) {
                htmlStr = htmlStr.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            } else if (htmlStr.contains("<SPAN>      ")) {
                htmlStr = htmlStr.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }

            // Asset fonts are loaded once and cached in the singleton, which setRichStyle and
            // showVariableValue also read. The family name in the markup is then replaced.
            if (htmlStr.contains("楷体")) {
                typeface = LWDataSingleton.getInstance().kaitiFace;
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                    LWDataSingleton.getInstance().kaitiFace = typeface;
                }
                textView.setTypeface(typeface);

                htmlStr = htmlStr.replaceAll("楷体", "STKaiti");
            } else if (rangeListBean.Html.contains("微软雅黑")) {
                typeface = LWDataSingleton.getInstance().yaheiFace;
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                    LWDataSingleton.getInstance().yaheiFace = typeface;
                }
                textView.setTypeface(typeface);

                htmlStr = htmlStr.replaceAll("微软雅黑", "Microsoft YaHei");
            }
            // If neither font name was found, typeface is null here and this call resets the
            // TextView to the default face, dropping one set by an earlier fill.
            textView.setTypeface(typeface);

            // Every double quote is removed before parsing, e.g. style="color:red" becomes
            // style=color:red.
            htmlStr = htmlStr.replaceAll("\"", "");
            Spanned htmlSpanned = com.zzhoujay.html.Html.fromHtml(htmlStr);
            textView.setText(htmlSpanned);
        }

        if (!TextUtils.isEmpty(rangeListBean.TextBackgroundColor)) {
            try {
                this.textBackgroundColor = rangeListBean.TextBackgroundColor;
            } catch (Exception ignored) {
            }
        }

        // The three checks run in order and the last match wins, so Bold with Italic ends as
        // BOLD_ITALIC on the face chosen above.
        if (rangeListBean.Bold) {
            textView.setTypeface(typeface, Typeface.BOLD);
        }

        if (rangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.ITALIC);
        }

        if (rangeListBean.Bold && rangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
        }

        // Size in px is FontSize × ratio, e.g. 40 × 0.3 = 12px. A FontSize of 0 keeps the current
        // size.
        if (rangeListBean.FontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeListBean.FontSize * ratio);
        }

        double hangHeight = rangeListBean.LineSpacing;

        // Text that has at least three \r as counted by PPTUtils.countStr, but no run of three in
        // a row, gets a 0.7 line multiplier. E.g. 'a\rb\rc\rd' qualifies and 'a\r\r\rb' does not,
        // and otherwise spacing is left as it was.
        if (!TextUtils.isEmpty(rangeListBean.Text) && PPTUtils.countStr(rangeListBean.Text, "\r") >= 3 && !rangeListBean.Text.contains("\r\r\r")) {
            textView.setLineSpacing(0, 0.7f);
        }

        // Align picks the horizontal side (l, c, r) and Anchor the vertical one (u, m, b). With no
        // Anchor only the horizontal gravity is set, while an unknown Anchor or Align leaves
        // gravity unchanged. This is the text gravity inside the TextView, unlike the layout
        // gravity that setRichStyle sets.
        if (!TextUtils.isEmpty(rangeListBean.Align)) {
            if (rangeListBean.Align.equals("l")) {
                if (!TextUtils.isEmpty(rangeListBean.Anchor)) {
                    if (rangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.LEFT | Gravity.TOP);
                    } else if (rangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else if (rangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            } else if (rangeListBean.Align.equals("c")) {
                if (!TextUtils.isEmpty(rangeListBean.Anchor)) {
                    if (rangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    } else if (rangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else if (rangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (rangeListBean.Align.equals("r")) {
                if (!TextUtils.isEmpty(rangeListBean.Anchor)) {
                    if (rangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.TOP);
                    } else if (rangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else if (rangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }



    /**
     * Shows a plain string in place of the range's text and reapplies the view-wide styling stored
     * by fillState. Nothing happens for an empty value or when no range is stored. The text is
     * replaced before styling, so spans from the earlier markup are gone.
     */
    public void showVariableValue(String variableValue) {
        if (TextUtils.isEmpty(variableValue)) {
            return;
        }

        if (currentTextRangeListBean == null || textView == null) {
            return;
        }

        if (!TextUtils.isEmpty(currentTextRangeListBean.Underline)) {
            if (currentTextRangeListBean.Underline.equalsIgnoreCase("Underline")) {
                // setFlags replaces every paint flag with the underline flag alone, so
                // anti-aliasing is switched back on right after.
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                textView.getPaint().setAntiAlias(true);//抗锯齿
            }
        }

        if (!TextUtils.isEmpty(variableValue)) {
            textView.setText(variableValue);
        }

        Typeface typeface = null;
        // The names are checked in the opposite order to setHtmlStyle. When neither matches,
        // typeface stays null and the current face is kept, unless Bold or Italic below replaces
        // it with the default family.
        if (!TextUtils.isEmpty(currentTextRangeListBean.FontName)) {
            try {
                if (currentTextRangeListBean.FontName.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                        LWDataSingleton.getInstance().yaheiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                } else if (currentTextRangeListBean.FontName.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                        LWDataSingleton.getInstance().kaitiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                }
            } catch (Exception e) {

            }
        }

        if (!TextUtils.isEmpty(currentTextRangeListBean.TextBackgroundColor)) {
            try {
                // Here the color goes straight onto the TextView, whereas fillState stores it on
                // the base layout. An unparsable value is skipped.
                textView.setBackgroundColor(Color.parseColor(currentTextRangeListBean.TextBackgroundColor));
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(currentTextRangeListBean.FontColor)) {
            try {
                // FontColor is parsed directly here, while setHtmlStyle reads the color out of the
                // markup instead.
                textView.setTextColor(Color.parseColor(currentTextRangeListBean.FontColor));
            } catch (Exception e) {
            }
        }

        if (currentTextRangeListBean.Bold) {
            textView.setTypeface(typeface, Typeface.BOLD);
        }

        if (currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.ITALIC);
        }

        if ( currentTextRangeListBean.Bold && currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
        }

        if (currentRatio > 0 && currentTextRangeListBean.FontSize > 0) {
            // Size in px is FontSize times currentRatio, e.g. 30 × 0.4 = 12px. A FontSize of 0
            // keeps the size set before, such as the one the range's markup gave.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextRangeListBean.FontSize * currentRatio);
        }

        double hangHeight = currentTextRangeListBean.LineSpacing;
        // Same Align and Anchor mapping as in setHtmlStyle, applied as the TextView's text
        // gravity.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Align)) {
            if (currentTextRangeListBean.Align.equals("l")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.LEFT | Gravity.TOP);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
            } else if (currentTextRangeListBean.Align.equals("c")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (currentTextRangeListBean.Align.equals("r")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.TOP);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }
}
