/*
 * Turns the page forward or back according to a Choose component. execute reads the option at
 * ChooseIndex from the first Choose component and posts a Runnable. The Runnable calls nextPage
 * for "下一页" (next page) or prePage for "上一页" (previous page); any other text does nothing.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT 按选择翻到上一页或下一页
 */

public class ActionBlockTypePageHelper extends BaseBlockHelper {

    private String chooseType;

    @Override
    public void execute() {
        super.execute();
        // The try covers reading the components, such as an out-of-range ChooseIndex, and ends
        // execute silently. The posted Runnable runs after execute returns, so it is outside this
        // try.
        try {
            if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
                return;
            }

            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
                if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("Choose")) {
                    // Only the first Choose component counts.
                    chooseType = bean.ChooseList.get(bean.ChooseIndex);
                    break;
                }
            }

            if (!TextUtils.isEmpty(chooseType)) {
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (chooseType.equals("下一页")) {
                            slideView.nextPage();
                        }
                        if (chooseType.equals("上一页")) {
                            slideView.prePage();
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
