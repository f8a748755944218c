/*
 * Serializable response pairing a list of star numbers with a gold count.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;
import java.util.List;

public class PPTGetStarResponseEntity implements Serializable {
    public List<Integer> star_nos;
    public int gold_count;
}
