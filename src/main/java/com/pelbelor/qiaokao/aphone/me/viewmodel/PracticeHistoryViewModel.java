/*
 * Loads the practice summary and the practice record list into two LiveData holders, each created
 * by its getter. getPracticeHistory also starts the first summary load; getHistoryItems does not.
 * loadHistoryItems uses a map step to turn each record's seconds timestamp into a day number and a
 * month-day label before publishing. Both success handlers write to the fields directly, so each
 * getter must run before its load's response arrives. Server-reported failures and thrown errors
 * go to postErrorMessage.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.request.PracticeDataRequest;
import com.pelbelor.qiaokao.aphone.learn.request.PracticeRecordListRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistoryItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import zhl.common.request.Response;

/**
 * 答题历史数据
 *
 */
public class PracticeHistoryViewModel extends BaseViewModel {
    /**
     * Null until getPracticeHistory runs; the success handler writes to it directly.
     */
    private MutableLiveData<RspPracticeHistory> practiceHistory;

    private MutableLiveData<List<RspPracticeHistoryItem>> historyItems;

    /**
     * Only the first call starts a load; later calls return the same holder without reloading, so
     * a refresh needs loadPracticeHistory.
     */
    public LiveData<RspPracticeHistory> getPracticeHistory() {
        if (practiceHistory == null) {
            practiceHistory = new MutableLiveData<>();
            loadPracticeHistory();
        }
        return practiceHistory;
    }


    /**
     * 返回答题历史，比如 答对xx道，对比xx
     */
    public void loadPracticeHistory() {
        observeRequest(new PracticeDataRequest().createRequest())
                .subscribe(rspPracticeHistoryResponse -> {
                    onPracticeHistoryResponse(rspPracticeHistoryResponse);
                }, throwable -> {
                    onPracticeHistoryError(throwable);
                });
    }

    private void onPracticeHistoryResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // Written directly rather than through the getter, so loadPracticeHistory must follow
            // getPracticeHistory; a success arriving while the field is null throws here.
            practiceHistory.setValue((RspPracticeHistory) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void onPracticeHistoryError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    /**
     * Fixed summary: 987 right out of 1999 questions, study time 1000, and two tabs with ids 1 and
     * 2 sharing the same label.
     */
    private RspPracticeHistory createSamplePracticeHistory() {
        RspPracticeHistory rspPracticeHistory = new RspPracticeHistory();
        rspPracticeHistory.question_count = 1999;
        rspPracticeHistory.right_count = 987;
        rspPracticeHistory.study_time = 1000;

        List<RspPracticeHistory.TabItem> tabItemList = new ArrayList<>();
        RspPracticeHistory.TabItem tabItem = new RspPracticeHistory.TabItem(1,"知识点专区");
        tabItemList.add(tabItem);
        RspPracticeHistory.TabItem tabItem2 = new RspPracticeHistory.TabItem(2,"知识点专区");
        tabItemList.add(tabItem2);
        rspPracticeHistory.source_list = tabItemList;

        return rspPracticeHistory;
    }

    /*********
     * 答题历史记录
     ***************/

    /**
     * 返回答题历史分类下列表
     */
    public LiveData<List<RspPracticeHistoryItem>> getHistoryItems() {
        // Unlike getPracticeHistory, this only creates the holder; the caller must call
        // loadHistoryItems to get data.
        if (historyItems == null) {
            historyItems = new MutableLiveData<>();
        }
        return historyItems;
    }

    public void loadHistoryItems(ReqPracticeHistory practiceHistory) {
        // map converts the Response to a Resource before the subscriber runs; an exception thrown
        // inside toHistoryResource goes to the throwable consumer.
        observeRequest(new PracticeRecordListRequest().createRequest(practiceHistory))
                .map(rspPracticeHistoryItemResponse -> toHistoryResource(rspPracticeHistoryItemResponse))
                .subscribe(rspPracticeHistoryItemResource -> {
                    onHistoryItemsResponse(rspPracticeHistoryItemResource);
                }, throwable ->  {
                    onHistoryItemsError(throwable);
                });
    }

    private static Resource toHistoryResource(Response response) throws Exception {
        if (response.isSuccess()) {
            List<RspPracticeHistoryItem> historyItemList = (List<RspPracticeHistoryItem>) response.getData();
            for (RspPracticeHistoryItem item : historyItemList) {
                Calendar calendar = Calendar.getInstance();
                // add_time is in seconds, and 1000L makes the product a long so it cannot wrap
                // around as an int product would. The device's default time zone decides the day.
                calendar.setTimeInMillis(item.add_time * 1000L);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so January becomes 1.
                int month = calendar.get(Calendar.MONTH) + 1;
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // Packs the date as a yyyyMMdd number: the 5th of March gives year*10000 + 305, so
                // later days compare greater and records from the same day compare equal.
                item.showTimeInt = year * 10000 + month * 100 + dayOfMonth;
                // Month and day are padded to two digits: the 5th of March gives 03月05日.
                item.showTimeStr = (month < 10 ? "0" + month : month) + "月"+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "日";
            }
            return Resource.success(historyItemList);
        } else {
            return Resource.error(response.getMessage(), null);
        }
    }

    private void onHistoryItemsResponse(Resource<List<RspPracticeHistoryItem>> rspPracticeHistoryItemResource) throws Exception {
        // historyItems is written directly, so getHistoryItems must have run before the response
        // arrives.
        if (rspPracticeHistoryItemResource.status == Resource.Status.SUCCESS) {
            historyItems.setValue(rspPracticeHistoryItemResource.data);
        } else {
            postErrorMessage(rspPracticeHistoryItemResource.message);
        }
    }

    private void onHistoryItemsError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    private List<RspPracticeHistoryItem> createSampleHistoryItems() {
        List<RspPracticeHistoryItem> itemList = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            RspPracticeHistoryItem item = new RspPracticeHistoryItem();
            item.question_count = 10;
            item.right_count = 5;
            item.subject_name = "数学";
            item.take_time = 100;
            item.resource_name = "三角函数定义";
            item.type = 1;
            item.add_time = 1479827398;

            // nextInt(10)/3 is 0 only for draws 0, 1 and 2, so about three in ten sample records
            // get showDate.
            int showInt = random.nextInt(10) / 3;
            if (showInt == 0) {
                item.showDate = true;
            }
            itemList.add(item);
        }
        return itemList;
    }
}
