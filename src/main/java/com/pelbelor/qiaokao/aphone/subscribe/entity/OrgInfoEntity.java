/*
 * Adds an organization's description and its praise, fans, collection, single and video counts to
 * the inherited fields. Every field here is private and has only a getter, so this class never
 * changes them once they are filled.
 */
package com.pelbelor.qiaokao.aphone.subscribe.entity;

/**
 * An organization's home: its profile and counts; sub 1 = the user subscribes to it.
 */
public class OrgInfoEntity extends SubscribeEntity {

    private String description;
    private int praise_count;
    private int fans_count;
    private int collection_count;
    private int single_count;
    private int video_count;

    public String getDescription() {
        return description;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public int getSingle_count() {
        return single_count;
    }

    public int getVideo_count() {
        return video_count;
    }
}
