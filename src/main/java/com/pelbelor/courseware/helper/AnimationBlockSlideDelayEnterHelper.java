/*
 * Configures a delayed slide-in animation by scanning every component. The first input is the
 * delay in seconds, later inputs the duration, and SlideEnterAnimation and
 * SlideEnterAnimationDirection components give the animation id and direction. No target shape is
 * read here, and doDelayFormAnim is called after the whole list.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AnimationBlockSlideDelayEnterHelper extends BaseBlockSlideDelayEnterAnimHelper {
    /**
     * Set when the first input is taken as the delay and never cleared, so a second execute on the
     * same object reads every input as a duration.
     */
    private boolean isSetDelayTime = false;

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) return;

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if (null != componentsBean) {
                // 第一个输入为延时时间，之后的为动画时长
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.contains("nput")) {
                    if (isSetDelayTime) {
                        try {
                            // Every later input overwrites the duration, e.g. "0.3" gives 300 ms;
                            // bad text gives 800 ms.
                            durationTime = (long) (Double.parseDouble(componentsBean.Value)*1000);
                        } catch (NumberFormatException e) {
                            durationTime = 800L;
                        }
                    } else {
                        isSetDelayTime = true;
                        try {
                            // An unparsable first input means no delay.
                            delayTime = (long) (Double.parseDouble(componentsBean.Value)*1000);
                        } catch (NumberFormatException e) {
                            delayTime = 0;
                        }
                    }
                }

                // 设置滑动动画的类型
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equals("SlideEnterAnimation")) {
                    // Type names here must match case exactly.
                    animTypeDesc = componentsBean.AnimationId;
                }

                // 设置滑动动画的方向
                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equals("SlideEnterAnimationDirection")) {
                    animDirection = componentsBean.DirectionId;
                }
            }
        }
        doDelayFormAnim();
    }
}
