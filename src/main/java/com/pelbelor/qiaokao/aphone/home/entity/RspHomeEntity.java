/*
 * Holds one home response: its menu entries, the subject options and the difficulty tag options.
 */
package com.pelbelor.qiaokao.aphone.home.entity;

import java.util.ArrayList;
import java.util.List;

public class RspHomeEntity {

    public List<MenuEntity> menus;

    public ArrayList<HomeCommonSelect> subjects;

    public ArrayList<TagSelectEntity> diffcults;

}
