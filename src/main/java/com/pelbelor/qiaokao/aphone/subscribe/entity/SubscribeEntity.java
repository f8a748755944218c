/*
 * Holds an organization's id, name, image URL and subscription flag. Only the flag has a setter,
 * so a subscribe or unsubscribe can be reflected on the same object.
 */
package com.pelbelor.qiaokao.aphone.subscribe.entity;

/**
 * An organization (subscription account); sub 1 = the user subscribes to it.
 */
public class SubscribeEntity {

    private int id;
    private String name;
    private String image_url;
    private int sub;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }
}
