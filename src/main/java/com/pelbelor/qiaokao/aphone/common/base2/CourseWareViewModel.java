/*
 * Loads courseware templates and audio resources, each through one of two requests. Both template
 * loaders write to courseWareTemp and both audio loaders write to audioInfo. An observer therefore
 * sees whichever response arrived last and cannot tell which request produced it. Every outcome is
 * wrapped in a Resource: success carries the parsed entity, while a failed response or a thrown
 * error carries its message with null data. All writes use setValue, which is valid because
 * observeRequest delivers on the main thread.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.api.CoursewareTempRequest;
import com.pelbelor.qiaokao.aphone.common.api.CoursewareUrlRequest;
import com.pelbelor.qiaokao.aphone.common.api.DiscInfoRequest;
import com.pelbelor.qiaokao.aphone.common.api.ModuleResourceRequest;
import com.pelbelor.qiaokao.aphone.common.entity.AudioInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import zhl.common.request.Response;

/**
 * <pre>
 *     desc   : 获取课件模板及音频资源
 *
 * </pre>
 */

public class CourseWareViewModel extends BaseViewModel {

    public MutableLiveData<Resource<CourseWareTemp>> courseWareTemp = new MutableLiveData<>();    // 课件模板
    /**
     * Created lazily by getAudioInfo, so it is read only through that getter and never directly.
     */
    private MutableLiveData<Resource<AudioInfoEntity>> audioInfo;   // 单个音频资源

    /**
     * Fetches a template by its id through CoursewareTempRequest.
     */
    public void loadCourseWareTempById(String cwrId) {
        observeRequest(new CoursewareTempRequest().build(cwrId))
                .subscribe(response -> {
                    onCourseWareTempResponse(response);
                }, error -> {
                    onCourseWareTempError(error);
                });
    }

    private void onCourseWareTempResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            courseWareTemp.setValue(Resource.success((CourseWareTemp) response.getData()));
        } else {
            courseWareTemp.setValue(Resource.error(response.getMsg(), null));
        }
    }

    private void onCourseWareTempError(Throwable error) throws Exception {
        courseWareTemp.setValue(Resource.error(error.getMessage(), null));
    }

    /**
     * Fetches a template by page id and type through CoursewareUrlRequest. The result goes to the
     * same courseWareTemp that loadCourseWareTempById uses.
     */
    public void loadCourseWareTempPage(int pageId, int type) {
        observeRequest(new CoursewareUrlRequest().build(pageId, type))
                .subscribe(response -> {
                    onCourseWareTempPageResponse(response);
                }, error -> {
                    onCourseWareTempPageError(error);
                });
    }

    private void onCourseWareTempPageResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            courseWareTemp.setValue(Resource.success((CourseWareTemp) response.getData()));
        } else {
            courseWareTemp.setValue(Resource.error(response.getMsg(), null));
        }
    }

    private void onCourseWareTempPageError(Throwable error) throws Exception {
        courseWareTemp.setValue(Resource.error(error.getMessage(), null));
    }

    /**
     * Takes (id, type) and sends a DiscInfoRequest.
     */
    public void loadAudioInfo(int id, int type) {
        observeRequest(new DiscInfoRequest().build(id, type))
                .subscribe(response -> {
                    onAudioInfoResponse(response);
                }, error -> {
                    onAudioInfoError(error);
                });
    }

    private void onAudioInfoResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getAudioInfo().setValue(Resource.success((AudioInfoEntity) response.getData()));
        } else {
            getAudioInfo().setValue(Resource.error(response.getMsg(), null));
        }
    }

    private void onAudioInfoError(Throwable error) throws Exception {
        getAudioInfo().setValue(Resource.error(error.getMessage(), null));
    }

    /**
     * The parameter order is (type, id), the reverse of loadAudioInfo, and the request is a
     * ModuleResourceRequest. The result lands in the same audioInfo holder.
     */
    public void loadAudioInfoPage(int type, int id) {
        observeRequest(new ModuleResourceRequest().build(type, id))
                .subscribe(response -> {
                    onAudioInfoPageResponse(response);
                }, error -> {
                    onAudioInfoPageError(error);
                });
    }

    private void onAudioInfoPageResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getAudioInfo().setValue(Resource.success((AudioInfoEntity) response.getData()));
        } else {
            getAudioInfo().setValue(Resource.error(response.getMsg(), null));
        }
    }

    private void onAudioInfoPageError(Throwable error) throws Exception {
        getAudioInfo().setValue(Resource.error(error.getMessage(), null));
    }

    /**
     * Creates the holder on first use. Every audio callback goes through this getter, so the
     * holder exists before any value is set. It is not synchronized, and all callers shown here
     * run on the main thread.
     */
    public MutableLiveData<Resource<AudioInfoEntity>> getAudioInfo() {
        if (audioInfo == null) {
            audioInfo = new MutableLiveData<>();
        }
        return audioInfo;
    }
}
