/*
 * Configures a delayed leave animation by scanning every component, so position matters only among
 * the number inputs. A ShapeChoose picks the target, the first input component is the delay and
 * later inputs are the duration. LeaveAnimation and LeaveAnimationDirection components supply the
 * animation id and direction, and doDelayFormAnim starts it once the whole list is read.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AnimationBlockDelayLeaveHelper extends BaseBlockDelayLeaveAnimHelper {
    /**
     * Marks that the first input has been taken as the delay; it is an instance field that is
     * never cleared, so on a repeated execute of the same object every input is read as a
     * duration.
     */
    private boolean isSetDelayTime = false;

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) return;

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if (null != componentsBean) {
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                    // A later ShapeChoose replaces an earlier one, so the last wins.
                    targetView = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                }

                // 第一个输入为延时时间，之后的为动画时长
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.contains("nput")) {
                    if (isSetDelayTime) {
                        try {
                            // Every later input overwrites the duration, e.g. "1.2" gives 1200 ms;
                            // a bad value falls back to 800 ms.
                            durationTime = (long) (Double.parseDouble(componentsBean.Value)*1000);
                        } catch (NumberFormatException e) {
                            durationTime = 800L;
                        }
                    } else {
                        isSetDelayTime = true;
                        try {
                            delayTime = (long) (Double.parseDouble(componentsBean.Value)*1000);
                        } catch (NumberFormatException e) {
                            delayTime = 0;
                        }
                    }
                }

                // 设置离开动画的类型
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equals("LeaveAnimation")) {
                    animTypeDesc = componentsBean.AnimationId;
                }

                // 设置离开动画的方向
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equals("LeaveAnimationDirection")) {
                    animDirection = componentsBean.DirectionId;
                }
            }

        }
        doDelayFormAnim();
    }
}
