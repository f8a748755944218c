/*
 * Handles paragraph elements. On open it starts a new line when text already exists, and opens an
 * alignment mark taken from the paragraph's text-align or else the body's. It also stores line
 * height and alignment in LWDataSingleton and opens marks for family, size, weight, style,
 * underline and color. On close it converts each mark of its own nested classes into an Android
 * span, then closes the alignment. Each span is recorded through HtmlTag's end as a range in the
 * singleton's span set. Unlike BodyTag, family and size become marks for this paragraph rather
 * than document-wide values.
 */
package com.pelbelor.courseware.diyhtml;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.pelbelor.courseware.mytype.TypefaceSpan;

import org.xml.sax.Attributes;

public class PTag extends HtmlTag {
    public PTag(Context context) {
        super(context);
    }
    public PTag(Context context, TextWholeStyleEntity textWholeStyleEntity) {
        super(context);
    }
    @Override
    public void startHandleTag(Editable output, Attributes attributes) {
        // The newline is appended before any mark is opened, so all of this paragraph's marks
        // start after it; for example text "abc" becomes "abc\n" and the marks sit at 4.
        startBlockElement(output, attributes, 0);

        String style = attributes.getValue("", "style");
        String line_height = attributes.getValue("", "line-height");
        if (!TextUtils.isEmpty(line_height)){
            LWDataSingleton.getInstance().line_height=line_height;
        }
        String vertical_align = attributes.getValue("", "vertical-align");
        if (!TextUtils.isEmpty(vertical_align)){
            LWDataSingleton.getInstance().vertical_align=vertical_align;
        }
        // This value is stored in horizontal_align, while body_horizontal_align stays as the
        // fallback that startBlockElement reads.
        String text_algin = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(text_algin)){
            LWDataSingleton.getInstance().horizontal_align=text_algin;
        }
        String fontfamily=attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(fontfamily)) {
            // "Arial" becomes WRYH; a value containing WRYH or HWKT is passed on whole, and the
            // close step checks it only for HWKT.
            String typefacestr = WRYH;
            if(fontfamily.contains(HWKT)||fontfamily.contains(WRYH)){
                typefacestr = fontfamily;
            }
            start(output, new TypefaceSpanEntity(typefacestr));
        }
        String fontsize=attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(fontsize)) {
            // The value is a number, optionally followed by "px"; any other value is ignored.
            try {
                // "18px" and "18PX" both parse as 18.0; "1.2em" throws and opens no size mark.
                double originalTextSize = Double.parseDouble(fontsize.trim().replaceFirst("(?i)px$", "").trim());
                start(output, new FontSizeEntitiy(originalTextSize));
            } catch (NumberFormatException e) {
            }
        }
        String fontweight=attributes.getValue("", "font-weight");
        if (!TextUtils.isEmpty(fontweight)) {
            start(output, new FontWeightEntitiy(fontweight));
        }
        String fontstyle=attributes.getValue("", "font-style");
        if (!TextUtils.isEmpty(fontstyle)) {
            start(output, new FontStyleEntitiy(fontstyle));
        }
        String decoration = attributes.getValue("", "text-decoration");
        // Any non-empty value other than "none" underlines.
        if (!TextUtils.isEmpty(decoration) && !"none".equalsIgnoreCase(decoration.trim())) {
            start(output, new UnderlineSpanEntity());
        }

        String color = attributes.getValue("", "color");
        if(!TextUtils.isEmpty(color)){
            start(output, new ForegroundColorSpanEntity(color));
        }
    }
    @Override
    public void endHandleTag(Editable output) {
        TypefaceSpanEntity typefaceEntity = getLast(output, TypefaceSpanEntity.class);
        if (typefaceEntity != null) {
            // The yahei face is loaded from assets on first use and cached in the singleton; it is
            // loaded before the HWKT check, even when HWKT is chosen.
            Typeface typeface = LWDataSingleton.getInstance().yaheiFace;
            String typefaceStr = WRYH;
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                LWDataSingleton.getInstance().yaheiFace=typeface;
            }
            // Any family containing HWKT selects the face loaded from fonts/lora/Lora-Regular.ttf,
            // which is also cached; every other family keeps the yahei face.
            if(!TextUtils.isEmpty(typefaceEntity.typeface)&&typefaceEntity.typeface.contains(HWKT)) {
                typeface = LWDataSingleton.getInstance().kaitiFace;
                typefaceStr = HWKT;
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                    LWDataSingleton.getInstance().kaitiFace=typeface;
                }
            }
            end(output, TypefaceSpanEntity.class, new TypefaceSpan(typeface,typefaceStr));
        }

        FontSizeEntitiy fontSizeEntitiy = getLast(output, FontSizeEntitiy.class);
        if (fontSizeEntitiy != null) {
            double font_size=fontSizeEntitiy.font_size;
            int newfontsize=0;
            // A positive ratio scales the size, and the cast truncates: 18 with ratio 0.75 gives
            // 13.5, recorded as 13. Ratio 0 records 18.
            float ratio = LWDataSingleton.getInstance().ratio;
            if(ratio>0) {
                newfontsize=(int)(font_size *ratio);
                end(output, FontSizeEntitiy.class, new AbsoluteSizeSpan(newfontsize));
            }
            else{  newfontsize=(int)font_size;
                end(output, FontSizeEntitiy.class, new AbsoluteSizeSpan(newfontsize));
        }
        }
        FontWeightEntitiy weightEntitiy = getLast(output, FontWeightEntitiy.class);
        if (weightEntitiy != null) {
            // Weights other than normal and bold, such as "600", give style 0, the same as
            // Typeface.NORMAL.
            int style = 0;
            if (!TextUtils.isEmpty(weightEntitiy.weight)) {
                if (weightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_NORMAL)) {
                    style = Typeface.NORMAL;
                } else if (weightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_BOLD)) {
                    style = Typeface.BOLD;
                }
            }
            end(output, FontWeightEntitiy.class, new StyleSpan(style));
        }
        FontStyleEntitiy fontStyleEntitiy = getLast(output, FontStyleEntitiy.class);
        if (fontStyleEntitiy != null){
            // Only italic maps to ITALIC; other values record style 0.
            int style = 0;
            if (!TextUtils.isEmpty(fontStyleEntitiy.style_value)) {
                if (fontStyleEntitiy.style_value.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
                    style = Typeface.ITALIC;
                }
            }
            end(output, FontStyleEntitiy.class, new StyleSpan(style));
        }
        UnderlineSpanEntity underlineSpanEntity = getLast(output, UnderlineSpanEntity.class);
        if(underlineSpanEntity!=null){
            end(output, UnderlineSpanEntity.class, new UnderlineSpan());
        }
        ForegroundColorSpanEntity foregroundColorSpanEntity = getLast(output, ForegroundColorSpanEntity.class);
        if (foregroundColorSpanEntity != null) {
            // parseColor throws IllegalArgumentException on a color string it cannot read; such a
            // color is dropped.
            try {
                end(output, ForegroundColorSpanEntity.class,
                        new ForegroundColorSpan(Color.parseColor(foregroundColorSpanEntity.text_color)));
            } catch (IllegalArgumentException e) {
                // Color.parseColor throws before end runs, so the mark remains; it is removed here
                // so that a later getLast does not reuse it.
                output.removeSpan(foregroundColorSpanEntity);
            }
        }
        // Alignment closes last, after the paragraph's text has reached its final length.
        endBlockElement(output);
    }

    private void startBlockElement(Editable output, Attributes attributes, int nl) {
        if (output.length() > 0) {
            output.append("\n");
        }

        // The paragraph's own text-align wins. When it is absent, the body's value stored by
        // BodyTag is used; for example, a body with center and a p without text-align is centered.
        String h_algin = LWDataSingleton.getInstance().body_horizontal_align;
        String text_algin = attributes.getValue("", "text-align");
        if (TextUtils.isEmpty(text_algin))
            text_algin = h_algin;
        // Values other than left, right and center, such as justify, open no alignment mark here.
        if (!TextUtils.isEmpty(text_algin)) {
            // right maps to ALIGN_OPPOSITE and left to ALIGN_NORMAL, which are the line's end and
            // start in left-to-right text.
            if (text_algin.equalsIgnoreCase("right"))
                start(output, new Alignment(Layout.Alignment.ALIGN_OPPOSITE));
            else {
                if (text_algin.equalsIgnoreCase("left")) {
                    start(output, new Alignment(Layout.Alignment.ALIGN_NORMAL));
                } else {
                    if (text_algin.equalsIgnoreCase("center"))
                        start(output, new Alignment(Layout.Alignment.ALIGN_CENTER));
                }

            }
        }
    }

    private void endBlockElement(Editable output) {
        Alignment a = getLast(output, Alignment.class);
        if (a != null) {
            end(output, Alignment.class, new AlignmentSpan.Standard(a.mAlignment));
        }
    }

    /**
     * This private mark carries the chosen Layout.Alignment from open to close; because it is
     * private, only this class creates it or looks it up.
     */
    private static class Alignment {
        public Alignment(Layout.Alignment alignment) {
            mAlignment = alignment;
        }

        private Layout.Alignment mAlignment;
    }

    /**
     * These marks are PTag's own classes, distinct from BodyTag's classes of the same names, so a
     * paragraph close matches only marks that a PTag opened.
     */
    public static class TypefaceSpanEntity {
        public  String typeface;
        public TypefaceSpanEntity(String typeface){
            this.typeface = typeface;
        }
    }
    public static class FontSizeEntitiy {
        public double font_size ;
        public FontSizeEntitiy(double font_size){
            this.font_size = font_size;
        }
    }
    public static class FontWeightEntitiy {
        public String weight ;
        public FontWeightEntitiy(String weight){
            this.weight = weight;
        }
    }
    public static class FontStyleEntitiy {
        public String style_value ;
        public FontStyleEntitiy(String style_value){
            this.style_value = style_value;
        }
    }
    public static class ForegroundColorSpanEntity {
        public String text_color;

        public ForegroundColorSpanEntity(String color) {
            text_color = color;
        }
    }

    public static class UnderlineSpanEntity {
    }

    private static class TabStopSpanEntity {

    }
}
