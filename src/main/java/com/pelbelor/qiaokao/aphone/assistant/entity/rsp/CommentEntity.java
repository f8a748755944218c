/*
 * Holds one comment or reply row, and also the fold rows of a reply list, for a multi-type list
 * adapter. The server fields describe the comment itself. The layout comes from customType, which
 * getItemType returns, so each row must be given one of the TYPE_ constants on the client side.
 * moreType and pageNumber hold the state and paging of a fold row.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 描述：评论实体
 ****/
public class CommentEntity implements MultiItemEntity {

    /**
     * 评论
     * */
    public static final int TYPE_COMMENT = 1;
    /**
     * 回复
     * */
    public static final int TYPE_REPLY = 2;
    /***
     * 折叠更多type
     * */
    public static final int TYPE_MORE = 3;
    /***
     * 收起的折叠type
     * */
    public static final int TYPE_MORE_RETRACT = 4;
    /***
     * 加载中的折叠
     * */
    public static final int TYPE_MORE_LOADING = 5;

    /***
     * 展开的折叠
     * */
    public static final int TYPE_MORE_NOMAL = 6;


    public int comment_id;
    /**
     * 用户id
     * */
    public int uid;
    /**
     * 头像
     * */
    public String avatar_url;
    /**
     * 用户姓名
     * */
    public String user_name;
    /**
     * 添加时间
     * */
    public String add_time_str;
    /**
     * 是否是老师
     * */
    public int is_author;
    /**
     * 回复名字
     * */
    public String to_user_name;
    /**
     * 评论内容
     * */
    public String content;
    /**
     * 下面的回复条数
     * */
    public int comment_count;

    /**
     * 新增回复条数
     */
    public int newReplyCount;
    /**
     * 折叠列表的页数
     * */
    public int pageNumber;
    /**
     * 回复的id
     * */
    public int parent_comment_id;
    /**
     * 自定义type,上面的是给后台用的
     * */
    public int customType;
    /**
     * 服务器暂时分页，这里只返回4条回复数据，点击更多，前端会把这条回复数据展示到回复列表最上面，后端会把这条回复过滤掉
     */
    public int show_first;
    /**
     * 回复列表中的更多
     */
    public boolean isLoadMoreReplayItem;
    /**
     * 回复列表中的更多状态
     */
    public int moreType;


    @Override
    public int getItemType() {
        // Returns customType, which stays 0 until it is set, and 0 matches none of the TYPE_
        // constants.
        return customType;
    }
}
