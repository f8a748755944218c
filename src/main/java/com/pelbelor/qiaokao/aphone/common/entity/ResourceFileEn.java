package com.pelbelor.qiaokao.aphone.common.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.Objects;

/**
 * A resource file to download (courseware, audio, video, advert image), cached by ResourceFileDao.
 * Two entries are the same download when id, type and url match.
 */
public class ResourceFileEn implements Serializable {

    @Id
    @NoAutoIncrement
    public long id;
    public int type;
    public String url;
    public long size;
    public int width;
    public int height;
    /** The book the file belongs to, "book_<book>_<edition>_<term>_<grade>_<subject>[_<edition id>]". */
    public String group_name;
    public int edition_id;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceFileEn)) {
            return false;
        }
        ResourceFileEn other = (ResourceFileEn) o;
        return id == other.id && type == other.type && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, url);
    }
}
