// Stands in for the string request of the maker's customised Volley (not served) that sends a RequestBody.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestBody;
import com.android.volley.Response;

import java.util.Map;

/**
 * When a RequestBody is set, its bytes, headers and Content-Type header replace the StringRequest
 * defaults; otherwise those defaults apply.
 */
public class BodyStringRequest extends StringRequest {

    private RequestBody body;

    public BodyStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body.getContent() : super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return body != null ? body.getHeaders() : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        String type = body != null ? body.getHeaders().get("Content-Type") : null;
        return type != null ? type : super.getBodyContentType();
    }
}
