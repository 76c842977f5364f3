/*
 * Status plus search rows; the list stays empty rather than null when a reply omits response.
 */
package com.welverio.colormixing.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for the search and search_detail replies.
 */
public class SearchResponse {

    String status;
    List<SearchItem> response = new ArrayList<>();

    public List<SearchItem> getResponse() {
        return response;
    }
}
