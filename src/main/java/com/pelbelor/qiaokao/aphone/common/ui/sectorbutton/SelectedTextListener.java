package com.pelbelor.qiaokao.aphone.common.ui.sectorbutton;

/**
 * Told the text the user has selected.
 */
public interface SelectedTextListener {
    void onTextSelected(String text);
}
