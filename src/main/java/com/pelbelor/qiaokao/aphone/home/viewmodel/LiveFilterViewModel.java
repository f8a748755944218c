/*
 * Holds filter choices shared by all observers of one ViewModel: a single selected id, a set of
 * selected ids and a set of pending ids. Each setter uses setValue, so it must be called on the
 * main thread.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

import java.util.Set;

public class LiveFilterViewModel extends BaseViewModel {

    //选择ID
    public MutableLiveData<Integer> selectedId = new MutableLiveData<>();
    //选择ID集合
    public MutableLiveData<Set<Integer>> selectedIds = new MutableLiveData<>();
    //等待选择ID集合
    public MutableLiveData<Set<Integer>> pendingIds = new MutableLiveData<>();

    public void setSelectedId(int id) {
        selectedId.setValue(id);
    }

    public void setSelectedIds(Set<Integer> ids) {
        selectedIds.setValue(ids);
    }

    public void setPendingIds(Set<Integer> ids) {
        pendingIds.setValue(ids);
    }
}
