/*
 * Gson target holding a status and id-name entries; the list stays empty, not null, when a reply
 * omits response.
 */
package com.welverio.colormixing.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for the load_make, load_model, load_color and load_product replies.
 */
public class CommonResponse {

    String status;
    List<DataItem> response = new ArrayList<>();

    public List<DataItem> getResponse() {
        return response;
    }
}
