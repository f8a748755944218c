package com.pelbelor.qiaokao.aphone.home.viewmodel;

import androidx.lifecycle.s;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

import java.util.Set;

/**
 * Holds filter selection without checks. Any int and any Set, including null or empty, are passed
 * straight through.
 */
public class LiveFilterViewModel extends BaseViewModel {

    //选择ID
    public s<Integer> selectedId = new s<>();
    //选择ID集合
    public s<Set<Integer>> selectedIds = new s<>();
    //等待选择ID集合
    public s<Set<Integer>> pendingIds = new s<>();

    public void setSelectedId(int id) {
        selectedId.b(id);
    }

    public void setSelectedIds(Set<Integer> ids) {
        selectedIds.b(ids);
    }

    public void setPendingIds(Set<Integer> ids) {
        pendingIds.b(ids);
    }
}
