package com.pelbelor.qiaokao.aphone.common.breakpoints.bean;

/**
 * One download thread's record in thread_info: its byte range of the file and how many bytes of
 * it are done, so a paused download goes on where it stopped.
 */
public class ThreadBean {

    private int id;
    private String url;
    private int start;
    private int end;
    private int finished;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
