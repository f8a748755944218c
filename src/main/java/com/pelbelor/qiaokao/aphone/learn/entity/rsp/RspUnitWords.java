package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * The words of one catalog unit.
 */
public class RspUnitWords {
    public int count;
    public List<WordInfo> list;
}
