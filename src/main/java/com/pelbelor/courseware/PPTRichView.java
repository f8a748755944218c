/*
 * Renders one text range of a slide shape in a TextView hosted by this clip layout. fillState
 * stores the range and scale ratio, applies the shape style through the base class, and then
 * styles the text. If the range has Custom markup, it is parsed with tag handlers registered on
 * HtmlTagHandler; otherwise its Html is parsed with the com.zzhoujay.html parser. The Custom path
 * reads spans, fonts, line height and vertical alignment back from the shared LWDataSingleton,
 * which is cleared before and after each parse. showVariableValue and showEvalutaionResultText
 * later replace the text and restyle it from the range kept by fillState.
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
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.view.ContextThemeWrapper;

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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Its TextView and derived values are public fields, so callers can read the parsed font size,
 * alignment spans and line multiplier after fillState.
 */
public class PPTRichView extends BasePPTClipLayout {
    public TextView textView;
    /**
     * Set from the last AbsoluteSizeSpan met while applying Custom spans and used as a pixel size.
     * It stays 0 when no such span was found, and showEvalutaionResultText then falls back to
     * FontSize times the ratio.
     */
    public int richFontSize;
    /**
     * Range given to the last fillState call; the show methods read their font, color, alignment
     * and size from it.
     */
    public Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean currentTextRangeListBean;
    /**
     * AlignmentSpan.Standard entries from the last Custom parse that produced spans. It is cleared
     * only when a new parse yields spans, so a parse with no spans leaves the previous entries.
     */
    public List<SpanEntity> breakLines = new ArrayList<>();
    /**
     * Line spacing multiplier parsed from the Custom line height. adaptHeight lowers it in 0.05
     * steps, and showEvalutaionResultText reuses the lowered value.
     */
    public float hangHeight;
    /**
     * Ratio from fillState that scales font sizes in the show methods; a value of 0 or less makes
     * them skip resizing.
     */
    public float currentRatio;
    /**
     * Only "msoTextArea", in any case, turns on the scrolling TextView and disables height
     * adapting. It must be set before initView reads it, which only the two constructors taking a
     * type string do.
     */
    private String textType;
    /**
     * When true, setRichStyle does not shrink line spacing to fit; it has to be set before
     * fillState to take effect.
     */
    public boolean isHasMultiStatus;
    /**
     * When true, an "msoTextArea" view still gets the plain wrap-content TextView instead of the
     * scrolling one.
     */
    public boolean isAiAssistant = false;

