/*
 * Sets up a relative move by scanning the components: shape pickers give the moving shape and then
 * the shape it moves relative to, and input components give, in order, the time in seconds, then
 * x, then y. Three instance flags track which slot the next shape or input fills.
 * doMoveToXAndYAnim runs once the list has been read.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 相对移动动画
 */
public class AnimationBlockMoveToRelativeXAndYHelper extends BaseAnimMoveToXAndYHelper {
    
    /**
     * These flags are never reset, so they only separate first from later components on the first
     * execute of this instance.
     */
    private boolean isGetTargetAnimShape;
    private boolean isGetTime;
    private boolean isGetX;

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if (TextUtils.isEmpty(componentsBean.Type)) continue;

            // 第一个图形为动画目标图形，第二个为参照图形
            if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                // The first ShapeChoose is the animated shape; every later one overwrites
                // relativeView, so the last reference wins.
                if (isGetTargetAnimShape) {
                    relativeView = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                } else {
                    isGetTargetAnimShape = true;
                    targetView = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                }
                continue;
            }
            if (componentsBean.Type.contains("nput")) {
                if (isGetTime) {
                    if (isGetX) {
                        try {
                            // Third and later inputs all land in yValue, the last one winning;
                            // (int) drops the fraction, e.g. "-3.9" gives -3, and a bad value
                            // keeps the previous y.
                            yValue = (int) Double.parseDouble(componentsBean.Value);
                        } catch (NumberFormatException e) {
                        }
                    } else {
                        isGetX = true;
                        try {
                            // A second input that does not parse leaves xValue as it was.
                            xValue = (int) Double.parseDouble(componentsBean.Value);
                        } catch (NumberFormatException e) {
                        }
                    }
                } else {
                    isGetTime = true;

                    // 设置动画时间
                    try {
                        // Time comes first, e.g. "0.5" gives 500 ms, with 800 ms when it does not
                        // parse.
                        animTime = (long) (Double.parseDouble(componentsBean.Value)*1000);
                    } catch (NumberFormatException e) {
                        animTime = 800L;
                    }
                }
            }
        }
        doMoveToXAndYAnim();
    }
}
