/*
 * Chinese dictionary lookup result: word data, tag strings and a record id.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * description 语文单词词典
 */

public class RspCnWordInfo {

    public CnWordInfo word_info;
    public List<String> tags;
    public int record_id;
}
