/*
 * Runs three key-notebook requests and publishes each result in its own LiveData: the catalog list
 * in keyNotebookList, the entity returned by SubmitImportantCatalogRequest in keyNotebook, and the
 * outcome of an update in saveResult. Failures of the list and single-entity loads, and every
 * thrown error, go only to postErrorMessage. A save the server rejects is instead delivered as
 * Resource.error carrying false, while a thrown save error does not reach saveResult at all.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;
import com.pelbelor.qiaokao.aphone.me.request.KeyNotebookCatalogListRequest;
import com.pelbelor.qiaokao.aphone.me.request.SubmitImportantCatalogRequest;
import com.pelbelor.qiaokao.aphone.me.request.UpdateImportantCatalogRequest;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import zhl.common.request.Response;

public class KeyNotebookViewModel extends BaseViewModel {

    public MutableLiveData<List<KeyNotebookEntity>> keyNotebookList = new MutableLiveData<>();
    public MutableLiveData<KeyNotebookEntity> keyNotebook = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> saveResult = new MutableLiveData<>();

    public void loadKeyNotebooks(ReqNotebook req){
        // Unlike the other loads, this one uses subscribeRequest and switches to the main thread
        // explicitly, which the handlers need because LiveData.setValue may only be called there.
        subscribeRequest(new KeyNotebookCatalogListRequest().execute(req)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleKeyNotebooks, this::handleListError);
    }

    private void handleKeyNotebooks(Response response) throws Exception{
        if(response.isSuccess()){
            // Stored as a raw List without checking its element type.
            List list = (List)response.getData();
            keyNotebookList.setValue(list);
        }else{
            postErrorMessage(response.getMessage());
        }
    }

    private void handleListError(Throwable throwable) throws Exception{
        postErrorMessage(throwable.getMessage());
    }

    public void loadKeyNotebook(ReqNotebook req){
        observeRequest(new SubmitImportantCatalogRequest().execute(req))
                .subscribe(this::handleKeyNotebook, this::handleKeyNotebookError);
    }

    private void handleKeyNotebook(Response response) throws Exception{
        if(response.isSuccess()){
            keyNotebook.setValue((KeyNotebookEntity)response.getData());
        }else{
            postErrorMessage(response.getMessage());
        }
    }

    private void handleKeyNotebookError(Throwable throwable) throws Exception{
        postErrorMessage(throwable.getMessage());
    }

    public void saveKeyNotebook(ReqNotebook req){
        observeRequest(new UpdateImportantCatalogRequest().execute(req))
                .subscribe(this::handleSaveResult, this::handleSaveError);
    }

    private void handleSaveResult(Response response) throws Exception{
        // A successful response becomes Resource.success(true), and a rejected one becomes
        // Resource.error with the server message and false, so observers tell them apart by
        // status.
        if(response.isSuccess()){
            saveResult.setValue(Resource.success(true));
        }else{
            saveResult.setValue(Resource.error(response.getMessage(), false));
        }
    }

    /**
     * Thrown errors bypass saveResult, so a screen waiting on it gets no update for them.
     */
    private void handleSaveError(Throwable throwable) throws Exception{
        postErrorMessage(throwable.getMessage());
    }
}
