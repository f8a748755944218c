/*
 * Loads the user's collection list with CollectionListRequest and publishes it in collectionData.
 * For type 1 requests, each item's word meanings are first flattened into one display string
 * stored on the item, while other types pass through as received. Failed responses and thrown
 * errors go to the inherited postErrorMessage.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqMyCollection;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;
import com.pelbelor.qiaokao.aphone.me.request.CollectionListRequest;

import java.util.List;

import zhl.common.request.Response;

/**
 * 我的收藏
 *
 */
public class MyCollectionViewModel extends BaseViewModel {

    public MutableLiveData<List<RspMyCollection>> collectionData = new MutableLiveData<>();

    public void loadMyCollection(ReqMyCollection myCollection) {
        observeRequest(new CollectionListRequest().execute(myCollection))
                .subscribe(response -> {
                    onCollectionResponse(myCollection, response);
                }, throwable -> {
                    onCollectionError(throwable);
                });
    }

    private void onCollectionResponse(ReqMyCollection myCollection, Response response) throws Exception {
        if (response.isSuccess()) {
            List<RspMyCollection> list = (List<RspMyCollection>) response.getData();
            // A null list skips the loop but is still published below.
            if (list != null && myCollection.type == 1) {
                for (RspMyCollection collection : list) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Items with no meanings keep whatever changedMeaning they already had.
                    if (collection.word_info.meanings == null) {
                        continue;
                    }
                    for (EngWordInfo.Meaning meaning : collection.word_info.meanings) {
                        // The part of speech is appended even when its word list is null, so such
                        // an entry adds only its pos.
                        stringBuilder.append(meaning.pos);

                        if (meaning.meaning == null) {
                            continue;
                        }

                        for (String word : meaning.meaning) {
                            stringBuilder.append(word);
                            // Every word, the last one too, ends with a semicolon: pos n. with
                            // words book and volume gives n.book;volume;, and the next entry
                            // follows with no separator.
                            stringBuilder.append(";");
                        }
                    }

                    collection.word_info.changedMeaning = stringBuilder.toString();
                }
            }
            collectionData.setValue(list);
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void onCollectionError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }
}
