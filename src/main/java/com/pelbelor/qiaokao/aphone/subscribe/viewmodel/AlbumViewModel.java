/*
 * Loads one page of albums for a request and publishes it in albums, tagged in albumsType with the
 * type that request asked for; failures become an error message instead.
 */
package com.pelbelor.qiaokao.aphone.subscribe.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.entity.AlbumEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqAlbum;
import com.pelbelor.qiaokao.aphone.subscribe.request.AlbumApi;

import java.util.List;

import zhl.common.request.Response;

public class AlbumViewModel extends BaseViewModel {
    public MutableLiveData<List<AlbumEntity>> albums = new MutableLiveData<>();
    /**
     * The type sent with the request whose list albums holds.
     */
    public int albumsType;

    public AlbumViewModel() {
    }

    public void loadAlbums(ReqAlbum reqAlbum) {

        // The lambda captures reqAlbum.type when the request is sent, so the recorded type belongs
        // to that request even if the caller switches tabs before the reply.
        observeRequest(new AlbumApi().buildRequest(reqAlbum)).subscribe(response -> handleResponse(reqAlbum.type, response), throwable -> handleError(throwable));
    }

    private void handleResponse(int type, Response response) throws Exception {

        if (response.isSuccess()) {
            // Set before setValue, because setValue calls active observers immediately and
            // AlbumFragment reads albumsType inside its observer.
            albumsType = type;
            albums.setValue((List) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }
}
