/*
 * Runs five note-tag operations through the inherited observeRequest: submitting a new tag,
 * deleting, updating, loading the system and private tags, and marking a record with tags. Each
 * operation's handlers report into their own lazily created LiveData, reached through getters so
 * handlers and observers share one holder. A successful add publishes the returned QuesLabelEntity
 * to labelData, and a failed one goes to addResult. Delete, update and set publish
 * Resource.success(null) to a result holder and failures to a separate error holder. None of the
 * handlers uses postErrorMessage; every outcome stays in these holders.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqSetQuesLabel;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.QuesLabelEntity;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspSystemAddPersonLabel;
import com.pelbelor.qiaokao.aphone.me.request.DeleteNoteTagRequest;
import com.pelbelor.qiaokao.aphone.me.request.GetSystemAndPrivateTagsRequest;
import com.pelbelor.qiaokao.aphone.me.request.SetNoteRecordTagRequest;
import com.pelbelor.qiaokao.aphone.me.request.SubmitNoteTagRequest;
import com.pelbelor.qiaokao.aphone.me.request.UpdateNoteTagRequest;

import zhl.common.request.Response;

/**
 * 题目标签
 *
 */
public class QuesLabelViewModel extends BaseViewModel {

    //标签数据
    private MutableLiveData<QuesLabelEntity> labelData;

    /**
     * Receives only errors; a successful add is published through labelData instead.
     */
    private MutableLiveData<Resource<String>> addResult;
    /**
     * updateResult, deleteResult and setResult get Resource.success(null), a marker with no data,
     * on success; their failures go to the matching error holders.
     */
    private MutableLiveData<Resource<String>> updateResult;
    private MutableLiveData<Resource<String>> updateError;
    private MutableLiveData<Resource<String>> deleteResult;
    private MutableLiveData<Resource<String>> deleteError;

    /**
     * Filled by getSystemAndPrivateTags from the system-and-private tags request. Its failures go to
     * skipLabelError.
     */
    private MutableLiveData<RspSystemAddPersonLabel> skipLabelData;
    private MutableLiveData<Resource<String>> skipLabelError;

    private MutableLiveData<Resource<String>> setResult;
    /**
     * setError pairs with setResult; both are filled only by setQuesLabel.
     */
    private MutableLiveData<Resource<String>> setError;

    //提交新标签
    public void addQuesLabel(QuesLabelEntity labelEntity) {
        // The entity is sent through SubmitNoteTagRequest.execute; the reply, not this argument,
        // is what labelData receives.
        observeRequest(new SubmitNoteTagRequest().execute(labelEntity))
                .subscribe(response -> {
                    onAddResponse(response);
                }, throwable -> {
                    onAddError(throwable);
                });
    }

