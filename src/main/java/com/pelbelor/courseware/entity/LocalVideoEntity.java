package com.pelbelor.courseware.entity;

import java.io.Serializable;

/**
 * A courseware video kept in the local cache folder. The cache map is keyed by name; ordering is
 * oldest first, so deleteLocalUntilEnough removes the oldest files first.
 */
public class LocalVideoEntity implements Serializable, Comparable<LocalVideoEntity> {
    public String name;
    public String path;
    public long timestamp;

    @Override
    public int compareTo(LocalVideoEntity o) {
        int c = Long.compare(timestamp, o.timestamp);
        return c != 0 ? c : String.valueOf(name).compareTo(String.valueOf(o.name));
    }
}
