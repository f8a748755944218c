/*
 * Holds styling that applies to a whole text block: a size ratio, plus line height and vertical
 * and horizontal alignment kept as raw strings.
 */
package com.pelbelor.courseware.diyhtml;

public class TextWholeStyleEntity {
    public float ratio;
    public String line_height;
    public String vertical_align;
    public String horizontal_align;

    @Override
    public String toString() {
        return "TextWholeStyleEntity{" +
                "line_height='" + line_height + '\'' +
                ", vertical_align='" + vertical_align + '\'' +
                ", horizontal_align='" + horizontal_align + '\'' +
                '}';
    }
}
