/*
 * English dictionary lookup result wrapping an EngWordInfo together with its collection state, tag
 * strings and record id.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * description 英语单词词典
 */

public class RspEngWordInfo {


    /**
     * word_info : {"id":1,"word_id":22227,"word":"particualr","phonetics":"ni:d","us_phonetics":"ni:d","audio_url":"http://www.baidu.com/1.avi","us_audio_url":"http://www.baidu.com/1.avi","image_url":"http://www.baidu.com/1.jpg","meaning":{"n.":["苦难,不幸","恩惠,恩情,救命恩人"]},"if_collection":0,"collection_id":19,"bilingual_senetenses":[{"sentence":"quyveijye","audio_url":"","source":"","meaning":""}],"senetenses":[{"sentence":"quyveijye","audio_url":"","source":"","meaning":""}],"etymas":[{"content":"aaaaaaa","type_name":""}],"tenses":[{"tense_type":0,"word":"")"}],"word_formation":[{"meaning":"特别的，特殊的","word":"particualr","pos":""}],"phrases":[{"meanings":["没有必要","必须","不能","可能","难、坚持","特别地、怪异地","说立即"],"phrase":"no needs"}]}
     * if_collection : 0
     * collection_id : 0
     * tags : ["一级","三级"]
     * record_id : 19
     */
    public EngWordInfo word_info;
    /**
     * The collection flag and id live on this wrapper, because EngWordInfo has no such fields.
     * Read them here, not from word_info.
     */
    public int if_collection;
    public int collection_id;
    public List<String> tags;
    public int record_id;
}
