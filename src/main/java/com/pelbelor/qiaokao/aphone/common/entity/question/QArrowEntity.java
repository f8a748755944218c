package com.pelbelor.qiaokao.aphone.common.entity.question;

import java.io.Serializable;

/**
 * One statement (arrow) of a question, with its text or picture.
 */
public class QArrowEntity implements Serializable {

    public int id;
    public String text;
    public String img_url;
}
