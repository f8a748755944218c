package com.pelbelor.qiaokao.aphone.common.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import java.io.Serializable;

/**
 * An advert slot's configuration, cached by AdDao (one row per id).
 */
public class AdEntity implements Serializable {

    @Id
    @NoAutoIncrement
    public int id;
    public int type;
    public String image_url;
    /** Seconds to wait before the advert shows again. */
    public int interval_time;
    /** Seconds since the epoch of the last showing. */
    public long last_show_time;
    /** JSON of the JumpOpEntity the advert opens. */
    public String jump_op;
}
