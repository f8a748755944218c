/*
 * Carries a video id and an enabled flag, with no-op start, stop, pause, finishSection and finish
 * hooks. Equality and hashing use only the id. Two instances with the same id are therefore equal
 * whatever their isEnable, and a HashSet keeps just one of them.
 */
package com.pelbelor.courseware.filtervideo;

import java.util.Objects;

public class PPTVideoStateChangeInterface {

    public String id; // 视频的id
    public boolean isEnable = true;

    public PPTVideoStateChangeInterface(String id){
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PPTVideoStateChangeInterface that = (PPTVideoStateChangeInterface) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * The base versions of these lifecycle hooks do nothing.
     */
    public void start() {
    }

    public void stop() {
    }

    public void pause() {
    }

    public void finishSection() {

    }

    public void finish() {
    }
}
