package zhl.common.request;

/**
 * Gets a sent request's outcome on the main thread: the read reply (which may carry a server
 * error code, see {@link Response#isSuccess()}), or a message when no reply could be read.
 */
public interface RequestCallback {
    void onSuccess(Request request, Response response);

    void onFailure(Request request, String message);
}
