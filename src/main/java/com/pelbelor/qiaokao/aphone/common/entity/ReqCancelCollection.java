/*
 * Accumulates integer ids in collection_ids, creating the list lazily.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.util.ArrayList;
import java.util.List;

public class ReqCancelCollection {
    public List<Integer> collection_ids;

    /**
     * The list stays null until the first add; duplicates are kept, so adding 5 twice yields [5,
     * 5].
     */
    public void addCollectionId(int id) {
        if (null == collection_ids) {
            collection_ids = new ArrayList<>();
        }
        collection_ids.add(id);
    }
}
