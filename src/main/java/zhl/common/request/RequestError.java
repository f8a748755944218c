package zhl.common.request;

import com.android.volley.VolleyError;

/**
 * A request that ended without a readable reply; the message says why.
 */
public class RequestError extends VolleyError {

    public RequestError(String message) {
        super(message);
    }
}
