package zhl.common.request;

/**
 * Callback form that takes the reply text and a {@link RequestError}.
 */
public interface RequestListener {
    void onSuccess(Request request, String json);

    void onFailure(Request request, RequestError error);
}
