/*
 * Bundles a channel's info, its top index entries and two lists of mixed-type MultiItemEntity rows
 * for catalog and question modules.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ChannelEntity {
    //私有频道的顶部目录信息
    public List<ContentIndex> contentIndexList;
    //目录数据
    public List<MultiItemEntity> resouceCatalogList;
    //频道信息
    public RspChannel rspChannel;
    //频道的题目列表信息
    public List<MultiItemEntity> questModuleList;
}
