/*
 * Serializable holder for one slide shape, kept in currentShape.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class AICurrentEntity implements Serializable {

    public Presentation.Slide.Shape currentShape;
}
