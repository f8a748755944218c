/*
 * A response that carries both the system tag list and the private tag list as QuesLabelEntity
 * items.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

import java.util.List;

public class RspSystemAddPersonLabel {

  public List<QuesLabelEntity> system_tags;
  public List<QuesLabelEntity> private_tags;

}
