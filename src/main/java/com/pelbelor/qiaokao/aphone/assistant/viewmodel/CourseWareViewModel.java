package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.s;
import androidx.lifecycle.y;

import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;

public class CourseWareViewModel extends y {
    /**
     * Public, so other code can write it without calling setCourseWare.
     */
    public s<CourseWareTemp> courseWare = new s<>();


    public void setCourseWare(CourseWareTemp courseWareTemp) {
        courseWare.a(courseWareTemp);
    }
}