    /**
     * The inflation constructors leave textType null, so initView always builds the plain
     * wrap-content TextView for them.
     */
    public PPTRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public PPTRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTRichView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }

    /**
     * textType is assigned after super returns and before initView, because initView reads it to
     * pick the TextView variant.
     */
    public PPTRichView(Context context, String textType) {
        super(context);
        this.textType = textType;
        initView(context);

    }

    public PPTRichView(Context context, String textType, boolean isAiAssistant) {
        super(context);
        this.textType = textType;
        this.isAiAssistant = isAiAssistant;
        initView(context);
    }

    /**
     * Creates the child TextView and adds it to this layout; every later styling call writes to
     * this one view.
     */
    private void initView(Context context) {
        textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A text area that is not an AI assistant view gets a TextView built with the
        // ViewWithScrollbars style, replacing the one created above, so long text scrolls inside
        // the shape instead of growing it.
        if (!TextUtils.isEmpty(textType) && textType.equalsIgnoreCase("msoTextArea") && !isAiAssistant) {
            // The four-argument TextView constructor exists only from API 21, so older versions
            // apply the style through a ContextThemeWrapper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.ViewWithScrollbars);
                textView = new TextView(wrapper);
            } else {
                //21以上可以直接用style
                textView = new TextView(getContext(), null, 0, R.style.ViewWithScrollbars);
            }
            textView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            textView.setVerticalScrollBarEnabled(true);
            // The scrollbar fades after 2000 ms without scrolling, and the movement method is what
            // lets touch drags scroll the text.
            textView.setScrollBarFadeDuration(2000);
            textView.setVerticalFadingEdgeEnabled(false);
            textView.setSingleLine(false);
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The scrolling view fills the parent's height so it has a bounded area to scroll
            // within; the plain view wraps its content.
            textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        textView.setLayoutParams(textParams);
        addView(textView);
    }

    /**
     * Stores the range and ratio for the show methods, copies the border radius and text
     * background into base-class fields, applies the shape style, then styles the text. Custom
     * markup wins over Html when both are non-empty. With neither, or with a null range, only the
     * shape style is applied. The ratio goes to both currentRatio and the inherited ratio field.
     */
    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shape, Presentation.Slide.Shape.ExtensionStyleBean extensionStyleBean, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeBean, float ratio) {
        this.currentTextRangeListBean = rangeBean;
        this.currentRatio = ratio;
        this.ratio = ratio;
        extensionStyle = extensionStyleBean;
        borderCornerRadius = shape.BorderCornerRadius;
        if (null != rangeBean) {
            textBackgroundColor = rangeBean.TextBackgroundColor;
        }
        setShapeStyle(shape, ratio);
        if (null != rangeBean) {
            if (!TextUtils.isEmpty(rangeBean.Custom)) {
                setRichStyle(rangeBean, ratio);
            } else if (!TextUtils.isEmpty(rangeBean.Html)) {
                setHtmlStyle(rangeBean, ratio);
            }
        }
        // Schedules a redraw once all fields and styles are set.
        postInvalidate();
    }

    /**
     * Parses Custom markup with registered tag handlers, then copies the collected spans and
     * whole-text settings from LWDataSingleton onto the Spannable and the TextView. The singleton
     * is shared, so parses must not interleave. It is cleared at the start and again at the end so
     * nothing carries over to the next view.
     */
    private void setRichStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeBean, float ratio) {
        if (null != rangeBean) {
            LWDataSingleton.getInstance().clearSpans();
            // The ratio is written to the singleton and to the style entity before parsing, so
            // handlers can read it while they run.
            LWDataSingleton.getInstance().ratio = ratio;
            TextWholeStyleEntity entity = new TextWholeStyleEntity();
            entity.ratio = ratio;
            HtmlTagHandler handler = new HtmlTagHandler();
            // Body tags are renamed to zhl below and routed to BodyTag, while p and span go to
            // PTag and SpanDiyTag; all three share one TextWholeStyleEntity.
            handler.registerTag("zhl", new BodyTag(getContext(), entity));
            handler.registerTag("p", new PTag(getContext(), entity));
            handler.registerTag("span", new SpanDiyTag(getContext(), entity));
            String custom = rangeBean.Custom;
            if (!TextUtils.isEmpty(custom)) {
                // Both the opening prefix and the closing suffix are rewritten, e.g. "<body
                // style=x>…</body>" becomes "<zhl style=x>…</zhl>".
                custom = custom.replaceAll("<body", "<zhl").replaceAll("body>", "zhl>");
                // An XML declaration is dropped up to its closing ?>, e.g. "<?xml
                // version="1.0"?><zhl>" leaves "<zhl>".
                if (custom.startsWith("<?xml")) {
                    int index = custom.indexOf("?>");
                    if (index != -1) {
                        custom = custom.substring(index + "?>".length());
                    }
                }
                // The markup is wrapped in html tags. The wrapped form reaches custom only through
                // the matcher below, which reads spannedString and returns the whole text whether
                // or not any spaces matched.
                StringBuilder spannedString = new StringBuilder(custom);
                spannedString.insert(0, "<html>");
                spannedString.append("</html>");

                // 连续空格转换为 &nbsp;，避免被 Html 解析合并
                if (custom.contains("楷体") && !custom.contains("雅黑")) {
                    // Each pair of spaces becomes four &nbsp; here, and the fix-ups below turn a
                    // leftover single space into two more. Three spaces become
                    // "&nbsp;&nbsp;&nbsp;&nbsp; " and then six &nbsp;.
                    Pattern p = Pattern.compile("( ){2}");
                    // Markup naming 楷体 but not 雅黑 gets twice as many non-breaking spaces as the
                    // other branch, which widens runs of spaces for that font.
                    Matcher m = p.matcher(spannedString);
                    custom = m.replaceAll("&nbsp;&nbsp;&nbsp;&nbsp;");
                    if (custom.contains("&nbsp; ")) {
                        custom = custom.replaceAll("&nbsp; ", "&nbsp;&nbsp;&nbsp;");
                    }
                    // A single space right after an opening span or right before a closing span
                    // would otherwise stay an ordinary space; here it becomes two &nbsp;, matching
                    // this branch's doubled width.
                    if (custom.contains("<span> ")) {
                        custom = custom.replaceAll("<span> ", "<span>&nbsp;&nbsp;");
                    }
                    if (custom.contains(" </span>")) {
                        custom = custom.replaceAll(" </span>", "&nbsp;&nbsp;</span>");
                    }
                } else {
                    // Each pair of spaces becomes two &nbsp;, and a leftover single space becomes
                    // one more. Three spaces end up as three &nbsp;.
                    Pattern p = Pattern.compile("( ){2}");
                    // Other markup gets one &nbsp; per space. A single space right after an
                    // opening span becomes one &nbsp;, and a single space before a closing span is
                    // left as is.
                    Matcher m = p.matcher(spannedString);
                    custom = m.replaceAll("&nbsp;&nbsp;");
                    if (custom.contains("&nbsp; ")) {
                        custom = custom.replaceAll("&nbsp; ", "&nbsp;&nbsp;");
                    }
                    if (custom.contains("<span> ")) {
                        custom = custom.replaceAll("<span> ", "<span>&nbsp;");
                    }
                }
                // The cast to Spannable lets spans be added below. After parsing, spanEntities,
                // bodyTypeFace, bodyOriginalTextSize, line_height and vertical_align are read from
                // the singleton.
                Spannable value = (Spannable) Html.fromHtml(custom, handler, handler);
                SortedSet<SpanEntity> spans = LWDataSingleton.getInstance().spanEntities;
                // A body font name containing 楷 selects kaitiFace and one containing 黑 selects
                // yaheiFace; a TypefaceSpan handled below can override either.
                if (!TextUtils.isEmpty(LWDataSingleton.getInstance().bodyTypeFace)) {
                    String fontName = LWDataSingleton.getInstance().bodyTypeFace;
                    if (fontName.contains("楷")) {
                        textView.setTypeface(LWDataSingleton.getInstance().kaitiFace);
                    } else if (fontName.contains("黑")) {
                        textView.setTypeface(LWDataSingleton.getInstance().yaheiFace);
                    }
                }
                //处理TypefaceSpan
                SortedSet<SpanEntity> typefaceSet = new TreeSet<>();
                Iterator<SpanEntity> iterator = spans.iterator();
                while (iterator.hasNext()) {
                    SpanEntity temp = iterator.next();
                    if (temp.span instanceof TypefaceSpan) {
                        typefaceSet.add(temp);
                        iterator.remove();
                    }
                }
                // 字体覆盖全文或全部相同时直接设置到 TextView，否则逐段设置
                if (!typefaceSet.isEmpty()) {
                    // The last entry in the set's ordering decides. If it covers the whole text,
                    // e.g. start 0 and end 42 for 42 characters, its face goes on the TextView and
                    // the other typeface entries are not applied.
                    SpanEntity typefaceSpanEntity = typefaceSet.last();
                    if (null != typefaceSpanEntity && null != typefaceSpanEntity.span && typefaceSpanEntity.startIndex == 0 && typefaceSpanEntity.endIndex == value.length()) {
                        TypefaceSpan typefaceSpan = (TypefaceSpan) typefaceSpanEntity.span;
                        if (null != typefaceSpan) {
                            textView.setTypeface(typefaceSpan.getTypeface());
                        }
                    } else {
                        // If every entry has the same typefaceDesc, one face on the TextView is
                        // enough. Only mixed faces are applied as spans over their own ranges.
                        if (allTypefaceIsSame(typefaceSet)) {
                            if (null != typefaceSpanEntity) {
                                TypefaceSpan typefaceSpan = (TypefaceSpan) typefaceSpanEntity.span;
                                if (null != typefaceSpan) {
                                    textView.setTypeface(typefaceSpan.getTypeface());
                                }
                            }
                        } else {
                            for (SpanEntity entity3 : typefaceSet) {
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text
                                // is inserted at its edges.
                                value.setSpan(entity3.span, entity3.startIndex, entity3.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
                //处理 TypefaceSpan 以外的其他  （强制换行）
                if (null != spans && !spans.isEmpty()) {
                    breakLines.clear();
                    for (SpanEntity entity2 : spans) {
                        value.setSpan(entity2.span, entity2.startIndex, entity2.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // AlignmentSpan.Standard entries are kept in breakLines for callers. Each
                        // AbsoluteSizeSpan overwrites richFontSize, so the last one in the set's
                        // order wins.
                        if (entity2.span instanceof AlignmentSpan.Standard) {
                            breakLines.add(entity2);
                        }
                        if (entity2.span instanceof AbsoluteSizeSpan) {
                            AbsoluteSizeSpan absoluteSizeSpan = (AbsoluteSizeSpan) entity2.span;
                            richFontSize = absoluteSizeSpan.getSize();
                        }
                    }
                }

                // The body size is scaled by the ratio and set in pixels, e.g. 24 times 0.5 gives
                // 12 px. It is skipped when either value is 0 or less, which keeps the TextView's
                // current size.
                if (LWDataSingleton.getInstance().ratio > 0 && LWDataSingleton.getInstance().bodyOriginalTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (LWDataSingleton.getInstance().bodyOriginalTextSize * LWDataSingleton.getInstance().ratio));
                }
                textView.setText(value);
                // line_height must parse as a float such as "1.5". Otherwise parseFloat throws
                // NumberFormatException out of this method before the final clearSpans.
                String line_height = LWDataSingleton.getInstance().line_height;
                if (!TextUtils.isEmpty(line_height)) {
                    hangHeight = Float.parseFloat(line_height);
                    // The value is used as a multiplier with no added spacing, e.g. 1.5 spaces
                    // lines at one and a half times their normal height.
                    textView.setLineSpacing(0, hangHeight);
                    // Text areas scroll instead of shrinking, so only other types, and only while
                    // isHasMultiStatus is false, shrink spacing to fit.
                    if (TextUtils.isEmpty(textType) || !textType.equalsIgnoreCase("msoTextArea")) {
                        if (!isHasMultiStatus) {
                            adaptHeight();
                        }
                    }
                }
                String vertical_align = LWDataSingleton.getInstance().vertical_align;
                if (!TextUtils.isEmpty(vertical_align)) {
                    // All three vertical rules are removed first so an older rule does not survive
                    // a repeated call. A value other than top, middle or bottom leaves no vertical
                    // rule set.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (vertical_align.equalsIgnoreCase("top")) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else if (vertical_align.equalsIgnoreCase("middle")) {
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    } else if (vertical_align.equalsIgnoreCase("bottom")) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    textView.setLayoutParams(layoutParams);
                }
            }
            if (!TextUtils.isEmpty(rangeBean.TextBackgroundColor)) {
                try {
                    textBackgroundColor = rangeBean.TextBackgroundColor;
                } catch (Exception ignored) {

                }
            }
        }
        // This runs even for a null range, so no parse state carries over to the next view.
        LWDataSingleton.getInstance().clearSpans();
    }

    /**
     * Returns true only when all entries have typefaceDesc values that are equal by equals. An
     * empty set gives false, and any exception also gives false, so the caller falls back to
     * per-range spans.
     */
    private boolean allTypefaceIsSame(SortedSet<SpanEntity> typefaceSet) {
        try {
            int size = 0;
            Set<Object> typeface = new HashSet<>();
            for (SpanEntity entity : typefaceSet) {
                TypefaceSpan typefaceSpan = (TypefaceSpan) entity.span;
                typeface.add(typefaceSpan.typefaceDesc);
            }
            size = typeface.size();
            if (size == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lowers hangHeight by 0.05 per pass while the TextView is at least as tall as this layout,
     * e.g. 1.5 goes to 1.45, 1.4 and so on until the text fits or the value drops below 1.05. Each
     * pass is posted to the TextView's queue, so it runs after the current work instead of
     * recursing on the stack. A height of 0 on either view ends the loop without change.
     */
    private void adaptHeight() {
        textView.post(new Runnable() {
            @Override
            public void run() {
                int textHeight = textView.getMeasuredHeight();
                int viewHeight = getMeasuredHeight();
                if (textHeight > 0 && viewHeight > 0 && textHeight >= viewHeight) {
                    if (hangHeight >= 1.05f) {
                        hangHeight = hangHeight - 0.05f;
                        textView.setLineSpacing(0, hangHeight);
                        adaptHeight();
                    }
                }
            }
        });
    }

    /**
     * Paints a two-layer background. Layer 0 holds this.borderColor, and layer 1 holds the fill
     * color passed in, inset on every side by twice the scaled borderThickness. The parameter
     * shadows the field of the same name. E.g. thickness 2 and ratio 1.5 give a 6 px inset, which
     * leaves a 6 px ring of border color. Any failure, such as a background that is not a
     * LayerDrawable of two GradientDrawables, falls back to a flat background in the fill color.
     */
    private void setRootBackground(String borderColor, float ratio) {
        try {
            LayerDrawable layerDrawable = (LayerDrawable) getBackground();
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            GradientDrawable gradientDrawable1 = (GradientDrawable) layerDrawable.getDrawable(0);
            GradientDrawable gradientDrawable2 = (GradientDrawable) layerDrawable.getDrawable(1);
            //先清空颜色值
            gradientDrawable1.setColor(Color.parseColor("#00000000"));
            gradientDrawable2.setColor(Color.parseColor("#00000000"));

            //设置边框
            if (!TextUtils.isEmpty(this.borderColor) && this.borderThickness > 0) {
                int left = (int) ((this.borderThickness * ratio) * 2.0);
                layerDrawable.setLayerInset(1, left, left, left, left);
                gradientDrawable1.setColor(Color.parseColor(this.borderColor));
            }
            //设置内容区的填充
            if (!TextUtils.isEmpty(borderColor)) {
                gradientDrawable2.setColor(Color.parseColor(borderColor));
            }

        } catch (Exception e) {
            setBackgroundColor(Color.parseColor(borderColor));
        }
    }

    /**
     * Styles a range from its Html field with whole-view settings: color, font, text, background,
     * bold and italic, size, line spacing and gravity. It uses no spans from LWDataSingleton, only
     * its cached faces.
     */
    private void setHtmlStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeBean, float ratio) {
        if (null != rangeBean) {
            if (!TextUtils.isEmpty(rangeBean.FontColor)) {
                try {
                    // The color is read from the Html itself, and FontColor only gates this step.
                    // The text after "color" and one separator up to the next semicolon is parsed,
                    // e.g. "color:#FF0000;" gives "#FF0000". A parse failure leaves the color
                    // unchanged.
                    int index = rangeBean.Html.indexOf("color");
                    int index2 = rangeBean.Html.indexOf(";", index);
                    String color = rangeBean.Html.substring(index + 6, index2);
                    textView.setTextColor(Color.parseColor(color));
                } catch (Exception ignored) {

                }

            }
            String html = rangeBean.Html;
            Typeface typeface = null;
            if (!TextUtils.isEmpty(rangeBean.Html)) {
                // Leading runs of exactly eight, seven or six spaces after an uppercase <SPAN>
                // become as many &nbsp;. Longer runs are tested first so a run of eight is not
                // split by the six-space pattern, and only the first length found is replaced
                // throughout.
                if (html.contains("<SPAN>        ")) {
                    html = html.replaceAll("<SPAN>        ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                } else if (html.contains("<SPAN>       ")) {
                    html = html.replaceAll("<SPAN>       ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                } else if (html.contains("<SPAN>      ")) {
                    html = html.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                }
                // A 楷体 marker selects kaitiFace, and one naming 微软雅黑 selects yaheiFace; if both
                // appear, 楷体 wins. Each face is loaded from assets once and cached in the
                // singleton for every later view, and the Chinese name is then replaced by the
                // Latin family name in the markup.
                if (html.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    if (null == typeface) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                        LWDataSingleton.getInstance().kaitiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                    html = html.replaceAll("楷体", "STKaiti");
                } else if (rangeBean.Html.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    if (null == typeface) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                        LWDataSingleton.getInstance().yaheiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                    html = html.replaceAll("微软雅黑", "Microsoft YaHei");
                }

                // typeface is still null here when neither name matched.
                textView.setTypeface(typeface);
                // All double quotes are stripped before parsing, e.g. style="color:red" becomes
                // style=color:red. The result is parsed by the com.zzhoujay.html parser rather
                // than the platform one.
                html = html.replaceAll("\"", "");
                Spanned spanned = com.zzhoujay.html.Html.fromHtml(html);
                textView.setText(spanned);
            }


            if (!TextUtils.isEmpty(rangeBean.TextBackgroundColor)) {
                try {
                    textBackgroundColor = rangeBean.TextBackgroundColor;
                } catch (Exception ignored) {

                }
            }

            // These calls run in order, so the last one that applies wins: bold alone gives BOLD,
            // italic alone gives ITALIC, and both end on BOLD_ITALIC. Each call reuses the chosen
            // face, or the default face when it is null.
            if (rangeBean.Bold) {
                textView.setTypeface(typeface, Typeface.BOLD);
            }
            if (rangeBean.Italic) {
                textView.setTypeface(typeface, Typeface.ITALIC);
            }
            if (rangeBean.Bold && rangeBean.Italic) {
                textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
            }
            // The size is FontSize times ratio in pixels, e.g. 20 times 0.75 gives 15 px. A
            // FontSize of 0 keeps whatever size the TextView had.
            if (rangeBean.FontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeBean.FontSize * ratio);
            }

            double lineSpace = rangeBean.LineSpacing;
            // Text with three or more \r breaks, none of them three in a row, gets a 0.7 line
            // multiplier, e.g. "a\rb\rc\rd".
            if (!TextUtils.isEmpty(rangeBean.Text)) {
                int rCount = PPTUtils.countStr(rangeBean.Text, "\r");
                if (rCount >= 3 && !rangeBean.Text.contains("\r\r\r")) {
                    textView.setLineSpacing(0, 0.7f);
                }
            }
            // Align l, c or r picks the horizontal side and Anchor u, m or b the vertical one. A
            // missing Anchor sets only the horizontal gravity, while an unknown Anchor or Align
            // leaves the gravity as it was.
            if (!TextUtils.isEmpty(rangeBean.Align)) {
                if (rangeBean.Align.equals("l")) {
                    if (!TextUtils.isEmpty(rangeBean.Anchor)) {
                        if (rangeBean.Anchor.equals("u")) {
                            textView.setGravity(Gravity.TOP | Gravity.LEFT);
                        } else if (rangeBean.Anchor.equals("m")) {
                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else if (rangeBean.Anchor.equals("b")) {
                            textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        }
                    } else {
                        textView.setGravity(Gravity.LEFT);
                    }

                } else if (rangeBean.Align.equals("c")) {
                    if (!TextUtils.isEmpty(rangeBean.Anchor)) {
                        if (rangeBean.Anchor.equals("u")) {
                            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        } else if (rangeBean.Anchor.equals("m")) {
                            textView.setGravity(Gravity.CENTER);
                        } else if (rangeBean.Anchor.equals("b")) {
                            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }
                    } else {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }

                } else if (rangeBean.Align.equals("r")) {
                    if (!TextUtils.isEmpty(rangeBean.Anchor)) {
                        if (rangeBean.Anchor.equals("u")) {
                            textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                        } else if (rangeBean.Anchor.equals("m")) {
                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        } else if (rangeBean.Anchor.equals("b")) {
                            textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        }
                    } else {
                        textView.setGravity(Gravity.RIGHT);
                    }

                }
            }

        }
    }


    /**
     * Replaces the text with a variable's value and restyles the whole view from the stored range.
     * An empty value, or no range yet from fillState, returns without change. No HTML parsing or
     * span handling happens here.
     */
    public void showVariableValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (currentTextRangeListBean == null || textView == null) {
            return;
        }
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing is
        // turned back on right after. An Underline value other than "Underline" leaves the paint
        // as it was.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Underline)) {
            if (currentTextRangeListBean.Underline.equalsIgnoreCase("Underline")) {
                //加下滑线
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                //抗锯齿
                textView.getPaint().setAntiAlias(true);
            }
        }
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
        Typeface typeface = null;
        // Fonts are matched by a substring of FontName, checking 微软雅黑 before 楷体. A face is loaded
        // from assets only when the singleton has no cached one yet, and a loading failure is
        // ignored.
        if (!TextUtils.isEmpty(currentTextRangeListBean.FontName)) {
            try {
                if (currentTextRangeListBean.FontName.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    if (null == typeface) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                        LWDataSingleton.getInstance().yaheiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                } else if (currentTextRangeListBean.FontName.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    if (null == typeface) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                        LWDataSingleton.getInstance().kaitiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                }
            } catch (Exception ignored) {

            }
        }

        // Unlike fillState, this paints the background color straight onto the TextView; a color
        // that does not parse is skipped.
        if (!TextUtils.isEmpty(currentTextRangeListBean.TextBackgroundColor)) {
            try {
                textView.setBackgroundColor(Color.parseColor(currentTextRangeListBean.TextBackgroundColor));
            } catch (Exception ignored) {

            }
        }
        if (!TextUtils.isEmpty(currentTextRangeListBean.FontColor)) {
            try {
                textView.setTextColor(Color.parseColor(currentTextRangeListBean.FontColor));
            } catch (Exception ignored) {

            }
        }
        // As in setHtmlStyle, the last applicable style call wins, using the face chosen above or
        // the default when none matched.
        if (currentTextRangeListBean.Bold) {
            textView.setTypeface(typeface, Typeface.BOLD);
        }
        if (currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.ITALIC);
        }
        if (currentTextRangeListBean.Bold && currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
        }
        // Resizes only when both the stored ratio and FontSize are positive, e.g. 18 times 2 gives
        // 36 px.
        if (currentRatio > 0 && currentTextRangeListBean.FontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextRangeListBean.FontSize * currentRatio);
        }

        double lineSpace = currentTextRangeListBean.LineSpacing;
        // Gravity follows the same Align and Anchor rules as setHtmlStyle.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Align)) {
            if (currentTextRangeListBean.Align.equals("l")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }

            } else if (currentTextRangeListBean.Align.equals("c")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }

            } else if (currentTextRangeListBean.Align.equals("r")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }

            }
        }
    }

    /**
     * Shows a prebuilt Spanned result and restyles it from the stored range. A null value returns
     * at once, and without a range only the text is replaced. The font color is set before the
     * text, and the rest of the styling follows after it.
     */
    public void showEvalutaionResultText(Spanned value) {
        if (null == value) {
            return;
        }
        if (currentTextRangeListBean != null && !TextUtils.isEmpty(currentTextRangeListBean.FontColor)) {
            try {
                textView.setTextColor(Color.parseColor(currentTextRangeListBean.FontColor));
            } catch (Exception ignored) {

            }
        }
        textView.setText(value);

        if (currentTextRangeListBean == null || textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentTextRangeListBean.Underline)) {
            if (currentTextRangeListBean.Underline.equalsIgnoreCase("Underline")) {
                //加下滑线
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                //抗锯齿
                textView.getPaint().setAntiAlias(true);
            }
        }

        Typeface typeface = null;
        if (!TextUtils.isEmpty(currentTextRangeListBean.FontName)) {
            try {
                if (currentTextRangeListBean.FontName.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    if (null == typeface) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                        LWDataSingleton.getInstance().yaheiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                } else if (currentTextRangeListBean.FontName.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    if (null == typeface) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                        LWDataSingleton.getInstance().kaitiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                }
            } catch (Exception ignored) {

            }
        }

        if (!TextUtils.isEmpty(currentTextRangeListBean.TextBackgroundColor)) {
            try {
                textView.setBackgroundColor(Color.parseColor(currentTextRangeListBean.TextBackgroundColor));
            } catch (Exception ignored) {

            }
        }
        if (currentTextRangeListBean.Bold) {
            textView.setTypeface(typeface, Typeface.BOLD);
        }
        if (currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.ITALIC);
        }
        if (currentTextRangeListBean.Bold && currentTextRangeListBean.Italic) {
            textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
        }
        // A size taken from a Custom AbsoluteSizeSpan is used as a pixel size with no further
        // scaling; otherwise FontSize is scaled by the ratio. Nothing is resized while
        // currentRatio is 0 or less.
        if (currentRatio > 0) {
            if (richFontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, richFontSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextRangeListBean.FontSize * currentRatio);
            }
        }

        // A positive LineSpacing turns spacing on, but the multiplier prefers hangHeight, which
        // adaptHeight may already have lowered; e.g. a hangHeight of 1.3 wins over a LineSpacing
        // of 1.0.
        double lineSpace = currentTextRangeListBean.LineSpacing;
        if (lineSpace > 0) {
            try {
                if (hangHeight > 0) {
                    textView.setLineSpacing(0, hangHeight);
                } else {
                    textView.setLineSpacing(0, (float) currentTextRangeListBean.LineSpacing);
                }
            } catch (Exception ignored) {

            }

        }
        // Gravity follows the same Align and Anchor rules as the other styling methods.
        if (!TextUtils.isEmpty(currentTextRangeListBean.Align)) {
            if (currentTextRangeListBean.Align.equals("l")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    textView.setGravity(Gravity.LEFT);
                }

            } else if (currentTextRangeListBean.Align.equals("c")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }

            } else if (currentTextRangeListBean.Align.equals("r")) {
                if (!TextUtils.isEmpty(currentTextRangeListBean.Anchor)) {
                    if (currentTextRangeListBean.Anchor.equals("u")) {
                        textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("m")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (currentTextRangeListBean.Anchor.equals("b")) {
                        textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }


}
