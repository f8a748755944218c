/*
 * Configures and starts a delayed entrance animation from a block's component list, read by fixed
 * position: index 0 picks the target shape, index 2 gives the delay in seconds, index 4 the start
 * direction and index 5 the animation type. Each slot is read only when the list is long enough,
 * so a short list leaves the inherited defaults in place. doDelayFormAnim runs after all fields
 * are set.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AnimationBlockDelayFormHelper extends BaseAnimBlockHelper {

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_1 = componentsBeans.get(0);
        // Only a ShapeChoose component at the first position sets the target; any other type
        // leaves targetView as the base class left it.
        if (null != componentsBean_1 && !TextUtils.isEmpty(componentsBean_1.Type) && componentsBean_1.Type.equalsIgnoreCase("ShapeChoose")) {
            targetView = getTargetView(componentsBean_1.TargetId, componentsBean_1.TargetName);
        }

        // 设置延时时间
        if (componentsBeans.size() >= 3) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_2 = componentsBeans.get(2);
            try {
                // Seconds become milliseconds and any fraction of a millisecond is dropped, e.g.
                // "0.25" gives 250; an unparsable value gives no delay.
                delayTime = (long) (Double.parseDouble(componentsBean_2.Value)*1000);
            } catch (NumberFormatException e) {
                delayTime = 0;
            }
        }

        // 设置动画开始方向
        if (componentsBeans.size() >= 5) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_4 = componentsBeans.get(4);
            // The direction is the selected index of a Choose component; any other type leaves
            // startDirection unchanged.
            if (componentsBean_4 != null && !TextUtils.isEmpty(componentsBean_4.Type) && componentsBean_4.Type.equalsIgnoreCase("Choose")) {
                startDirection = componentsBean_4.ChooseIndex;
            }

        }

        // 设置动画类型
        if (componentsBeans.size() >= 6) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_5 = componentsBeans.get(5);
            if (componentsBean_5 != null && !TextUtils.isEmpty(componentsBean_5.Type) && componentsBean_5.Type.equalsIgnoreCase("Choose")) {
                animType = componentsBean_5.ChooseIndex;
            }
        }

        doDelayFormAnim();
    }
}
