package com.pelbelor.qiaokao.aphone.me.entity;

import java.io.Serializable;

/**
 * A province, city or district of the area picker. Two entries are the same place when their codes match.
 */
public class AreaInfo implements Serializable {
    public String code;
    public String name;
    public boolean checked;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AreaInfo)) return false;
        return code != null && code.equals(((AreaInfo) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
