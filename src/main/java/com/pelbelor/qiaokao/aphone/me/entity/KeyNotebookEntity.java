/*
 * An item for a multi-type list adapter, where getItemType returns type to pick the item's layout.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class KeyNotebookEntity implements MultiItemEntity {

    public String name;
    public String image_url;
    public int id;
    public int count;

    public static final int LEVEL_NOMAL = 0;//知识点笔记
    public static final int LEVEL_ADD = 1;//添加知识点笔记

    /**
     * Defaults to LEVEL_NOMAL (0); set it to LEVEL_ADD (1) for the add-note entry.
     */
    public int type = LEVEL_NOMAL;


    public boolean checked;

    @Override
    public int getItemType() {
        return type;
    }
}
