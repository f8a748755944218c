/*
 * Request body carrying a courseware id and a number of stars.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class SubmitLightStarEntity implements Serializable {
    public long courseware_id; //课件id
    public int star_no;         //星星个数
}
