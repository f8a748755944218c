/*
 * Resource record whose equality and hash depend on url alone, so two entries with different ids
 * but the same url are equal, and a HashSet keeps only one of them.
 */
package com.pelbelor.courseware.entity;

import java.util.Objects;

public class ResourceEntity {
    public String name;
    public String url;
    public String type;
    public int size;
    public int id;
    public int ware_id;
    public long update_time;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ResourceEntity that = (ResourceEntity) obj;
        return Objects.equals(url, that.url);
    }

    // 重写hashCode方法,基于url属性生成哈希值
    @Override
    public int hashCode() {
        return Objects.hash(url);
    }
}
