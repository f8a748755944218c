/*
 * Bundles three public references, the home control, an evaluation view and a background
 * ImageView, all null until assigned.
 */
package com.pelbelor.courseware.entity;

import android.view.View;
import android.widget.ImageView;

import com.pelbelor.courseware.PPTHomeControl;

import java.io.Serializable;

/**
 * description: 与外界的接触入口reference
 */
public class SlideHoldOutSideEntity implements Serializable {
    public PPTHomeControl homeControl;
    public View bt_evaluate;//跟随页面变化的评测框
    public ImageView ivBg;//跟随页面变化的背景图
}
