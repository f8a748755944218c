/*
 * Loads the data for the home screen and exposes it through three LiveData fields. loadHomeData
 * zips three requests, built by HomeApi, SubjectListApi and DifficultyListApi, and combineHome
 * merges them into one RspHomeEntity. On the main thread that entity goes to home and its menu
 * list goes to menus. Any failed response or thrown error lands in menus as an error Resource.
 * loadNewsConfig is independent and fills newsConfig through a callback request.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.HomeNewsConfigEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.home.api.DifficultyListApi;
import com.pelbelor.qiaokao.aphone.home.api.HomeApi;
import com.pelbelor.qiaokao.aphone.home.api.SubjectListApi;
import com.pelbelor.qiaokao.aphone.home.entity.MenuEntity;
import com.pelbelor.qiaokao.aphone.home.entity.RspHomeEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

@SuppressLint("CheckResult")
public class HomeViewModel extends BaseViewModel {

    /**
     * Holds the merged home result. It is written only after all three requests succeed, so it
     * keeps its earlier value on any failure.
     */
    public MutableLiveData<RspHomeEntity> home = new MutableLiveData<>();

    public MutableLiveData<HomeNewsConfigEntity> newsConfig = new MutableLiveData<>();

    /**
     * Carries both outcomes: a success with the menu list from the home request, or an error with
     * a message and null data.
     */
    public MutableLiveData<Resource<List<MenuEntity>>> menus = new MutableLiveData<>();

    /**
     * Builds a fixed list of four menu entries paired with TYPE_LEARN, TYPE_ASSISTANT,
     * TYPE_PRACTICE and TYPE_ME, in that order. The initial capacity of 4 matches the count.
     */
    private ArrayList<MenuEntity> createMenus() {
        ArrayList<MenuEntity> entities = new ArrayList<>(4);
        entities.add(new MenuEntity("学习", MenuEntity.TYPE_LEARN));
        entities.add(new MenuEntity("教辅书", MenuEntity.TYPE_ASSISTANT));
        entities.add(new MenuEntity("练习", MenuEntity.TYPE_PRACTICE));
        entities.add(new MenuEntity("我的", MenuEntity.TYPE_ME));
        return entities;
    }

    /**
     * 合并请求
     */
    public void loadHomeData() {
        // Three requests are combined only once all three responses exist. The result goes to
        // home and menus, and errors to menus.
        Observable.zip(subscribeRequest(new HomeApi().buildRequest()), subscribeRequest(new SubjectListApi().buildRequest()), subscribeRequest(new DifficultyListApi().buildRequest()), (response, response2, response3) -> {
            // Observable.zip pairs the first emission of each source, so this runs once per
            // complete set. If any source errors first, zip skips this combiner and goes straight
            // to the error consumer.
            return combineHome(response, response2, response3);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(resource -> {
            handleHomeResult(resource);
        }, error -> {
            handleError(error);
        });
    }

    /**
     * Checks the responses in a fixed order, home then subjects then difficulties, and returns the
     * first failure's message. For example, if subjects and difficulties both fail, only the
     * subject message is reported. The list casts check only for ArrayList. A getData value of
     * another type throws ClassCastException, which zip turns into an error routed to handleError.
     */
    private static Resource combineHome(Response homeResponse, Response subjectResponse, Response difficultyResponse) throws Exception {
        if (homeResponse.isSuccess()) {
            if (subjectResponse.isSuccess()) {
                if (difficultyResponse.isSuccess()) {
                    RspHomeEntity rspHomeEntity = new RspHomeEntity();
                    rspHomeEntity.menus = (ArrayList<MenuEntity>) homeResponse.getData();
                    rspHomeEntity.subjects = (ArrayList) subjectResponse.getData();
                    rspHomeEntity.diffcults = (ArrayList) difficultyResponse.getData();
                    return Resource.success(rspHomeEntity);
                } else return Resource.error(difficultyResponse.getMessage(), null);
            } else return Resource.error(subjectResponse.getMessage(), null);
        } else return Resource.error(homeResponse.getMessage(), null);
    }

    /**
     * The home data goes to home, and its menus, wrapped in Resource, to menus; a failure goes to
     * menus too, so that the main screen falls back to its cached menu.
     */
    private void handleHomeResult(Resource resource) throws Exception {
        if (resource.status == Resource.Status.SUCCESS) {
            ((MutableLiveData) home).setValue(resource.data);
            menus.setValue(Resource.success(((RspHomeEntity) resource.data).menus));
        } else {
            menus.setValue(Resource.error(resource.message, null));
        }
    }

    /**
     * Thrown errors, including a ClassCastException from combineHome, end up in menus with the
     * throwable's message, which can be null.
     */
    private void handleError(Throwable error) throws Exception {
        menus.setValue(Resource.error(error.getMessage(), null));
    }

    public void loadNewsConfig() {
        // A null request skips the call entirely and leaves newsConfig unchanged.
        Request request = RequestFactory.createRequest(10034);
        if (request != null) {
            execute(request, new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    // A non-success response and onFailure both leave newsConfig untouched, so
                    // observers get no signal that a load failed.
                    if (response.isSuccess()) {
                        HomeNewsConfigEntity homeNewsConfigEntity = (HomeNewsConfigEntity) response.getData();
                        newsConfig.setValue(homeNewsConfigEntity);
                    }
                }

                @Override
                public void onFailure(Request request, String msg) {

                }
            });
        }
    }
}
