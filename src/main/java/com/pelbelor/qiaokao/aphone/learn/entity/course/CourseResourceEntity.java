package com.pelbelor.qiaokao.aphone.learn.entity.course;

import java.io.Serializable;

/**
 * A course resource handed to the video screen in its intent.
 */
public class CourseResourceEntity implements Serializable {
}
