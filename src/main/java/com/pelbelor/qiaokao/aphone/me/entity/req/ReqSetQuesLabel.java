/*
 * A request that sets the system and personal tag ids for one record.
 */
package com.pelbelor.qiaokao.aphone.me.entity.req;

import java.util.List;

public class ReqSetQuesLabel {

    public int record_id;

    public List<Integer> system_tags;

    public List<Integer> private_tags;

}
