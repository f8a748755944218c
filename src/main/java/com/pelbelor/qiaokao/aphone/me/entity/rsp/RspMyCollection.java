/*
 * One entry of the user's collection list, holding ids, a name, pay and collection flags, and a
 * type code for the resource kind. Its detail comes in three nested objects, word_info, video_info
 * and article_info. The nested classes describe a video, an article and the article's authors.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.List;

public class RspMyCollection {

    /**
     * 收藏id
     */
    public int collection_id;

    /**
     * 素材id
     */
    public int resource_id;

    /**
     * 资源名称
     */
    public String resource_content;

    /**
     * 资源悟空id
     */
    public String guid;

    /**
     * 课文id
     */
    public int book_id;

    /**
     * 资源模型id
     */
    public int model_id;

    /**
     * 权限
     */
    public int permission;

    //是否收藏,0:取消收藏;1:收藏
    public int if_collection;

    //是否收费 1-免费 2-收费
    public int if_pay;
    //保留字段，用于区分资源来源，当前字段存在于所有内容资源相关的接口返回字段中
    public int source;

    public WordInfo word_info;

    public VideoInfo video_info;

    public ArticleInfo article_info;

    /**
     * A local flag that starts as true; it is separate from if_collection, the server's 0 or 1
     * value.
     */
    public boolean isCollection = true;

    //素材类型,1-词语,2-短语,3-诗词,4-成语,5-古文,6-名言警句,7-名师讲座
    public int type;

    /**
     * Video details: where the video sits by grade, subject, version, book and first and last
     * catalog, plus its name, URL, type, id and size.
     */
    public static class VideoInfo {
        public String grade_name;
        public String subject_name;
        public String version_name;
        public String book_name;
        public String first_catalog;
        public String last_catalog;
        public String video_name;
        public String video_url;
        public int type;
        public int video_id;
        public int video_size;
    }

    /**
     * Article details, with its authors listed as Author entries.
     */
    public static class ArticleInfo {
        public int id;
        public String title;
        public String desc;
        public List<Author> author_list;
    }

    /**
     * One author of an article, given by id, name and dynasty.
     */
    public static class Author {
        public int author_id;
        public String author_name;
        public String author_dynasty;
    }
}
