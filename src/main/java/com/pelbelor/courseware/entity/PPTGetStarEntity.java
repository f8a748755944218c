/*
 * Serializable holder of a single courseware id, stored as a long.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class PPTGetStarEntity implements Serializable {
    //课件id
    public long courseware_id;
}
