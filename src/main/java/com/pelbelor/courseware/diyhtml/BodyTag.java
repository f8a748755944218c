/*
 * Handles the body element: on open it copies document-wide settings (line height, vertical and
 * horizontal alignment, font family and base size) into LWDataSingleton, and drops zero-length
 * marks for weight, style, underline and color at the current end of the text. On close it turns
 * each open mark into a concrete Android span. Those spans are not set on the Editable. Instead,
 * HtmlTag's end and setSpanFromMark record each span with its character range in the singleton's
 * spanEntities. startHandleTag must run before endHandleTag for the same element, because the
 * close step finds marks only by their class.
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

public class BodyTag extends HtmlTag {
    public BodyTag(Context context) {
        super(context);
    }
    public BodyTag(Context context, TextWholeStyleEntity textWholeStyleEntity) {
        super(context);
    }


    /**
     * The mark classes nested here are distinct from PTag's classes of the same names, so a body
     * close never picks up a paragraph's marks, and the reverse holds too.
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


    @Override
    public void startHandleTag(Editable output, Attributes attributes) {
        String style = attributes.getValue("", "style");
        String line_height = attributes.getValue("", "line-height");
        if (!TextUtils.isEmpty(line_height)){
            LWDataSingleton.getInstance().line_height=line_height;
        }
        String vertical_align = attributes.getValue("", "vertical-align");
        if (!TextUtils.isEmpty(vertical_align)){
            LWDataSingleton.getInstance().vertical_align=vertical_align;
        }
        // text-align goes to body_horizontal_align, which PTag reads as the fallback alignment for
        // every paragraph that has no text-align of its own.
        String text_algin = attributes.getValue("", "text-align");
        if (!TextUtils.isEmpty(text_algin)){
            LWDataSingleton.getInstance().body_horizontal_align=text_algin;
        }
        String fontfamily=attributes.getValue("", "font-family");
        if (!TextUtils.isEmpty(fontfamily)) {
            // The family falls back to WRYH unless the value contains WRYH or HWKT; for example
            // "Arial" is stored as WRYH, while a value containing HWKT is kept whole.
            String typefacestr = WRYH;
            if(fontfamily.contains(HWKT)||fontfamily.contains(WRYH)){
                typefacestr = fontfamily;
            }
            LWDataSingleton.getInstance().bodyTypeFace = typefacestr;
        }
        String fontsize=attributes.getValue("", "font-size");
        if (!TextUtils.isEmpty(fontsize)) {
            // font-size is a number, optionally followed by "px"; any other value that parseDouble
            // rejects is ignored.
            try {
                double originalTextSize = Double.parseDouble(fontsize.trim().replaceFirst("(?i)px$", "").trim());
                LWDataSingleton.getInstance().bodyOriginalTextSize=originalTextSize;
            } catch (NumberFormatException e) {
                // keep the previous document-wide size
            }
        }
        // Weight, style, underline and color are opened as marks at the current text length, so
        // their spans cover whatever text is appended before endHandleTag runs.
        String fontweight=attributes.getValue("", "font-weight");
        if (!TextUtils.isEmpty(fontweight)) {
            start(output, new FontWeightEntitiy(fontweight));
        }
        String fontstyle=attributes.getValue("", "font-style");
        if (!TextUtils.isEmpty(fontstyle)) {
            start(output, new FontStyleEntitiy(fontstyle));
        }
        String decoration = attributes.getValue("", "text-decoration");
        // Any non-empty text-decoration other than "none" opens an underline mark.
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
        // startHandleTag opens no TypefaceSpanEntity or FontSizeEntitiy mark, so these two
        // branches act only if a mark of one of these classes is already in the text.
        TypefaceSpanEntity typefaceEntity = getLast(output, TypefaceSpanEntity.class);
        if (typefaceEntity != null) {
            // The yahei face is loaded from assets once and cached in the singleton; it is loaded
            // even when the HWKT face is chosen afterwards.
            Typeface typeface = LWDataSingleton.getInstance().yaheiFace;
            String typefaceStr = WRYH;
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                LWDataSingleton.getInstance().yaheiFace=typeface;
            }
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
            // A positive ratio scales the size, and the cast truncates: 15 with ratio 1.3 gives
            // 19.5, recorded as 19. With ratio 0, as after clearSpans, 15 stays 15.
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
            // Any weight other than normal or bold, such as "700", leaves style at 0, which is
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
            // Only italic gives ITALIC; "normal" or "oblique" records a StyleSpan with style 0.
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
            // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name, and throws
            // IllegalArgumentException on anything else; such a color is dropped.
            try {
                end(output, ForegroundColorSpanEntity.class,
                        new ForegroundColorSpan(Color.parseColor(foregroundColorSpanEntity.text_color)));
            } catch (IllegalArgumentException e) {
                // parseColor throws before end runs, so the mark is still in the text and must be
                // removed here; otherwise a later getLast for this class would find it.
                output.removeSpan(foregroundColorSpanEntity);
            }
        }
    }
}
