/*
 * Subclass of BaseViewModel that declares nothing of its own.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

public class BaseAssistantViewModel extends BaseViewModel {
}
