/*
 * Records one span object with its start and end offsets and a flag string, and orders entries by
 * position.
 */
package com.pelbelor.courseware.diyhtml;

public class SpanEntity implements Comparable<SpanEntity> {
    public Object span;
    public int startIndex;
    public int endIndex;
    public String flagStr;
    public SpanEntity(Object span,int startIndex,int endIndex,String flagStr) {
        this.span = span;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.flagStr = flagStr;
    }

    @Override
    public int compareTo(SpanEntity o) {
        if (o.startIndex < startIndex) {
            return 1;
        }else if (o.startIndex == startIndex){
            if (o.endIndex <= endIndex) {
                return -1;
            }else {
                return 1;
            }
        }else {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "SpanEntity{" +
                "span=" + span +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                '}';
    }
}
