// Stands in for the request body of the maker's customised Volley (not served): the bytes to send and extra headers.
package com.android.volley;

import java.util.HashMap;
import java.util.Map;

public class RequestBody {

    private byte[] content;
    private final Map<String, String> headers = new HashMap<>();

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public byte[] getContent() {
        return content;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
