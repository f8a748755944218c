/*
 * Maps touch coordinates in a TextView to character offsets through its Layout. It corrects for
 * touches near line breaks and near the top or bottom edge of a line, so the chosen character
 * matches the finger. getAdjustedOffset snaps the row back to the offset's own line within half a
 * line height, then nudges across a break using the midpoint to the line's right edge, with
 * isLineStart detecting breaks. Both offset methods return -1 while the view has no layout.
 */
package com.pelbelor.qiaokao.aphone.common.util.textselecter;

import android.content.Context;
import android.text.Layout;
import android.widget.TextView;

/**
 * 文本布局工具类
 * <p>
 * 封装 TextView Layout 相关的工具方法
 */
public class TextLayoutUtils {

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据绝对坐标计算字符偏移量
     *
     * @param textView TextView
     * @param absoluteX 绝对X坐标
     * @param absoluteY 绝对Y坐标
     * @return 字符偏移量，失败返回-1
     */
    public static int getOffsetAtX(TextView textView, int absoluteX, int absoluteY) {
        Layout layout = textView.getLayout();
        if (layout == null) return -1;

        // Coordinates go straight to the layout, so they must already be in the layout's
        // coordinate space.
        int line = layout.getLineForVertical(absoluteY);
        int offset = layout.getOffsetForHorizontal(line, absoluteX);

        // 修正：如果X坐标在字符左侧，选择前一个偏移量
        if ((int) layout.getPrimaryHorizontal(offset) > absoluteX) {
            // Example: a touch at x=40 resolves to an offset whose left edge is at 42, so the
            // offset steps back to the character on its left.
            offset = layout.getOffsetToLeftOf(offset);
        }

        return offset;
    }

    /**
     * 智能偏移量修正
     * <p>
     * 针对换行位置的手指偏移效应进行补偿：
     * 1. 检测当前字符是否为换行位置
     * 2. 计算实际应选择的字符位置
     * 3. 处理跨行选择的边界情况
     *
     * @param textView TextView
     * @param absoluteX 绝对X坐标
     * @param absoluteY 绝对Y坐标
     * @param offset 原偏移量
     * @return 修正后的偏移量，失败返回-1
     */
    public static int getAdjustedOffset(TextView textView, int absoluteX, int absoluteY, int offset) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return -1;
        }

        // The row under the finger, which may be corrected to the offset's own line further down.
        int line = textView.getLayout().getLineForVertical(absoluteY);
        // 检测当前字符是否为换行位置
        if (isLineStart(layout, offset)) {
            // 前一个字符的水平位置
            int charCenterX = (int) layout.getPrimaryHorizontal(offset - 1);
            // The threshold is the midpoint between that character's left edge and the touched
            // line's right end. For example, charCenterX 300 and lineRight 340 give 320.
            int lineRight = (int) layout.getLineRight(line);

            // 当手指越过该字符与行尾的中点时，选择前一个字符
            if (absoluteX > lineRight - (lineRight - charCenterX) / 2) {
                offset--;
            }

        }

        // 检测手指是否在文本上下边缘
        int currLine = layout.getLineForOffset(offset);
        int currLineTop = layout.getLineTop(currLine);
        int currLineBottom = layout.getLineBottom(currLine);
        int currLineHeight = currLineBottom - currLineTop;
        // Half of the offset's line height is the tolerance for pulling a touch just outside that
        // line back onto it.
        currLineHeight = currLineHeight / 2;
        if (line == currLine + 1) {
            // y 坐标距当前行底部不足半行高
            boolean flag = (absoluteY - currLineBottom) < currLineHeight;
            if (flag) {
                line = currLine;
            }
        } else if (line == currLine - 1) {
            boolean flag = (currLineTop - absoluteY < currLineHeight);
            if (flag) {
                line = currLine;
            }
        }

        // 第二次获取偏移量（已修正行号）
        int offset2 = layout.getOffsetForHorizontal(line, absoluteX);
        // 跨行选择特殊处理
        if (offset2 < textView.getText().length() - 1) {
            // The bound above keeps nextChar inside the text.
            int nextChar = offset2 + 1;
            if (isLineStart(layout, nextChar)) {
                // 当前字符的水平位置
                int charCenterX = (int) layout.getPrimaryHorizontal(offset2);
                int lineRight = (int) layout.getLineRight(line);
                // 当手指越过该字符与行尾的中点时，选择下一个字符
                if (absoluteX > lineRight - (lineRight - charCenterX) / 2) {
                    offset2 = nextChar;
                }
            }
        }
        // Only the recomputed offset2 is returned; the earlier adjustment of offset only steers
        // which line is used.
        return offset2;
    }

    /**
     * 检测字符是否为换行位置
     *
     * @param layout Layout
     * @param offset 字符偏移量
     * @return 是否为换行位置
     */
    private static boolean isLineStart(Layout layout, int offset) {
        // Offset 0 has no preceding character, so it never counts as a line start.
        if (offset <= 0) {
            return false;
        }

        // 获取当前字符和前一个字符所在的行
        int currentLine = layout.getLineForOffset(offset);
        int previousLine = layout.getLineForOffset(offset - 1);

        // 如果当前字符位于前一个字符的下一行，则当前字符是换行位置
        return currentLine == previousLine + 1;
    }



    /**
     * dp转px工具方法
     *
     * @param context 上下文
     * @param dp dp值
     * @return px值
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
