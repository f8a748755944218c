/*
 * Base fields shared by block types: id, type, header icon, a component list and a components JSON
 * string.
 */
package com.pelbelor.courseware.entity;

import java.util.List;

public abstract class IBlock {
    public List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> Components;
    public String HeaderIcon;
    public String Id;
    public String Type;
    public String componentsJson;
}
