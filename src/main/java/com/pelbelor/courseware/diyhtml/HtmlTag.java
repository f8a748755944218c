/*
 * Base class for tag handlers: a subclass opens a zero-length mark object when a tag starts. When
 * the tag ends, it finds the latest mark of a class and records the span that replaces it in
 * LWDataSingleton, covering the range from the mark's position to the current end of the text.
 * Marks are told apart only by their class, so the close step depends on getLast.
 */
package com.pelbelor.courseware.diyhtml;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;

import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

public abstract class HtmlTag {


    public abstract void startHandleTag(Editable output, Attributes attributes);


    public abstract void endHandleTag(Editable output);


    private Context context;

    public HtmlTag(Context context){
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected String FONT_STYLE_ITALIC="italic";
    protected String FONT_STYLE_NORMAL="normal";
    protected String FONT_WEIGHT_BOLD="bold";
    protected String FONT_WEIGHT_NORMAL="normal";

    protected String WRYH = "黑";
    protected String HWKT = "楷";
    protected List<String> FONT_FAMILY_LIST= Arrays.asList(new String[]{WRYH, HWKT});

    /**
     * Returns null when no span of kind lies in the text, otherwise the last one getSpans returns.
     */
    public static <T> T getLast(Spanned text, Class<T> kind) {
        T[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }
    protected void start(Editable text, Object mark) {
        int len = text.length();
        // SPAN_MARK_MARK keeps the zero-length mark where it was set while text is appended after
        // it, so getSpanStart later reports where the tag opened.
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }
    protected  void end(Editable text, Class kind,
                       Object repl) {
        Object obj = getLast(text, kind);
        if (obj != null) {
            setSpanFromMark(text, obj, repl);
        }
    }
    protected void setSpanFromMark(Spannable text, Object mark, Object... spans) {
        int where = text.getSpanStart(mark);

        text.removeSpan(mark);

        int len = text.length();

        // An empty range, as with an element that holds no text, records nothing. For example, a
        // mark at 10 with text length 25 records each span over 10 to 25.
        if (where != len) {
            for (Object span : spans) {
                // the last four characters of the text are recorded with the span
                String start_text="";
                try{
                    if(text.length()>=4)
                        start_text=text.subSequence(text.length()-4, text.length()).toString();
                }catch (Exception e){
                }

                SpanEntity  spanEntity=new SpanEntity(span,where,len,start_text);
                LWDataSingleton.getInstance().addSpan(
                        spanEntity
                );
            }
        }
    }
}
