package com.pelbelor.qiaokao.aphone.home.entity.rsp;

import java.util.List;

/**
 * The live-over page: the finished live's summary and the lives recommended after it.
 */
public class RspLiveOver {

    public RspLiveCount rspLiveCount;
    public List<RspLiveSquareEntity> rspRecommend;
}
