/*
 * Second-tier part row with its guid list. getItemType is fixed at 2, pairing with the first
 * tier's type 1.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectSecondItem implements MultiItemEntity {
    public int part_id;
    public String part_name;
    public List<GuidItem> guid_list;

    @Override
    public int getItemType() {
        return 2;
    }
}
