/*
 * Turns the style attributes of an HTML span tag into Android text spans while HTML is parsed into
 * an Editable. startHandleTag reads each attribute on the opening tag and hands start a small
 * marker object that records the raw value. On the closing tag, endHandleTag looks up each marker
 * kind with getLast and passes end the matching real span: typeface, absolute size, bold, italic,
 * underline or color. Line height and the two alignments are not spans; they go into the shared
 * LWDataSingleton, which also caches the loaded typefaces and supplies the size ratio.
 */
package com.pelbelor.courseware.diyhtml;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.pelbelor.courseware.mytype.TypefaceSpan;

import org.xml.sax.Attributes;

public class SpanDiyTag extends HtmlTag {

    public SpanDiyTag(Context context) {
        super(context);
    }

    public SpanDiyTag(Context context,TextWholeStyleEntity textWholeStyleEntity) {
        super(context);
    }

    @Override
    public void startHandleTag(Editable output, Attributes attributes) {
        attributes.getValue("", "style");
        // The whole-text layout values are written to the singleton only when present, so a span
        // without them leaves whatever an earlier span stored.
        String lineHeight = attributes.getValue("", "line-height");
        if (!TextUtils.isEmpty(lineHeight)){
            LWDataSingleton.getInstance().line_height = lineHeight;
        }
        String verticalAlign = attributes.getValue("", "vertical-align");
        if (!TextUtils.isEmpty(verticalAlign)){
            LWDataSingleton.getInstance().vertical_align = verticalAlign;
        }
        String horizontalAlign = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(horizontalAlign)){
            LWDataSingleton.getInstance().horizontal_align = horizontalAlign;
        }
        String fontFamily = attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(fontFamily)) {
            // A family that names neither known font falls back to WRYH, so the marker always
            // holds a string containing WRYH or HWKT.
            if (!fontFamily.contains(WRYH) && !fontFamily.contains(HWKT) ) {
                fontFamily = WRYH;
            }
            start(output, new TypefaceSpanEntity(fontFamily));
        }
        String fontSizeStr = attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(fontSizeStr)) {
            // font-size is a number such as 16, optionally followed by "px"; any other value is
            // ignored. It is parsed when the tag opens.
            try {
                double fontSize = Double.parseDouble(fontSizeStr.trim().replaceFirst("(?i)px$", "").trim());
                start(output, new FontSizeEntitiy(fontSize));
            } catch (NumberFormatException e) {
            }
        }
        String fontWeight = attributes.getValue("", "font-weight");//加粗标签
        if (!TextUtils.isEmpty(fontWeight)) {
            start(output, new FontWeightEntitiy(fontWeight));
        }
        String fontStyle = attributes.getValue("", "font-style");//倾斜标签
        if (!TextUtils.isEmpty(fontStyle)) {
            start(output, new FontStyleEntitiy(fontStyle));
        }
        // Any non-empty text-decoration value other than "none" gives an underline.
        String textDecoration = attributes.getValue("", "text-decoration");//下划线标签
        if (!TextUtils.isEmpty(textDecoration) && !"none".equalsIgnoreCase(textDecoration.trim())) {
            start(output, new UnderlineSpanEntity());
        }
        String color = attributes.getValue("", "color");
        if (!TextUtils.isEmpty(color)) {
            start(output, new ForegroundColorSpanEntity(color));
        }
    }

    @Override
    public void endHandleTag(Editable output) {
        // The WRYH typeface is loaded from assets once and cached in the singleton. It is loaded
        // even when the marker asks for HWKT, which then switches to its own cached face.
        TypefaceSpanEntity typefaceSpanEntity = getLast(output, TypefaceSpanEntity.class);
        if (typefaceSpanEntity != null) {
            Typeface yaheiFace = LWDataSingleton.getInstance().yaheiFace;
            String     typefaceStr = WRYH;
            if (yaheiFace == null) {
                yaheiFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                LWDataSingleton.getInstance().yaheiFace = yaheiFace;
            }
            if (!TextUtils.isEmpty(typefaceSpanEntity.typeface) && typefaceSpanEntity.typeface.contains(HWKT) ) {
                typefaceStr = HWKT;
                yaheiFace= LWDataSingleton.getInstance().kaitiFace;
                if (yaheiFace == null) {
                    yaheiFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                    LWDataSingleton.getInstance().kaitiFace = yaheiFace;
                }
            }
            end(output, TypefaceSpanEntity.class, new TypefaceSpan(yaheiFace, typefaceStr));
        }
        // Example: font-size 15 with ratio 1.5 gives (int)22.5 = 22. With a ratio of 0 or below,
        // the parsed size is used unscaled and only truncated, so 15.9 becomes 15.
        FontSizeEntitiy fontSizeEntity = getLast(output, FontSizeEntitiy.class);
        if (fontSizeEntity != null) {
            double fontSize = fontSizeEntity.font_size;
            float ratio = LWDataSingleton.getInstance().ratio;
            if (ratio>0){
                fontSize = (int)(fontSize * ratio);
            }
            end(output, FontSizeEntitiy.class, new AbsoluteSizeSpan((int) fontSize));
        }
        // Only a weight equal, ignoring case, to FONT_WEIGHT_BOLD yields bold. Every other value,
        // including FONT_WEIGHT_NORMAL, still ends the marker, but with a normal StyleSpan.
        FontWeightEntitiy fontWeightEntitiy = getLast(output, FontWeightEntitiy.class);
        if (fontWeightEntitiy != null) {
            int     fontWeight = Typeface.NORMAL;
            if (!TextUtils.isEmpty(fontWeightEntitiy.weight)) {
                if (fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_NORMAL)) {
                    fontWeight = Typeface.NORMAL;
                } else if (fontWeightEntitiy.weight.equalsIgnoreCase(FONT_WEIGHT_BOLD)) {
                    fontWeight = Typeface.BOLD;
                }
            }
            end(output, FontWeightEntitiy.class, new StyleSpan(fontWeight));
        }
        // The same rule holds for style: only FONT_STYLE_ITALIC gives italic, and anything else
        // gives a normal StyleSpan.
        FontStyleEntitiy fontStyleEntitiy = getLast(output, FontStyleEntitiy.class);
        if (fontStyleEntitiy != null) {
            int     fontStyle = Typeface.NORMAL;
            if (!TextUtils.isEmpty(fontStyleEntitiy.style_value)) {
                if (fontStyleEntitiy.style_value.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
                    fontStyle = Typeface.ITALIC;
                }
            }
            end(output, FontStyleEntitiy.class, new StyleSpan(fontStyle));
        }
        // The underline marker carries no value; its presence alone produces the span.
        UnderlineSpanEntity underlineSpanEntity = getLast(output, UnderlineSpanEntity.class);
        if (underlineSpanEntity != null) {
            end(output, UnderlineSpanEntity.class, new UnderlineSpan());
        }
        ForegroundColorSpanEntity foregroundColorSpanEntity = getLast(output, ForegroundColorSpanEntity.class);
        if (foregroundColorSpanEntity != null) {
            // text_color must be in a form Color.parseColor accepts, such as #RRGGBB; any other
            // color is dropped.
            try {
                end(output, ForegroundColorSpanEntity.class, new ForegroundColorSpan(Color.parseColor(foregroundColorSpanEntity.text_color)));
            } catch (IllegalArgumentException e) {
                // The marker found by getLast is removed, so no placeholder object is left
                // attached to the text.
                output.removeSpan(foregroundColorSpanEntity);
            }
        }
    }

    /**
     * Marker for a requested font family, already reduced at open time to a value containing WRYH
     * or HWKT.
     */
    public static class TypefaceSpanEntity {

        public TypefaceSpanEntity(String typeface) {
            this.typeface = typeface;
        }

        public String typeface;
    }

    /**
     * Marker holding the parsed font size before the singleton ratio is applied.
     */
    public static class FontSizeEntitiy {
        public FontSizeEntitiy(double font_size) {
            this.font_size = font_size;
        }

        public double font_size;
    }

    /**
     * Marker holding the raw font-weight text, compared against the weight constants when the tag
     * closes.
     */
    public static class FontWeightEntitiy {
        public FontWeightEntitiy(String weight) {
            this.weight = weight;
        }

        public String weight;
    }

    /**
     * Marker holding the raw font-style text, checked against FONT_STYLE_ITALIC when the tag
     * closes.
     */
    public static class FontStyleEntitiy {
        public FontStyleEntitiy(String style_value) {
            this.style_value = style_value;
        }

        public String style_value;
    }

    public static class UnderlineSpanEntity {

    }

    /**
     * Marker holding the raw color text; it is parsed only when the tag closes, where a bad value
     * drops it.
     */
    public static class ForegroundColorSpanEntity {
        public ForegroundColorSpanEntity(String text_color) {
            this.text_color = text_color;
        }

        public String text_color;
    }
}
