/*
 * Catalog tree node for an expandable multi-type list adapter. Each node may hold child nodes in
 * children_list and learning resources in model_list. myItemType, default 1, is returned both as
 * the adapter's item type and as the tree level, so a node's depth and view type are one number,
 * and setMyItemType changes both. The parent links on the node and on Model are transient, so
 * serializers that skip transient fields do not follow the child-to-parent cycle.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Description:目录
 */
public class LearnMenuEntity extends AbstractExpandableItem<LearnMenuEntity> implements MultiItemEntity {
    /**
     * Values for type, separating page, menu, topic and function nodes.
     */
    public static final int MENU_TYPE_PAGE = 0;
    public static final int MENU_TYPE_MENU = 1;
    public static final int MENU_TYPE_TOPIC = 2;
    public static final int MENU_TYPE_FUNCTION = 3;

    /**
     * Values for Model.model_type. 100 stands apart from the run 1 to 12, so code that treats the
     * types as a range must handle it separately.
     */
    public static final int MODEL_TYPE_QUESTION = 1;//试题
    public static final int MODEL_TYPE_MIDDLE_LINK = 2;//中间环节，此值为1时需要展示二级环节目录
    public static final int MODEL_TYPE_XMIND = 3;//思维导图
    public static final int MODEL_TYPE_KNOWLEDGE = 4;//知识点小节视频
    public static final int MODEL_TYPE_VIDEO = 5;//视频
    public static final int MODEL_TYPE_WORD = 6;//单词听写
    public static final int MODEL_TYPE_COURSEWARE = 7;//课件
    public static final int MODEL_TYPE_AUDIO = 8;//音频
    public static final int MODEL_TYPE_ARTICLE = 9;//文章
    public static final int MODEL_TYPE_PAPER = 10;//试卷
    public static final int MODEL_TYPE_PRACTICE = 11;//巩固练习
    public static final int MODEL_TYPE_EXPLAIN = 12;//讲解
    public static final int MODEL_TYPE_KEY_DIFFICULT_VIDEO =100;//甲类乙类解析视频

    /**
     * Values for Model.permission, matching its field comment: 0 free, 1 vip.
     */
    public static final int PERMISSION_FREE = 0;
    public static final int PERMISSION_VIP = 1;

    /**
     * Level values for myItemType. TYPE_FIRST equals the default, so a node that never gets
     * setMyItemType counts as first level.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    public static final int TYPE_FIVE = 5;

    public int type;
    public int myItemType = 1;
    public int resource_id;
    public String resource_name;
    public List<LearnMenuEntity> children_list;
    public List<Model> model_list;
    public List<Model> top_model_list;//针对 进度条（与以上几个字段没有关系)

    public int secondImageId;
    public boolean secondCatalogLastPosition;

    public transient LearnMenuEntity parent;


    @Override
    public int getLevel() {
        return myItemType;
    }

    @Override
    public int getItemType() {
        return myItemType;
    }

    public void setMyItemType(int myItemType) {
        this.myItemType = myItemType;
    }

    /**
     * One learning resource under a catalog node. model_type picks its MODEL_TYPE_* kind, and
     * question_mode refines question resources, for example model_type 1 with question_mode 2
     * marks a paper.
     */
    public static class Model {
        public static final int QUESTION_MODE_PRACTICE = 1;//练习
        public static final int QUESTION_MODE_TEST = 2;
        public static final int QUESTION_MODE_EXPLAIN = 3;//讲解
        public static final int QUESTION_MODE_WK_VIDEO = 4;//微课
        public static final int QUESTION_MODE_LISTEN_SPEAK = 5;//听力及口语

        public String id;//id
        public int model_id;//目录id
        public String model_name;//目录名称
        public int icon;//图标
        public int template;//模板
        public int model_type;//目录类型
        public int if_collection;//是否收藏
        public int if_study;//是否已听课
        public int permission;//权限 0免费 1vip
        public int collection_id;//听课id，当if_collection为1时，此字段有值
        public int question_mode;//针对试题,model_type = 1,question_mode = 2 时,为试卷

        public int if_pay;//针对新版本。。。类似于13年级

        public transient LearnMenuEntity parent;//转化的时候使用，不需要解析进去

        /**
         * Builds a resource with only its kind set; ids, names and flags keep their defaults, and
         * parent stays null until set.
         */
        public Model(int model_type) {
            this.model_type = model_type;
        }

        public Model() {
        }
    }


}
