/*
 * A question label with an id, name and type, a flag for whether it is in the set list, and
 * labelType for whether it came from the system tags or the personal tags.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

public class QuesLabelEntity {

    /**
     * 系统标签
     */
    public static final int LABEL_TYPE_SYSTEM = 1;

    /**
     * 个人标签
     */
    public static final int LABEL_TYPE_PERSON = 2;

    public String name;
    public int type;

    /**
     * 0-未设置 ：1-在设置列表中
     */
    public int if_set;

    /**
     * 获取的是个人标签还是系统标签
     * {@link #LABEL_TYPE_SYSTEM} {@link #LABEL_TYPE_PERSON}
     */
    public int labelType;

    /**
     * 是设置列的标签
     */
    public static final int IF_SET_BY_QUES = 1;

    public int id;

    public QuesLabelEntity() {

    }

    /**
     * Leaves type, if_set and labelType at 0; an if_set of 0 means not set, and a labelType of 0
     * matches neither label type constant.
     */
    public QuesLabelEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
