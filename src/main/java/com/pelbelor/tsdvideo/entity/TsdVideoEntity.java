/*
 * Plain public fields with no logic. Lists and paths start null, ints start at 0 and booleans
 * start false until the caller sets them.
 */
package com.pelbelor.tsdvideo.entity;

import java.util.List;

/**
 * 轨迹视频播放所需的数据：笔迹点、音频、题目/答案图片及打印区域的校准参数。
 */
public class TsdVideoEntity {
    public List<TsdBezierPointEntity> points;
    public String audioPath;
    public List<String> subjectList;
    public List<String> answerList;
    public String waterMarkPath;
    public int template;
    public boolean audioFullScreen;
    public int calibrate_coor_x;
    public int calibrate_coor_y;
    public int print_content_width;
    public int print_content_height;
}
