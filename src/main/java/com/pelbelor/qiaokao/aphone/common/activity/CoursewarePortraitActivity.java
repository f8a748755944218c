/*
 * Portrait variant; CoursewareActivity skips its fullscreen flag for this class.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

public class CoursewarePortraitActivity extends CoursewareActivity{
}
