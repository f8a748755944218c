/*
 * Renders a presentation table shape as an Android layout: fillState rescales the column widths
 * and row heights to the shape's size, then setShapeStyle multiplies them by the ratio and stores
 * running offsets. It also maps every grid position a cell covers into cellCoordinateMap, places
 * each cell's four border lines and adds one TextView for each cell that has text. Text is styled
 * through either a custom-tag rich-text path, which reads and clears the shared LWDataSingleton
 * state, or a plain HTML path. onDraw then fills all cell backgrounds first and strokes borders
 * second, using the coordinate map to split the top and left edges of spanning cells against the
 * cells beside them.
 */
package com.pelbelor.courseware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PPTGridTableView extends BasePPTClipLayout {

    /**
     * One Paint is shared by the background and border passes, so each pass resets the style, path
     * effect, colour and width it needs before drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every border segment so drawing allocates no new Path per line.
     */
    private Path path = new Path();
    /**
     * Holds the alignment spans from the last rich-text cell; it is cleared only when that cell
     * produced spans, so otherwise the earlier list stays.
     */
    public List<SpanEntity> breakLines = new ArrayList<>();

    /**
     * Keyed "column-row", for example "2-1", with one entry for every grid position a cell covers,
     * so a spanning cell appears under several keys. The border code uses it to find the cell
     * above or to the left of any position.
     */
    public Map<String, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell> cellCoordinateMap = new HashMap<>();

    public PPTGridTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this the table lines and backgrounds would
        // never be painted.
        setWillNotDraw(false);

        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.BEVEL);
    }

    public PPTGridTableView(Context context, FrameLayout.LayoutParams llp) {
        this(context, null, 0);
        // Only positive sizes grow by 2 px, so MATCH_PARENT and WRAP_CONTENT, which are negative
        // constants, pass through unchanged.
        if (llp.width > 0)
            llp.width += 2;
        if (llp.height > 0)
            llp.height += 2;
        setLayoutParams(llp);
    }

    public PPTGridTableView(Context context) {
        this(context, null, 0);
    }

    public PPTGridTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the model is normalized to the shape size first, and only then scaled and
     * laid out. The extensionStyle model is mutated in place, not copied.
     */
    public PPTGridTableView fillState(Presentation.Slide.Shape.ShapeStyleBean style, Presentation.Slide.Shape.ExtensionStyleBean extensionStyle, float ratio) {
        this.extensionStyle = extensionStyle;
        this.borderCornerRadius = style.BorderCornerRadius;
        this.ratio = ratio;

        // Must run before setShapeStyle, because that method multiplies the already corrected
        // sizes by the ratio.
        correctWidthAndHeight(style, extensionStyle);

        setShapeStyle(style, ratio);
        postInvalidate();
        return this;
    }

    /*
    *  修正列宽和行高比例
    * */
    private void correctWidthAndHeight(Presentation.Slide.Shape.ShapeStyleBean style, Presentation.Slide.Shape.ExtensionStyleBean extensionStyle) {
        // Sums the column widths and, if the integer part differs from the shape width, multiplies
        // every column by shape width over sum. For example, columns 40 and 50 with a shape width
        // of 180 give a factor of 2, so the columns become 80 and 100. Rows get the same treatment
        // against the shape height.
        double tempW = 0;
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn column : extensionStyle.Columns) {
            tempW += column.Width;
        }
        // Both sides are truncated, so a fractional difference below one unit leaves the columns
        // as they are.
        if ((int) tempW != (int) style.Width) {
            double corrent = style.Width / tempW; // 缩放比例
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn column : extensionStyle.Columns) {
                column.Width *= corrent;
            }
        }

        double tempH = 0;
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow row : extensionStyle.Rows) {
            tempH += row.Height;
        }

        if ((int) tempH != style.Height) {
            double corrent = style.Height / tempH;
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow row : extensionStyle.Rows) {
                row.Height *= corrent;
            }
        }
    }

    @Override
    protected void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean style, float ratio) {
        super.setShapeStyle(style, ratio);
        // Without column and row lists there is nothing to lay out, so the base style alone
        // applies and no cell views are built.
        if (extensionStyle == null || extensionStyle.Columns == null || extensionStyle.Rows == null)
            return;

        List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn> columns = extensionStyle.Columns;
        List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow> rows = extensionStyle.Rows;

        // Scales each column by the ratio in place and stores the prefix sum as its left offset.
        // For example, widths 40, 50 and 100 at ratio 0.5 become 20, 25 and 50, with offsets 0, 20
        // and 45.
        double accumulationTemp = 0;
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn column : columns) {
            column.Width *= ratio;
            column.accumulation = accumulationTemp;
            accumulationTemp += column.Width;
        }

        // Same prefix-sum pass for rows; a row's accumulation is its top y in view pixels.
        double accumulationY = 0;
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow row : rows) {
            row.Height *= ratio;
            row.accumulation = accumulationY;
            accumulationY += row.Height;
        }
        // The views and map are rebuilt from scratch, so calling this again does not stack
        // TextViews or keep stale coordinates.
        removeAllViews();
        cellCoordinateMap.clear();
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow row : rows) {
            List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell> cells = row.Cells;
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell : cells) {
                //计算单元格 coordinate
                for (int i = 0; i < cell.ColumnSpan; i++) {
                    int colIndex = cell.ColumnIndex + i;
                    for (int j = 0; j < cell.RowSpan; j++) {
                        int rowIndex = cell.RowIndex + j;
                        cellCoordinateMap.put(String.format("%s-%s", colIndex, rowIndex), cell);
                    }
                }

                // Width and height must be set before calculationBorder, which reads them to place
                // the right and bottom edges.
                cell.height = getBorderHeight(cell.RowIndex, cell.RowSpan);
                cell.width = getBorderWidth(cell.ColumnIndex, cell.ColumnSpan);
                calculationBorder(columns, rows, cell);
                // Creates the cell's TextView last, because it positions the view from
                // LeftBorder's start point set just above.
                showTextRange(ratio, cell);
            }
        }
    }

    /*
    *  显示表格  TextRange 内容，字体大小
    * */
    private void showTextRange(float ratio, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        if (cell.TextRange != null) {

            // The insets scale with the ratio and are truncated, so ratio 0.5 gives a 5 px side
            // inset and a 2 px top and bottom inset.
            int paddingLeft = (int) (10 * ratio);//自动增加一个内间距
            int paddingTopAndBottom = (int) (5 * ratio);

            //宽度
            int w = (int) Math.floor(cell.width);
            //高度
            int h = (int) Math.floor(cell.height);
            //左坐标
            int l = (int) Math.ceil(cell.LeftBorder.startX);
            //顶部坐标
            int t = (int) Math.ceil(cell.LeftBorder.startY);
            // The size is floored and the origin ceiled, so the text box never spills past the
            // cell. For example, a 100.7-wide cell at ratio 1 yields a 100 - 20 = 80 px wide view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w - paddingLeft * 2, h - paddingTopAndBottom * 2);
            layoutParams.leftMargin = l + paddingLeft;
            layoutParams.topMargin = t + paddingTopAndBottom;
            // Stored in the field, because setRichStyle, setHtmlStyle and adaptHeight all act on
            // this field rather than on a parameter.
            textView = new TextView(getContext());
            textView.setLayoutParams(layoutParams);

            // Custom rich text takes precedence; the Html string is used only when Custom is
            // empty.
            if (!TextUtils.isEmpty(cell.TextRange.Custom)) {
                setRichStyle(cell.TextRange, ratio);
            } else if (!TextUtils.isEmpty(cell.TextRange.Html)) {
                setHtmlStyle(cell.TextRange, ratio);
            }
            addView(textView);
        }
    }

    /**
     * 设置字体富文本样式
     * `richtext`
     *
     * @param styleDetail
     * @param ratio
     */
    @SuppressLint("NewApi")
    private void setRichStyle(Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.TextRangeBean styleDetail, float ratio) {
        if (styleDetail != null) {

            // The singleton collects spans and style values while Html.fromHtml runs the tag
            // handlers, so anything left from an earlier cell must be cleared first.
            LWDataSingleton.getInstance().clearSpans();
            LWDataSingleton.getInstance().ratio = ratio;
            TextWholeStyleEntity textWholeStyleEntity = new TextWholeStyleEntity();
            textWholeStyleEntity.ratio = ratio;

            HtmlTagHandler tagHandler = new HtmlTagHandler();
            // Each tag handler shares one TextWholeStyleEntity for this cell, so body-, paragraph-
            // and span-level settings collect in the same place.
            tagHandler.registerTag("zhl", new BodyTag(getContext(), textWholeStyleEntity));
            tagHandler.registerTag("p", new PTag(getContext(), textWholeStyleEntity));
            tagHandler.registerTag("span", new SpanDiyTag(getContext(), textWholeStyleEntity));
            String richSource = styleDetail.Custom;
            if (!TextUtils.isEmpty(richSource)) {
                // Renames the body tag, opening and closing, to zhl so that Html.fromHtml hands it
                // to the registered BodyTag handler.
                String modifyRich = richSource.replaceAll("<body", "<zhl").replaceAll("body>", "zhl>");
                // An XML prolog is cut off through its closing "?>"; if no closing mark exists,
                // the text is left as is.
                if (modifyRich.startsWith("<?xml")) {
                    int index = modifyRich.indexOf("?>");
                    if (index != -1) {
                        modifyRich = modifyRich.substring(index + 2);
                    }
                }
                /**
                 * 支持空格，空格的替换格式为 &nbsp;
                 * html中多个连续空格只显示一个空格，所以替换为 &nbsp;
                 */
                StringBuilder builder = new StringBuilder(modifyRich);
                // The space handling below reads from this builder, so the wrapping html tags end
                // up in the final markup.
                builder.insert(0, "<html>");
                builder.append("</html>");


                // Runs over the whole markup, tags included. Each pair of spaces becomes four
                // &nbsp; when the text mentions 楷体 but not 雅黑, otherwise two. A leftover odd space
                // after an &nbsp; is folded in too. Example: three spaces become three &nbsp; in
                // the default branch and six in the other.
                Pattern compile = Pattern.compile(" {2}");// 2个空格的情况
                // The font check uses the text before wrapping, but the wrapper adds no font
                // names, so the result is the same.
                if (modifyRich.contains("楷体") && !modifyRich.contains("雅黑")) {
                    Matcher matcher = compile.matcher(builder);
                    modifyRich = matcher.replaceAll("&nbsp;&nbsp;&nbsp;&nbsp;");
                    if (modifyRich.contains("&nbsp; "))
                        modifyRich = modifyRich.replaceAll("&nbsp; ", "&nbsp;&nbsp;&nbsp;");
                    // A single space right after a span opening becomes two &nbsp; here, and a
                    // single space before a closing span does the same.
                    if (modifyRich.contains("<span> "))
                        modifyRich = modifyRich.replaceAll("<span> ", "<span>&nbsp;&nbsp;");
                    if (modifyRich.contains(" </span>"))
                        modifyRich = modifyRich.replaceAll(" </span>", "&nbsp;&nbsp;</span>");
                } else {
                    Matcher matcher = compile.matcher(builder);
                    modifyRich = matcher.replaceAll("&nbsp;&nbsp;");
                    if (modifyRich.contains("&nbsp; "))
                        modifyRich = modifyRich.replaceAll("&nbsp; ", "&nbsp;&nbsp;");
                    // In this branch a single leading space inside a span becomes one &nbsp;, and
                    // trailing spaces before a closing span are left alone.
                    if (modifyRich.contains("<span> "))
                        modifyRich = modifyRich.replaceAll("<span> ", "<span>&nbsp;");
                }

                // Parsing fills LWDataSingleton's span set, body typeface, font size, line height
                // and vertical alignment as a side effect of the tag handlers.
                Spannable spanned = (Spannable) Html.fromHtml(modifyRich, tagHandler, tagHandler);
                SortedSet<SpanEntity> spanEntities = LWDataSingleton.getInstance().spanEntities;

                // 使用WholeStyle中的bodyTypeface标签，赋值字体
                if (!TextUtils.isEmpty(LWDataSingleton.getInstance().bodyTypeFace)) {
                    String bodyTypeFace = LWDataSingleton.getInstance().bodyTypeFace;
                    if (bodyTypeFace.contains("楷")) {
                        textView.setTypeface(LWDataSingleton.getInstance().kaitiFace);
                    } else if (bodyTypeFace.contains("黑")) {
                        textView.setTypeface(LWDataSingleton.getInstance().yaheiFace);
                    }
                }
                // 设置Span标签
                SortedSet<SpanEntity> localSpanList = new TreeSet<>();
                // Typeface spans are moved out of the shared set into their own set, so the later
                // loop over the shared set applies only the other kinds of span.
                Iterator<SpanEntity> iterator = spanEntities.iterator();
                while (iterator.hasNext()) {
                    SpanEntity spanEntity = iterator.next();
                    if (spanEntity.span instanceof TypefaceSpan) {
                        localSpanList.add(spanEntity);
                        // 通过 iterator 删除，避免遍历时修改 Set
                        iterator.remove();
                    }
                }
                if (!localSpanList.isEmpty()) {
                    // The last entry follows SpanEntity's own ordering in the TreeSet. If it
                    // covers index 0 through the full text length, one view-wide typeface replaces
                    // per-range spans.
                    SpanEntity span = localSpanList.last();
                    if (span != null  && span.span != null && span.startIndex == 0 && span.endIndex == spanned.length()) {
                        // 最后一个span正好包括了所有字符，就直接整体赋值这个 typeface
                        TypefaceSpan theOnlySpan = (TypefaceSpan) span.span;
                        if (theOnlySpan != null) {
                            textView.setTypeface(theOnlySpan.getTypeface());
                        }
                    } else if (allTypefaceIsSame(localSpanList)){
                        if (span != null) {
                            TypefaceSpan theOnlySpan = (TypefaceSpan) span.span;
                            if (theOnlySpan != null) {
                                textView.setTypeface(theOnlySpan.getTypeface());
                            }
                        }
                    }else {
                        // Mixed fonts: each typeface span is applied to its own character range.
                        for (SpanEntity spanEntity : localSpanList) {
                            spanned.setSpan(spanEntity.span, spanEntity.startIndex, spanEntity.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                if (!spanEntities.isEmpty()) {
                    breakLines.clear();
                    // Applies the remaining spans. The loop also keeps the alignment spans in
                    // breakLines and leaves richFontSize at the size of the last AbsoluteSizeSpan
                    // it meets.
                    for (SpanEntity spanEntity : spanEntities) {
                        spanned.setSpan(spanEntity.span, spanEntity.startIndex, spanEntity.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 收集对齐span
                        if (spanEntity.span instanceof AlignmentSpan.Standard) {
                            breakLines.add(spanEntity);
                        }
                        if (spanEntity.span instanceof AbsoluteSizeSpan) {
                            richFontSize = ((AbsoluteSizeSpan) spanEntity.span).getSize();
                        }
                    }
                }

                // 比例和原始 bodySize 都有效时，按比例设置字体大小
                if (LWDataSingleton.getInstance().ratio > 0 && LWDataSingleton.getInstance().bodyOriginalTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (LWDataSingleton.getInstance().bodyOriginalTextSize  * LWDataSingleton.getInstance().ratio));
                }
                // 设置内容
                textView.setText(spanned);


                /*
                 * line_height
                 * 文字放不下时逐步缩小行高，行高不低于1.05时才继续缩小
                 * */
                String line_height = LWDataSingleton.getInstance().line_height;
                if (!TextUtils.isEmpty(line_height)) {
                    hangHeight = Float.parseFloat(line_height);
                    textView.setLineSpacing(0, hangHeight);

                    if (TextUtils.isEmpty("") || !"".equalsIgnoreCase("msoTextArea")) {
                        // Line height shrinks to fit only while isHasMultiStatus is false.
                        if (isHasMultiStatus == false) {
                            adaptHeight();
                        }

                    }
                }

                /*
                 * vertical_align 垂直排列
                 *
                 * */
                String vertical_align = LWDataSingleton.getInstance().vertical_align;
                if (!TextUtils.isEmpty(vertical_align)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    // Clears the vertical RelativeLayout rules so that only the gravity set below
                    // decides vertical placement. removeRule is why NewApi is suppressed.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    // A value other than top, middle or bottom leaves the gravity unchanged.
                    if (vertical_align.equalsIgnoreCase("top")) { //顶部对齐
                        textView.setGravity(Gravity.TOP);
                    } else if (vertical_align.equalsIgnoreCase("middle")) {//中间对齐
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                    } else if (vertical_align.equalsIgnoreCase("bottom")) {//底部对齐
                        textView.setGravity(Gravity.BOTTOM);
                    }

                    textView.setLayoutParams(layoutParams);
                }

            }

            if (!TextUtils.isEmpty(styleDetail.TextBackgroundColor)) {
                try {
                    // Only stored in the inherited textBackgroundColor field; nothing in this
                    // class paints with it.
                    textBackgroundColor = styleDetail.TextBackgroundColor;
                } catch (Exception ignored) {
                }
            }
        }
        // 清空 spanEntities
        LWDataSingleton.getInstance().clearSpans();
    }

    /**
     * 设置字体的html样式
     * `xml source`
     *
     * @param styleDetail
     * @param ratio
     */
    @SuppressLint("NewApi")
    private void setHtmlStyle(Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.TextRangeBean styleDetail, float ratio) {
        if (styleDetail != null) {
            // 设置颜色
            if (!TextUtils.isEmpty(styleDetail.FontColor)) {
                try {
                    // Takes the text between the first "color" and the next semicolon, skipping
                    // the 6 characters of "color:". For example, "color:#FF0000;" gives "#FF0000".
                    // A missing or malformed value is swallowed and the color stays unchanged.
                    int indexStart = styleDetail.Html.indexOf("color");
                    int indexEnd = styleDetail.Html.indexOf(";", indexStart);
                    String colorStr = styleDetail.Html.substring(indexStart + 6, indexEnd);
                    textView.setTextColor(Color.parseColor(colorStr));
                } catch (Exception ignored) {
                }
            }
            String modifyHtml = styleDetail.Html;
            Typeface typeface = null;
            // 设置字体
            if (!TextUtils.isEmpty(styleDetail.Html)) {
                /*html中 <SPAN> 后的连续空格替换为 &nbsp;*/
                if (modifyHtml.contains("<SPAN>        ")) {
                    modifyHtml = modifyHtml.replaceAll("<SPAN>        ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                }else if (modifyHtml.contains("<SPAN>       ")) {
                    modifyHtml = modifyHtml.replaceAll("<SPAN>       ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                } else if (modifyHtml.contains("<SPAN>      ")) {
                    modifyHtml = modifyHtml.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                }
                if (modifyHtml.contains("楷体")) {
                    // The face is loaded from the asset once and cached on the singleton, so later
                    // cells reuse it.
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                        LWDataSingleton.getInstance().kaitiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                    // The font name in the markup is replaced with a Latin family name before the
                    // HTML library parses it.
                    modifyHtml = modifyHtml.replaceAll("楷体", "STKaiti");
                } else if (styleDetail.Html.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                        LWDataSingleton.getInstance().yaheiFace = typeface;
                    }
                    textView.setTypeface(typeface);
                    modifyHtml = modifyHtml.replaceAll("微软雅黑", "Microsoft YaHei");
                }
                // If neither font name occurs, typeface is null here, which gives the TextView its
                // default family.
                textView.setTypeface(typeface);
                // All double quotes are stripped before parsing with the com.zzhoujay HTML
                // library.
                Spanned spanned = com.zzhoujay.html.Html.fromHtml(modifyHtml.replaceAll("\"", ""));
                textView.setText(spanned);
            }
            // 设置文字背景色
            if (!TextUtils.isEmpty(styleDetail.TextBackgroundColor)) {
                try {
                    textBackgroundColor = styleDetail.TextBackgroundColor;
                } catch (Exception ignored) {
                }
            }
            // 加粗
            if (styleDetail.Bold) {
                // These calls overwrite each other in order, so with both flags set the final
                // style is BOLD_ITALIC from the third check.
                textView.setTypeface(typeface, Typeface.BOLD);
            }
            // 斜体
            if (styleDetail.Italic) {
                textView.setTypeface(typeface, Typeface.ITALIC);
            }

            if (styleDetail.Bold && styleDetail.Italic) {
                textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
            }
            // 设置大小
            if (styleDetail.FontSize > 0) {
                // FontSize is scaled by the ratio into pixels; for example 20 at ratio 0.8 gives
                // 16 px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleDetail.FontSize * ratio);
            }

            float LineSpacing = styleDetail.LineSpacing;
            if (!TextUtils.isEmpty(styleDetail.Text)) {
                int lineCount = PPTUtils.countStr(styleDetail.Text, "\r");
                // Line spacing is tightened to 0.7 when the text has at least three carriage
                // returns by PPTUtils.countStr's count and never three in a row.
                if (lineCount >= 3 && !styleDetail.Text.contains("\r\r\r")) {
                    textView.setLineSpacing(0, 0.7f);
                }
            }

            /*
             *  l（left）c（center） r（right）表示水平方向的文本对齐方式；
             *  u（up）m（middle）b（bottom）表示垂直方向的文本对齐方式
             * */
            if (!TextUtils.isEmpty(styleDetail.Align)) {
                // Align picks the horizontal side and Anchor picks top, middle or bottom. An
                // unknown Anchor leaves the gravity untouched, while an empty Anchor sets only the
                // horizontal part.
                if (styleDetail.Align.equals("l")) {
                    if (!TextUtils.isEmpty(styleDetail.Anchor)) {
                        if (styleDetail.Anchor.equals("u"))
                            textView.setGravity(Gravity.TOP | Gravity.LEFT);
                        else if (styleDetail.Anchor.equals("m"))
                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        else if (styleDetail.Anchor.equals("b"))
                            textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    } else {
                        textView.setGravity(Gravity.LEFT);
                    }
                } else if (styleDetail.Align.equals("c")) {
                    if (!TextUtils.isEmpty(styleDetail.Anchor)) {
                        if (styleDetail.Anchor.equals("u"))
                            textView.setGravity(Gravity.TOP | Gravity.CENTER);
                        else if (styleDetail.Anchor.equals("m"))
                            textView.setGravity(Gravity.CENTER);
                        else if (styleDetail.Anchor.equals("b"))
                            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                    } else {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                } else if (styleDetail.Align.equals("r")) {
                    if (!TextUtils.isEmpty(styleDetail.Anchor)) {
                        if (styleDetail.Anchor.equals("u"))
                            textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                        else if (styleDetail.Anchor.equals("m"))
                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        else if (styleDetail.Anchor.equals("b"))
                            textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    } else {
                        textView.setGravity(Gravity.RIGHT);
                    }
                }
            }
        }

    }

    /**
     * Returns true only when all spans share one typefaceDesc value. A span that is not a
     * TypefaceSpan, or any other exception, makes it return false.
     */
    private boolean allTypefaceIsSame(SortedSet<SpanEntity> spans) {
        try {
            Set<String> stringSet = new HashSet<>();
            for (SpanEntity entity : spans) {
                final TypefaceSpan typeSpan = (TypefaceSpan) entity.span;
                stringSet.add(typeSpan.typefaceDesc);
            }
            return stringSet.size() == 1;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Points at the TextView of the most recently built cell; the style methods and adaptHeight
     * all write to it.
     */
    private TextView textView;
    /**
     * Line-spacing multiplier taken from line_height; adaptHeight lowers it step by step.
     */
    public float hangHeight;
    /**
     * When true, setRichStyle skips adaptHeight; this class only reads it.
     */
    public boolean isHasMultiStatus;
    /**
     * Size in pixels of the last AbsoluteSizeSpan applied by setRichStyle.
     */
    public int richFontSize;

    /**
     * 行高自适应
     */
    private void adaptHeight() {
        // Captured in a final local, because the textView field moves on to the next cell before
        // the posted runnable runs.
        final TextView view = textView;
        view.post(new Runnable() {
            // The runnable keeps its own copy of the spacing, so each repost continues from the
            // last reduced value.
            private float lineHeight = hangHeight;

            @Override
            public void run() {
                int textViewMeasuredHeight = view.getMeasuredHeight();
                int thisMeasuredHeight = getMeasuredHeight();
                // Runs after layout, when measured sizes exist. While the text view is at least as
                // tall as this whole table view, spacing drops by 0.05 and the check is posted
                // again. For example, 1.2 steps through about 1.15, 1.1 and 1.05 to 1.0 and then
                // stops. A zero measured height ends the loop at once.
                if (textViewMeasuredHeight > 0 && thisMeasuredHeight > 0 && textViewMeasuredHeight >= thisMeasuredHeight) {
                    if (lineHeight >= 1.05f) {
                        lineHeight = lineHeight - 0.05f;
                        hangHeight = lineHeight;
                        view.setLineSpacing(0, lineHeight);
                        view.post(this);
                    }
                }
            }
        });
    }

    private void calculationBorder(List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn> columns, List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow> rows, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        //左侧上顶点+左侧底点
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean leftBorder = cell.LeftBorder;
        setBorderPathEffect(leftBorder);
        // The left and top edges start at the running offset of the cell's first column and row.
        // The right edge is then derived from the top edge's end, and the bottom edge from the
        // left edge's end. For example, column offset 20, row offset 30, width 75 and height 45
        // give corners at (20, 30) and (95, 75).
        leftBorder.startX = columns.get(cell.ColumnIndex).accumulation;
        leftBorder.startY = rows.get(cell.RowIndex).accumulation;
        leftBorder.endX = leftBorder.startX;
        leftBorder.endY = leftBorder.startY + cell.height;

        //头部左侧+头部右侧
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean topBorder = cell.TopBorder;
        setBorderPathEffect(topBorder);
        topBorder.startX = columns.get(cell.ColumnIndex).accumulation;
        topBorder.startY = rows.get(cell.RowIndex).accumulation;
        topBorder.endX = topBorder.startX + cell.width;
        topBorder.endY = topBorder.startY;

        //右侧顶部+右侧底部
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean rightBorder = cell.RightBorder;
        setBorderPathEffect(rightBorder);
        rightBorder.startX = topBorder.endX;
        rightBorder.startY = topBorder.endY;
        rightBorder.endX = rightBorder.startX;
        rightBorder.endY = rightBorder.startY + cell.height;

        //底部左侧+底部右侧
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean bottomBorder = cell.BottomBorder;
        setBorderPathEffect(bottomBorder);
        bottomBorder.startX = leftBorder.endX;
        bottomBorder.startY = leftBorder.endY;
        bottomBorder.endX = bottomBorder.startX + cell.width;
        bottomBorder.endY = bottomBorder.startY;
    }

    /**
     * 计算跨行单元格的高度
     *
     * @param rowIndex 起始行
     * @param rowSpan  跨行数
     */
    private double getBorderHeight(int rowIndex, int rowSpan) {
        // Adds the heights of rows rowIndex through rowIndex + rowSpan - 1. For example, rows 30,
        // 20 and 25 with rowIndex 1 and rowSpan 2 give 45. A span past the last row makes List.get
        // throw.
        double temp = 0;
        for (int i = rowIndex; i < rowSpan + rowIndex; i++) {
            Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow row = extensionStyle.Rows.get(i);
            temp += row.Height;
        }
        return temp;
    }

    /***
     * 计算单元格的宽度
     *
     * @param colIndex //[40, 50, 100, 40],
     *                 colIndex=0 colSpan= 2 => width= 90
     * @param colSpan
     */
    private double getBorderWidth(int colIndex, int colSpan) {
        // Same summation over columns. Because it runs after scaling, the result is in view
        // pixels.
        double width = 0;
        for (int i = colIndex; i < colIndex + colSpan; i++) {
            Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn column = extensionStyle.Columns.get(i);
            width += column.Width;
        }
        return width;
    }

    /**
     * 用于计算点线间的距离
     *
     * @param bb
     */
    private void setBorderPathEffect(Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean bb) {
        // Style is a comma list of dash and gap lengths in units of the border width. For example,
        // "4,2" with Width 1.5 at ratio 2 gives intervals 12 and 6. A single value gives a zero
        // pattern, and an empty Style leaves dashPathEffect as it was.
        if (!TextUtils.isEmpty(bb.Style)) {
            String[] split = bb.Style.split(",");
            if (split.length >= 2) {
                float[] values = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    double v = Double.parseDouble(split[i]);
                    values[i] = (float) (v * bb.Width * ratio);
                }
                bb.dashPathEffect = new DashPathEffect(values, 0);
            } else {
                bb.dashPathEffect = new DashPathEffect(new float[]{0, 0}, 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (extensionStyle == null || extensionStyle.Columns == null || extensionStyle.Rows == null)
            return;
        // All backgrounds are filled before any border is stroked, so no later cell fill can cover
        // a neighbour's border line.
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // Dash effects must not shape the fills, so the effect is cleared before this pass.
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow row : extensionStyle.Rows) {
            List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell> cells = row.Cells;
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell : cells) {
                drawCellBackground(canvas, cell);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        // Miter join and butt caps keep line ends square, so segments that meet at a cell corner
        // butt together without rounded overhang.
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.BUTT);

        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow row : extensionStyle.Rows) {
            List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell> cells = row.Cells;
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell : cells) {
                drawBorder(canvas, cell);
            }
        }
    }

    /**
     * 绘制单元格的背景
     *
     * @param canvas
     * @param cell
     */
    private void drawCellBackground(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        double startX = cell.LeftBorder.startX;
        double startY = cell.LeftBorder.startY;
        double width = cell.width;
        double height = cell.height;

        /*
         * 透明度*/
        if (cell.GradualChangeBackground != null && cell.GradualChangeBackground.size() > 0) {
            // Only the first gradient entry is used. Its colour is set before the alpha because
            // setColor also replaces the alpha. An Opacity of 0.5 gives alpha 127.
            Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.GradualChangeBackgroundBean gradualChangeBackgroundBean = cell.GradualChangeBackground.get(0);
            if (!TextUtils.isEmpty(gradualChangeBackgroundBean.GradualChangeColor)) {
                paint.setColor(Color.parseColor(gradualChangeBackgroundBean.GradualChangeColor));// 渐变前色
                if (cell.TextRange != null) {
                    paint.setAlpha((int) (cell.TextRange.Opacity * 255));
                }
            } else {
                paint.setAlpha(255);
                paint.setColor(0xfff);
            }
        }
        // The extra 0.5 px on the right and bottom overlaps the next cell, so rounding leaves no
        // hairline gap between fills.
        canvas.drawRect((float) startX, (float) startY, (float) (startX + width + 0.5), (float) (startY + height + 0.5), paint);
    }


    /**
     * 绘制单元格的边框
     *
     * @param canvas
     * @param cell
     */
    private void drawBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        // Each cell draws its own top and left edges. Right and bottom edges are drawn only on the
        // last column and row, so an edge shared by two cells is stroked once, as the left or top
        // of the later cell.
        drawTopBorder(canvas, cell);
        drawLeftBorder(canvas, cell);
        if (cell.ColumnIndex + cell.ColumnSpan == extensionStyle.Columns.size())
            drawBorder(canvas, cell.RightBorder);

        if (cell.RowIndex + cell.RowSpan == extensionStyle.Rows.size())
            drawBorder(canvas, cell.BottomBorder);
    }

    private void drawTopBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        // A cell spanning several columns below the first row draws its top edge piece by piece
        // along the bottoms of the cells above. When the cell above starts in an earlier column,
        // this cell's own top style is used for that piece.
        if (cell.ColumnSpan > 1 && cell.RowIndex > 0) {
            double startX = cell.TopBorder.startX;
            final double endX = cell.TopBorder.endX;
            for (int i = 0; i < cell.ColumnSpan; i++) {
                String key = String.format("%s-%s", cell.ColumnIndex + i, cell.RowIndex - 1);
                Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell upCell = cellCoordinateMap.get(key);

                if (upCell != null) {
                    Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean bb = upCell.BottomBorder;
                    if (cell.ColumnIndex > upCell.ColumnIndex)
                        bb = cell.TopBorder;
                    paint.setStrokeWidth(bb.Width * ratio);
                    paint.setColor(Color.parseColor(bb.BorderBrush));
                    if (bb.dashPathEffect != null) {
                        paint.setPathEffect(bb.dashPathEffect);
                    } else {
                        paint.setPathEffect(null);
                    }
                    // Each piece ends at the nearer of the upper cell's bottom end and this cell's
                    // right edge, and the next piece starts there. When the same upper cell comes
                    // up again for a later column, the piece has zero length.
                    double endX2 = upCell.BottomBorder.endX > endX ? endX : upCell.BottomBorder.endX;
                    drawLineByPath(canvas, (float) startX, (float) (upCell.BottomBorder.startY), (float) (endX2), (float) (upCell.BottomBorder.endY));
                    startX = endX2;
                }

            }
        } else {
            drawBorder(canvas, cell.TopBorder);
        }
    }

    private void drawLeftBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        // Mirror of drawTopBorder for a cell spanning rows that is not in the first column: the
        // left edge follows the right edges of the cells to its left, each piece ending at the
        // nearer bottom.
        if (cell.RowSpan > 1 && cell.ColumnIndex > 0) {
            double startY = cell.LeftBorder.startY;
            final double endY = cell.LeftBorder.endY;
            for (int i = 0; i < cell.RowSpan; i++) {
                String key = String.format("%s-%s", cell.ColumnIndex - 1, cell.RowIndex + i);
                Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell leftCell = cellCoordinateMap.get(key);
                if (leftCell != null) {
                    Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean bb = leftCell.RightBorder;
                    if (cell.RowIndex > leftCell.RowIndex)
                        bb = cell.LeftBorder;
                    paint.setStrokeWidth(bb.Width * ratio);
                    paint.setColor(Color.parseColor(bb.BorderBrush));
                    if (bb.dashPathEffect != null) {
                        paint.setPathEffect(bb.dashPathEffect);
                    } else {
                        paint.setPathEffect(null);
                    }
                    double endY2 = leftCell.RightBorder.endY > endY ? endY : leftCell.RightBorder.endY;
                    drawLineByPath(canvas, (float) (leftCell.RightBorder.startX), (float) startY, (float) (leftCell.RightBorder.endX), (float) endY2);
                    startY = endY2;
                }
            }
        } else {
            drawBorder(canvas, cell.LeftBorder);
        }
    }

    private void drawBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean bb) {
        // Stroke width scales with the ratio, and a BorderBrush string that Color.parseColor
        // cannot read throws.
        paint.setStrokeWidth(bb.Width * ratio);
        paint.setColor(Color.parseColor(bb.BorderBrush));
        if (bb.dashPathEffect != null) {
            paint.setPathEffect(bb.dashPathEffect);
        } else {
            paint.setPathEffect(null);
        }
        drawLineByPath(canvas, (float) (bb.startX), (float) (bb.startY), (float) (bb.endX), (float) (bb.endY));
    }

    private void drawLineByPath(Canvas canvas, float startX, float startY, float endX, float endY) {
        // Reset drops the previous segment, so each call strokes exactly one straight line with
        // the current paint settings.
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);
    }
}
