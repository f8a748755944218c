/*
 * First tier of a two-level expandable subject list, holding its parts in part_list as
 * SubjectSecondItem rows. Its item type and level are both fixed at 1.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectFirstItem extends AbstractExpandableItem<SubjectSecondItem> implements MultiItemEntity {
    public int id;
    public String name;
    public int page_code;
    public List<SubjectSecondItem> part_list;

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
