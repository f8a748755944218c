/*
 * Describes one question-list module node, such as a page, catalog, column or topic entry, that
 * can nest through child_list inside an expandable multi-type list. The single itemType field,
 * starting at ITEM_TYPE_1, serves as both the layout type and the nesting level. Changing it
 * therefore moves a row to another layout and another depth at once.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class QuestionListEntity extends AbstractExpandableItem<QuestionListEntity> implements MultiItemEntity {
    /**
     * 页码类型
     */
    public static final int TYPE_PAGE = 1;
    /**
     * 目录类型
     */
    public static final int TYPE_CATALOG = 2;
    /**
     * 栏目类型
     */
    public static final int TYPE_COLUMN = 3;
    /**
     * 专题类型
     */
    public static final int TYPE_TOPIC = 4;
    /**
     * 虚拟栏目
     */
    public static final int TYPE_VIRTUAL_COLUMN = 5;

    /**
     * 表示可以点击进入
     */
    public static final int COLUMN_CLICK_ENABLE = 1;

    /**
     * Row layout and depth values stored in itemType. They share the values 1 to 5 with the TYPE_
     * module constants, but those go in the separate type field.
     */
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;


    public static final int PAYMENT_VIP = 1;

    /** ID（0） */
    public int id;
    /** 名字 */
    public String name;
    /**模板ID*/
    public int template;
    /**
     * 模块页码（ 页码，第几页:为当前0表示没有）
     */
    public int page_code;
    /**
     * 业务模块类型
     */
    public int type;

    /**
     * 业务类型 参考：BusinessTypeEnum
     */
    public int business_type;
    /**
     * 模块id （小专题中是customerId）
     */
    public int model_id;
    /**
     * 小专题 子模块id
     */
    public int sub_model_id;

    public String cus_guid;

    /**
     * 点击 1 可以点击进入
     */
    public int click;

    //虚拟栏目专用
    public int if_study;

    //课件总复习guid
    public String guid;

    /**
     * 付费类型，0表示免费，1表示VIP
     */
    public int payment;

    public int itemType = ITEM_TYPE_1;

    @Override
    public int getLevel() {
        // The level equals itemType; for example, an ITEM_TYPE_3 row reports level 3 and uses
        // layout type 3.
        return itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<QuestionListEntity> child_list;

    public String layout_guid;
}
