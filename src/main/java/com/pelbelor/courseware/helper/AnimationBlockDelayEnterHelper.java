/*
 * Sets up a delayed enter animation from a block's components and starts it with doDelayFormAnim.
 * "ShapeChoose" picks the target view. The exact types "EnterAnimation" and
 * "EnterAnimationDirection" give the animation id and the direction.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AnimationBlockDelayEnterHelper extends BaseBlockDelayEnterAnimHelper {


    /**
     * Set at the first input this instance sees and not reset inside execute, so a second execute
     * treats every input as a duration.
     */
    private boolean isSetDelayTime = false;

    public AnimationBlockDelayEnterHelper() {
        super();
    }



    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty())
            return;

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean tempComponentsBean =
                    componentsBeans.get(i);

            if (tempComponentsBean == null)
                continue;

            if ((!TextUtils.isEmpty(tempComponentsBean.Type))
                    && tempComponentsBean.Type
                    .equalsIgnoreCase("ShapeChoose")) {
                targetView =
                        getTargetView(
                                tempComponentsBean.TargetId,
                                tempComponentsBean.TargetName);
            }
            if ((!TextUtils.isEmpty(tempComponentsBean.Type))
                    && tempComponentsBean.Type.contains("nput")) {

                // The first input is the delay, later ones the duration
                if (isSetDelayTime) {
                    try {
                        // E.g. inputs "0.5" then "2" give a 500 ms delay and a 2000 ms duration;
                        // an unparsable duration becomes 800 ms.
                        durationTime =
                                (long) (1000 * (Double
                                        .parseDouble(tempComponentsBean.Value)));

                    } catch (NumberFormatException e) {

                        durationTime = 800;
                    }

                } else {
                    isSetDelayTime = true;

                    try {
                        delayTime = (long) (1000 * (Double
                                .parseDouble(tempComponentsBean.Value)));

                    } catch (NumberFormatException e) {

                        // An unparsable delay means no delay.
                        delayTime = 0;
                    }
                }

            }
            if ((!TextUtils.isEmpty(tempComponentsBean.Type))
                    && tempComponentsBean.Type.equals("EnterAnimation")) {
                animTypeDesc = tempComponentsBean.AnimationId;

            }
            if ((!TextUtils.isEmpty(tempComponentsBean.Type))
                    && tempComponentsBean.Type
                    .equals("EnterAnimationDirection")) {
                animDirection = tempComponentsBean.DirectionId;

            }

        }

        doDelayFormAnim();

    }
}