    private void onAddResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getLabelData().setValue((QuesLabelEntity) response.getData());
        } else {
            // Failure uses the same Resource.error shape as every other handler here: the message
            // plus null data.
            getAddResult().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onAddError(Throwable throwable) throws Exception {
        getAddResult().setValue(Resource.error(throwable.getMessage(), null));
    }

    //删除标签
    public void deleteQuesLabel(QuesLabelEntity labelEntity) {
        // Deletes the tag described by the entity; the outcome goes to deleteResult or
        // deleteError.
        observeRequest(new DeleteNoteTagRequest().execute(labelEntity))
                .subscribe(response -> {
                    onDeleteResponse(response);
                }, throwable -> {
                    onDeleteError(throwable);
                });
    }

    private void onDeleteResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // No data goes with the success marker, so observers should read only its status.
            getDeleteResult().setValue(Resource.success(null));
        } else {
            getDeleteError().setValue(Resource.error(response.getMessage(), null));
        }
    }

    /**
     * Thrown errors end up in the same holder as server-reported delete failures.
     */
    private void onDeleteError(Throwable throwable) throws Exception {
        getDeleteError().setValue(Resource.error(throwable.getMessage(), null));
    }

    //修改标签
    public void updateQuesLabel(QuesLabelEntity labelEntity) {
        // Updates the tag described by the entity; the outcome goes to updateResult or
        // updateError.
        observeRequest(new UpdateNoteTagRequest().execute(labelEntity))
                .subscribe(response -> {
                    onUpdateResponse(response);
                }, throwable -> {
                    onUpdateError(throwable);
                });
    }

    private void onUpdateResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getUpdateResult().setValue(Resource.success(null));
        } else {
            getUpdateError().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onUpdateError(Throwable throwable) throws Exception {
        getUpdateError().setValue(Resource.error(throwable.getMessage(), null));
    }

    //加入
    public void getSystemAndPrivateTags(SkipLabel skipLabel) {
        // The typed response goes to skipLabelData.
        observeRequest(new GetSystemAndPrivateTagsRequest().execute(skipLabel))
                .subscribe(response -> {
                    onSkipLabelResponse(response);
                }, throwable -> {
                    onSkipLabelError(throwable);
                });
    }

    /**
     * Only a successful response is cast to RspSystemAddPersonLabel.
     */
    private void onSkipLabelResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getSkipLabelData().setValue((RspSystemAddPersonLabel) response.getData());
        } else {
            // Server failures and thrown errors both land in skipLabelError, and skipLabelData
            // keeps its previous value.
            getSkipLabelError().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onSkipLabelError(Throwable throwable) throws Exception {
        getSkipLabelError().setValue(Resource.error(throwable.getMessage(), null));
    }

    //标记标签
    public void setQuesLabel(ReqSetQuesLabel quesLabel) {
        // Sends the record-tag assignment through SetNoteRecordTagRequest; the outcome goes to
        // setResult or setError.
        observeRequest(new SetNoteRecordTagRequest().execute(quesLabel))
                .subscribe(response -> {
                    onSetResponse(response);
                }, throwable -> {
                    onSetError(throwable);
                });
    }

    private void onSetResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getSetResult().setValue(Resource.success(null));
        } else {
            getSetError().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onSetError(Throwable throwable) throws Exception {
        getSetError().setValue(Resource.error(throwable.getMessage(), null));
    }

    /**
     * Every getter below creates its holder on the first call and returns the same instance
     * afterwards. The handlers above use them too, so a result is kept even when it arrives before
     * the UI asks for the holder.
     */
    public MutableLiveData<QuesLabelEntity> getLabelData() {
        if (labelData == null) {
            labelData = new MutableLiveData<>();
        }
        return labelData;
    }

    public MutableLiveData<Resource<String>> getAddResult() {
        if (addResult == null) {
            addResult = new MutableLiveData<>();
        }
        return addResult;
    }

    public MutableLiveData<Resource<String>> getUpdateResult() {
        if (updateResult == null) {
            updateResult = new MutableLiveData<>();
        }
        return updateResult;
    }

    public MutableLiveData<Resource<String>> getUpdateError() {
        if (updateError == null) {
            updateError = new MutableLiveData<>();
        }
        return updateError;
    }

    public MutableLiveData<Resource<String>> getDeleteResult() {
        if (deleteResult == null) {
            deleteResult = new MutableLiveData<>();
        }
        return deleteResult;
    }

    public MutableLiveData<Resource<String>> getDeleteError() {
        if (deleteError == null) {
            deleteError = new MutableLiveData<>();
        }
        return deleteError;
    }

    public MutableLiveData<RspSystemAddPersonLabel> getSkipLabelData() {
        if (skipLabelData == null) {
            skipLabelData = new MutableLiveData<>();
        }
        return skipLabelData;
    }

    public MutableLiveData<Resource<String>> getSkipLabelError() {
        if (skipLabelError == null) {
            skipLabelError = new MutableLiveData<>();
        }
        return skipLabelError;
    }

    public MutableLiveData<Resource<String>> getSetResult() {
        if (setResult == null) {
            setResult = new MutableLiveData<>();
        }
        return setResult;
    }

    /**
     * Each getter returns the mutable holder itself, so whoever holds it can also set values.
     */
    public MutableLiveData<Resource<String>> getSetError() {
        if (setError == null) {
            setError = new MutableLiveData<>();
        }
        return setError;
    }
}
