/*
 * Holds a GradeInfo in LiveData so observers receive the latest one; setGrade uses setValue and
 * must run on the main thread.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;

public class GradeViewModel extends BaseViewModel {
    public MutableLiveData<GradeInfo> grade = new MutableLiveData<>();

    public void setGrade(GradeInfo gradeInfo) {
        this.grade.setValue(gradeInfo);
    }
}
