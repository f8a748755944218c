/*
 * Holds the home page message settings: a list of integers plus sign-in and activity fields, all
 * public and without logic.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.util.List;

/**
 * Home page message config (resource.app.gethomepageintelligentconfig).
 */
public class HomeNewsConfigEntity {
    public List<Integer> details;
    public int if_sign;
    public int sign_time;
    public String activity_name;
    public int if_new_activity;
}
