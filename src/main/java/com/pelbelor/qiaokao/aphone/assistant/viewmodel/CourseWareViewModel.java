/*
 * Holds one CourseWareTemp in LiveData for observers; setCourseWare uses postValue, so it may be
 * called from any thread.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;

public class CourseWareViewModel extends ViewModel {
    public MutableLiveData<CourseWareTemp> courseWare = new MutableLiveData<>();


    public void setCourseWare(CourseWareTemp courseWareTemp) {
        courseWare.postValue(courseWareTemp);
    }
}
