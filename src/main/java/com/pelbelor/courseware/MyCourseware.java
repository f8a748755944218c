/*
 * Empty class with no members, fields or methods to use.
 */
package com.pelbelor.courseware;

public class MyCourseware {
}
