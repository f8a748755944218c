package com.pelbelor.tsdvideo.entity;

/**
 * 轨迹视频的一个笔迹点或动作（清屏、翻页、题目/答案切换），按 timePoint（毫秒）回放。
 * 一行对应轨迹数据库中的一条记录。
 */
public class TsdBezierPointEntity {
    public int id;
    /** 时间点，毫秒 */
    public long timePoint;
    public float x;
    public float y;
    /** 0 起笔，1 行笔，2 收笔 */
    public int pTag;
    /** 页码 */
    public int pNO;
    public float strokeWidth;
    public long color;
    public boolean isEraser;
    /** true 为动作点，不画线 */
    public boolean doAction;
    public boolean clearScreen;
    public boolean pageTurning;
    /** 大于 0 时切换题目与答案 */
    public int switchAnswerAndQuestion;
    /** true 为答案页，false 为题目页 */
    public boolean showAnswerOrQuestion;
}
