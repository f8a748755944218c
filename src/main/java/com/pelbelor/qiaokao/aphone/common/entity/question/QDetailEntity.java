package com.pelbelor.qiaokao.aphone.common.entity.question;

import java.io.Serializable;
import java.util.List;

/**
 * A question's content as parsed from QInfoEntity.content: the stem and its statements.
 */
public class QDetailEntity implements Serializable {

    public QTrunkEntity trunk;
    public List<QArrowEntity> arrows;
}
