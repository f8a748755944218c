/*
 * Fetches advert lists from the server and sorts each result into one of three LiveData holders
 * chosen by page type. loadAdverts and loadAdvertsForPage build a ProductAdListRequest and send it
 * through the inherited execute, which tags the request for cancellation. When a response
 * succeeds, every advert is stamped with the page type and the current user id before it is
 * posted. Failed responses and failed requests are only logged, so observers get no value at all.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.api.ProductAdListRequest;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;

import java.util.ArrayList;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

public class AdvertListViewModel extends BaseViewModel {

    /**
     * One holder per page type. The branch in loadAdvertsForPage decides which page type lands in
     * which holder.
     */
    private MutableLiveData<ArrayList<AdvertEntity>> page1Adverts = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AdvertEntity>> page2Adverts = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AdvertEntity>> page3Adverts = new MutableLiveData<>();


    /**
     * Always asks for advert type 0, so loadAdverts(2) loads type-0 adverts for page 2.
     */
    public void loadAdverts(int pageType) {
        loadAdvertsForPage(0, pageType);
    }

    public void loadAdvertsForPage(int advertType, final int pageType) {
        execute(new ProductAdListRequest().buildRequest(advertType, pageType), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    ArrayList<AdvertEntity> advertList = (ArrayList<AdvertEntity>) response.getData();
                    Logger.log("DATA:" + JsonHp.getGson().toJson(advertList));
                    for (AdvertEntity advert : advertList) {
                        // Each entity is changed in place before it is posted, so observers
                        // receive adverts already tagged with pageType and with the user id read
                        // when the response arrived.
                        advert.pageId = pageType;
                        advert.uid = App.getUserId();
                    }

                    // Only 1 and 2 have their own holders; any other value, such as 0 or 4, goes
                    // to page3Adverts. postValue delivers the list to observers on the main
                    // thread, whichever thread runs onSuccess.
                    if (pageType == 1) {
                        getPage1Adverts().postValue(advertList);
                    } else if (pageType == 2) {
                        getPage2Adverts().postValue(advertList);
                    } else {
                        getPage3Adverts().postValue(advertList);
                    }
                } else {
                    Logger.log("ERROR：" + response.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, String errorMsg) {
                Logger.log("ERROR：" + errorMsg);
            }
        });
    }


    public MutableLiveData<ArrayList<AdvertEntity>> getPage1Adverts() {
        return page1Adverts;
    }

    public MutableLiveData<ArrayList<AdvertEntity>> getPage2Adverts() {
        return page2Adverts;
    }

    public MutableLiveData<ArrayList<AdvertEntity>> getPage3Adverts() {
        return page3Adverts;
    }
}
