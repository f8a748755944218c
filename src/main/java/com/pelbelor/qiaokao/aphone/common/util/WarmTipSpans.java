/*
 * Builds styled text for tip messages. Tip text is colored with one shared warning color, and
 * bracketed emotion codes in message content are replaced with inline images. The public methods
 * assemble a SpannableStringBuilder from pieces made by the two private helpers: colorText for the
 * colored part and emotionSpan for the image-substituted part.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WarmTipSpans {

    /**
     * The #ffd211 color that every public method applies to its tip text.
     */
    private static int warningColor = Color.parseColor("#ffd211");

    /**
     * 普通样式文本
     */
    public static SpannableStringBuilder warmTip(String text) {
        SpannableStringBuilder warmTip = new SpannableStringBuilder();
        // The fixed prefix is added before coloring, so the prefix and the text share one color
        // span.
        SpannableString tip1 = colorText("温馨提示：" + text, warningColor);
        warmTip.append(tip1);
        return warmTip;
    }

    /**
     * 绿色健康直播提示
     */
    public static SpannableStringBuilder liveHealthWarning() {
        SpannableStringBuilder warmTip = new SpannableStringBuilder();
        SpannableString tip1 = colorText("温馨提示：我们提倡绿色健康直播，直播内容和评论严禁包含政治、低俗色情、吸烟酗酒等内容，若有违反，将视情节严重给予帐号封禁7天或永久封禁等处罚。", warningColor);
        warmTip.append(tip1);
        return warmTip;
    }

    public static SpannableStringBuilder warmTipWithEmotions(String s, String content, int emotionSize) {
        SpannableStringBuilder warmTipWithEmotions = new SpannableStringBuilder();
        // Only s is colored. content keeps the view's default color and gets emotion images
        // instead.
        SpannableString colorText = colorText(s, warningColor);
        warmTipWithEmotions.append(colorText);

        SpannableString emotionSpan = emotionSpan(content, emotionSize);
        warmTipWithEmotions.append(emotionSpan);
        return warmTipWithEmotions;
    }


    private static SpannableString colorText(String s, int color) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        SpannableString spannableString = new SpannableString(s);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the span does not
        // pick up the color.
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static SpannableString emotionSpan(String content, int emotionSize) {
        // The lazy .*? stops at the first closing bracket, so "[a]x[b]" gives two matches, [a] and
        // [b], rather than one match covering both.
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(content);
        SpannableString spannableString = new SpannableString(content);
        while (matcher.find()) {
            String temp = matcher.group();
            // The map is keyed by the whole bracketed token, brackets included. A code with no
            // mapped name is left as plain text.
            String emotionName = EmotionManager.getInstance().getEmotionMap().get(temp);
            if (TextUtils.isEmpty(emotionName))
                continue;
            int drawableId = BaseApplication.getDrawableIdByName(emotionName);
            Drawable emotionDrawable = BaseApplication.get().getResources().getDrawable(drawableId);
            // These bounds make each image an emotionSize square, whatever the drawable's own
            // size.
            emotionDrawable.setBounds(0, 0, emotionSize, emotionSize);
            ImageSpan span = new ImageSpan(emotionDrawable);
            int start = matcher.start();
            // The span covers exactly the matched token, so those characters are drawn as the
            // image instead of as text.
            spannableString.setSpan(span, start, start + temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
