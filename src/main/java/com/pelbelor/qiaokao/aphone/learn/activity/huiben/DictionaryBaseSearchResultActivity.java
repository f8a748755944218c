/*
 * Base activity that gives its subclasses three dictionary lookups: a word's details, a word list
 * and a keyword search. Each one builds a request with RequestFactory from a numeric request code,
 * the text and a type, sends it through sendRequest, and passes success and failure to the
 * caller's callback unchanged.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class DictionaryBaseSearchResultActivity extends QKBaseActivity {

    protected void requestWordDetail(final String word, final int type, final RequestCallback callback) {
        // The wrapper only forwards, so callback must not be null, and it receives the same
        // request and response objects that sendRequest delivered.
        sendRequest(RequestFactory.create(10029, word, type), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                callback.onSuccess(request, response);
            }

            @Override
            public void onFailure(Request request, String msg) {
                callback.onFailure(request, msg);
            }
        });
    }

    protected void requestWordList(final String word, final int type, final RequestCallback callback) {
        // Takes the same arguments as requestWordDetail and differs only in the request code
        // passed to RequestFactory.
        sendRequest(RequestFactory.create(10027, word, type), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                callback.onSuccess(request, response);
            }

            @Override
            public void onFailure(Request request, String msg) {
                callback.onFailure(request, msg);
            }
        });
    }

    protected void requestWordSearch(final String keyword, final int type, final RequestCallback callback) {
        sendRequest(RequestFactory.create(10028, keyword, type), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                callback.onSuccess(request, response);
            }

            @Override
            public void onFailure(Request request, String msg) {
                callback.onFailure(request, msg);
            }
        });
    }

}
