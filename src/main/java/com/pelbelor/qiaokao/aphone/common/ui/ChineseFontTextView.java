/*
 * Replaces the view's typeface at construction with one loaded through EyeShieldManager from a
 * font asset, picked by the textStyle attribute. Both constructors call applyCustomFont after the
 * superclass has read its attributes, so the loaded typeface overrides any typeface set in XML.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * attrs may be null, in which case the normal text style is used. There is no constructor without an
 * AttributeSet.
 */
public class ChineseFontTextView extends AppCompatTextView {

    /**
     * Namespace used to look up the platform textStyle attribute by name.
     */
    public static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public ChineseFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public ChineseFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    /**
     * Only a textStyle written directly on the view's XML element is seen. A value coming from a
     * style or theme falls back to NORMAL, as does a null attrs.
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        // 通过AttributeSet获取到textStyle属性
        int textStyle = attrs == null ? Typeface.NORMAL
                : attrs.getAttributeIntValue(ANDROID_NAMESPACE, "textStyle", Typeface.NORMAL);
        // 根据textStyle加载字体
        setTypeface(resolveTypeface(context, textStyle));
    }

    /**
     * 根据StyleId返回对应的Typeface
     */
    private Typeface resolveTypeface(Context context, int textStyle) {
        Typeface typeface;
        // Unrecognized values take the default branch. Every branch passes the same asset path, so
        // the result does not vary with textStyle.
        switch (textStyle) {
            case Typeface.BOLD:
                typeface = EyeShieldManager.getTypeface("fonts/lora/Lora-Regular.ttf", context);
                break;
            case Typeface.ITALIC:
                typeface = EyeShieldManager.getTypeface("fonts/lora/Lora-Regular.ttf", context);
                break;
            case Typeface.BOLD_ITALIC:
                typeface = EyeShieldManager.getTypeface("fonts/lora/Lora-Regular.ttf", context);
                break;
            case Typeface.NORMAL:
            default:
                typeface = EyeShieldManager.getTypeface("fonts/lora/Lora-Regular.ttf", context);
                break;
        }
        return typeface;
    }
}
