/*
 * One search hit with an id, an image, a title, content and a type that defaults to 1.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;

public class SearchResultEntity implements Serializable {


    /**
     * id : 20785
     * title : dream
     * type : 1
     */

    public int id;
    public String image;
    public String title;
    public String content;
    // 1：英语。2：古诗。3：古文。4：汉字
    public int type = 1;

}
