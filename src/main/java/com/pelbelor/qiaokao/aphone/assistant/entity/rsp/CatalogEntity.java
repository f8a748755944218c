/*
 * Holds one catalog node as a row for the com.chad.library expandable adapter. children carries
 * nested nodes, and myItemType picks the row layout, starting at the first-level type. getLevel
 * reports 0 for every node, whatever its depth.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/***
 * 描述：相应目录 实体
 ***/
public class CatalogEntity extends AbstractExpandableItem<CatalogEntity> implements MultiItemEntity {

    public List<CatalogEntity> children;

    /**
     * 当前目录实体类的type
     */
    public static final int CATALOGITEMTYPEFIRST = 1;
    public static final int CATALOGITEMTYPESECOND = 2;
    public static final int CATALOGITEMTYPETHIRD = 3;
    public static final int CATALOGITEMTYPEFOURTH = 4;

    /** Type Code 目录名字ID （0） */
    public int id;
    /** Type Code 目录名字 */
    public String name;
    /** Type Code 父ID */
    public int parent_id;
    /**
     *  Type Code 模块页码（ 页码，第几页:为当前0表示没有）
     */
    public int page_code;

    @Override
    public int getItemType() {
        return myItemType;
    }
    /** 0表示章，1表示节*/
    public int if_unit_node;

    /**
     * Starts at CATALOGITEMTYPEFIRST (1); setMyItemType replaces it and getItemType returns it
     * unchanged.
     */
    public int myItemType = CATALOGITEMTYPEFIRST;

    public void setMyItemType(int myItemType){
        this.myItemType = myItemType;
    }

    @Override
    public int getLevel() {
        // Fixed at 0, so the level never follows myItemType or the node's place in children.
        return 0;
    }
}
