package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AnimationBlockDelayTodoHelper extends BaseAnimTodoBlockHelper {

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_1 = componentsBeans.get(0);
        if (null != componentsBean_1 && !TextUtils.isEmpty(componentsBean_1.Type) && componentsBean_1.Type.equalsIgnoreCase("ShapeChoose")) {
            targetView = getTargetView(componentsBean_1.TargetId, componentsBean_1.TargetName);
        }

        // 设置延时时间
        if (componentsBeans.size() >= 3) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_2 = componentsBeans.get(2);
            try {
                // Copied before parsing, so the flag is kept even when the delay text fails to
                // parse and the delay drops to 0.
                needAddTime = componentsBean_2.needAddTime;
                delayTime = (long) (Double.parseDouble(componentsBean_2.Value)*1000);
            } catch (NumberFormatException e) {
                delayTime = 0;
            }
        }

        // 设置动画类型
        if (componentsBeans.size() >= 5) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_4 = componentsBeans.get(4);
            if (componentsBean_4 != null && !TextUtils.isEmpty(componentsBean_4.Type) && componentsBean_4.Type.equalsIgnoreCase("Choose")) {
                // Taken only from a Choose component; any other type keeps the previous animType.
                animType = componentsBean_4.ChooseIndex;
            }

        }

        // 设置动画时间
        if (componentsBeans.size() >= 6) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_5 = componentsBeans.get(5);
            try {
                // E.g. "2" gives 2000 ms; an unparsable time falls back to 800 ms rather than 0.
                animTime = (long) (Double.parseDouble(componentsBean_5.Value)*1000);
            } catch (NumberFormatException e) {
                animTime = 800L;
            }
        }
        doTodoAnim();
    }
}
