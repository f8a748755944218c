/*
 * Mutable holder for one selected range: its start and end offsets plus its text.
 */
package com.pelbelor.qiaokao.aphone.common.util.textselecter;

class TextSelection {
    public int start;
    public int end;
    public String text;
}
