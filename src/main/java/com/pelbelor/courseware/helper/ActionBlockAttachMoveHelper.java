/*
 * Moves one slide view off whichever view currently lists it as attached and onto a new host view.
 * execute scans the block's components for ShapeChoose entries. The first entry names the view to
 * attach, and each later entry overwrites the new host. It then walks slideViews, reads each
 * view's WaitBlockEntity tag, and removes the attached view from the first attachViews list that
 * holds it. Last, it adds the attached view to the host's attachViews. Every non-null slide view
 * is cast to WaitBlockEntity, so each one is expected to carry such a tag.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.ArrayList;

/**
 * Function : PPT 把一个对象附着到另一个宿主对象上
 */

public class ActionBlockAttachMoveHelper extends BaseBlockHelper {

    private View activeView;
    private View attachView;
    /**
     * Becomes true at the first ShapeChoose and is not reset inside execute.
     */
    private boolean isGetAttachView;

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        //第一个选中的对象是附着对象，之后的是新的宿主
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("ShapeChoose")) {
                // With ShapeChoose entries A, B and C, attachView becomes A and activeView ends as
                // C.
                if (isGetAttachView) {
                    activeView = getTargetView(bean.TargetId, bean.TargetName);
                } else {
                    isGetAttachView = true;
                    attachView = getTargetView(bean.TargetId, bean.TargetName);
                }
            }
        }

        // Both the attached view and the host must resolve, or nothing is detached or added.
        if (null == attachView || activeView == null) {
            return;
        }

        if (slideViews != null && !slideViews.isEmpty()) {
            for (int i = 0; i < slideViews.size(); i++) {
                View view = slideViews.get(i);
                if (view != null) {
                    WaitBlockEntity entity = (WaitBlockEntity) view.getTag();
                    if (entity.attachViews != null && entity.attachViews.contains(attachView)) {
                        //从老的宿主中移除
                        entity.attachViews.remove(attachView);
                        // Only the first old host found is detached; the search stops there.
                        break;
                    }
                }
            }
        }

        //添加到新的宿主
        WaitBlockEntity activeEntity = (WaitBlockEntity) activeView.getTag();
        // The host's list is created on first use.
        if (activeEntity.attachViews == null) {
            activeEntity.attachViews = new ArrayList<>();
        }
        // Skips a view already attached to this host, and never lets a view host itself.
        if (!activeEntity.attachViews.contains(attachView) && !attachView.equals(activeView)) {
            activeEntity.attachViews.add(attachView);
        }
    }
}
