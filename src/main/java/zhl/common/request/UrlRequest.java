package zhl.common.request;

import java.util.Map;

/**
 * A request posted to a full url (host plus op_path) whose reply is read by the given response.
 */
public class UrlRequest<T> extends Request<T> {

    public UrlRequest(String url, Map<String, Object> params, Response<T> response) {
        super(url, params, response);
    }
}
