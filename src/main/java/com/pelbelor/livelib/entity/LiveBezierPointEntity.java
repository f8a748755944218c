package com.pelbelor.livelib.entity;

/**
 * One record of a live pen trace: a pen point (pTag 0 normal, 1 highlight, 2 eraser) or, with
 * doAction, a page action. timePoint is in ms from the trace's start; lId is the live it belongs to.
 */
public class LiveBezierPointEntity {

    public long lId;
    public short pTag;
    public int timePoint;
    public int color;
    public int x;
    public int y;
    public int force;
    public int pNO;
    public float strokeWidth;
    public boolean isEraser;
    public boolean showAnswerOrQuestion;
    public boolean doAction;
    public boolean clearScreen;
    public boolean pageTurning;
    public int switchAnswerAndQuestion;
}
