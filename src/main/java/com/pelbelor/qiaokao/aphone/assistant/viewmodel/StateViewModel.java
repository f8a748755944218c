/*
 * Plain holder for two flags: enabled starts true and selected starts false.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

public class StateViewModel extends BaseViewModel {
    public boolean enabled = true, selected;
}
