/*
 * Connects screens to the local download store. Each public method calls the DownloadRepository
 * built in the constructor on the caller's thread. Most then publish the result with postValue
 * into a matching LiveData, so they may be called from a background thread and observers still get
 * the value on the main thread. The six methods removeData, removeDataById, removeVideosByGroup,
 * removeVideo, updateVideos and clearVideos post nothing and only change stored state, so a screen
 * must call a load method afterwards to see the change.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.dao.TsdDao;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.repository.DownloadRepository;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.me.entity.DownloadViewEntity;

import java.util.List;

public class AssistantDataViewModel extends AndroidViewModel {

    public MutableLiveData<List<DataEntity>> dataList = new MutableLiveData<>();
    public MutableLiveData<DownloadViewEntity> downloadView = new MutableLiveData<>();
    public MutableLiveData<DataEntity> selectedData = new MutableLiveData<>();

    public MutableLiveData<List<VideoEntity>> videoList = new MutableLiveData<>();
    public MutableLiveData<VideoEntity> selectedVideo = new MutableLiveData<>();

    public MutableLiveData<Boolean> videosSaved = new MutableLiveData<>();
    /**
     * Holds the number returned by countVideos and is set only by loadVideoCount.
     */
    public MutableLiveData<Integer> count = new MutableLiveData<>();
    /**
     * Receives whatever deleteDataEntities returns for the entities passed to saveData;
     * videoSaveId does the same for addVideos through deleteVideos.
     */
    public MutableLiveData<Long> dataSaveId = new MutableLiveData<>();
    public MutableLiveData<Long> videoSaveId = new MutableLiveData<>();

    /**
     * Created once per ViewModel from the Application, so it lives as long as the ViewModel does
     * across configuration changes.
     */
    private DownloadRepository localStore;

    public AssistantDataViewModel(@NonNull Application application) {
        super(application);
        localStore = new DownloadRepository(application);

    }

    /**
     * Passes the entity to the repository's saveData and posts nothing, so dataList stays stale
     * until loadDataList runs again.
     */
    public void removeData(DataEntity dataEntity) {
        localStore.saveData(dataEntity);
    }

    /**
     * 获取单数据
     */
    public void loadData(int dataId) {
        selectedData.postValue(localStore.getData(dataId));
    }

    /**
     * 获取数据列表
     */
    public void loadDataList(int version) {
        dataList.postValue(localStore.listData(version));
    }

    /**
     * 加载资料预览界面
     */
    public void loadDownloadView() {
        downloadView.postValue(localStore.loadDownloadView());
    }

    public void removeDataById(int uid) {
        localStore.deleteDataOfType(uid);
    }

    public void saveData(DataEntity... dataEntities) {
        dataSaveId.postValue(localStore.deleteDataEntities(dataEntities));
    }

    public void saveVideos(VideoEntity... videoEntities) {
        videosSaved.postValue(localStore.saveVideos(videoEntities));
    }

    public void loadVideoList(int uid) {
        videoList.postValue(localStore.listVideos(uid));
    }

    public void removeVideosByGroup(int uid) {
        localStore.deleteVideosOfType(uid);
    }

    public void addVideos(VideoEntity... videoEntities) {
        videoSaveId.postValue(localStore.deleteVideos(videoEntities));
    }

    public void loadVideo(int uid) {
        selectedVideo.postValue(localStore.getVideoByIndex(uid));
    }

    public void loadVideoById(long id) {
        selectedVideo.postValue(localStore.getVideoById(id));
    }

    /**
     * Hands the entity to updateTaskVideoState and posts nothing, so selectedVideo and videoList
     * keep their old values until they are reloaded.
     */
    public void removeVideo(VideoEntity videoEntity) {
        localStore.updateTaskVideoState(videoEntity);
    }

    public void updateVideos(VideoEntity... videoEntities) {
        localStore.updateVideoStates(videoEntities);
    }

    public void loadVideoCount() {
        count.postValue(localStore.countVideos());
    }

    /**
     * Delegates to the repository's refresh and posts nothing, so videoList and count keep their
     * old values until loadVideoList or loadVideoCount runs again.
     */
    public void clearVideos() {
        localStore.refresh();
    }

    /**
     * Queries the group twice. The first list only feeds MediaCacheUtil.cacheVideoFiles for each
     * entity, and caching is skipped when that query returns null. The second, fresh query is what
     * gets posted, so observers get the store's contents as read after caching, not the objects
     * that were cached.
     */
    public void reloadVideoList(int uid) {
        List<VideoEntity> videos = localStore.listVideos(uid);
        if (videos != null) {
            for (VideoEntity v : videos) {
                MediaCacheUtil.cacheVideoFiles(v);
            }
        }
        videoList.postValue(localStore.listVideos(uid));
    }

    /**
     * Static, so it holds no reference to the ViewModel. It queries the DAO for the first Integer
     * argument together with App.getUserId(), so it needs at least one argument because
     * doInBackground reads index zero.
     */
    private static class QueryVideosTask extends AsyncTask<Integer, Integer, List<VideoEntity>> {
        TsdDao dao;

        QueryVideosTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected List<VideoEntity> doInBackground(Integer... videoIds) {
            return dao.findVideosByDataAndUid(videoIds[0], App.getUserId());
        }
    }

}
