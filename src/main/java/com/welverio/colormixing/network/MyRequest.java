/*
 * Volley StringRequest carrying a caller-built parameter map, which Volley form-encodes as the
 * body of POST or PUT requests; the reply reaches listener as a string.
 */
package com.welverio.colormixing.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A string request that sends params as a form body.
 */
public class MyRequest extends StringRequest {

    private Map<String, String> params;

    public MyRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Returned as given; Volley sends no body when it is null or empty.
        return params;
    }
}
