/*
 * Reuses FragmentSearchResult's screen and row selection, but swaps in a detail search and a
 * different next step. The parent's onCreate calls search, so this override runs in its place and
 * posts the arguments built by FragmentSearchResult's next button to the detail endpoint. Next
 * passes the chosen row's fields on to FragmentColorMixing.
 */
package com.welverio.colormixing.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welverio.colormixing.ColorMixingApplication;
import com.welverio.colormixing.R;
import com.welverio.colormixing.data.GsonTool;
import com.welverio.colormixing.data.SearchResponse;
import com.welverio.colormixing.network.MyRequest;
import com.welverio.colormixing.tool.MyTool;

import java.util.HashMap;

public class FragmentSearchDetailResult extends FragmentSearchResult {

    @Override
    protected void search() {
        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        // A fresh map on each call, holding only these six fields. The Bundle's "group" value is
        // sent as "color", and missing or null values become "".
        HashMap<String, String> params = new HashMap<String, String>();
        Bundle data = getArguments();
        params.put("make", data.getString("make", ""));
        params.put("model", data.getString("model", ""));
        params.put("code", data.getString("code", ""));
        params.put("color", data.getString("group", ""));
        params.put("year", data.getString("year", ""));
        params.put("product", data.getString("product", ""));
        MyRequest myRequest = new MyRequest(Request.Method.POST, "http://paint-api.example/api/API_Cart/search_detail", params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        SearchResponse searchResponse = GsonTool.fromJson(response, SearchResponse.class);
                        if(searchResponse != null) {
                            // Detail mode is set on the adapter before the rows are added, and
                            // only on a parsed response. A failed request leaves the adapter in
                            // the mode and contents it already had.
                            adapter.setIsDetail(true);
                            adapter.clear();
                            adapter.addAll(searchResponse.getResponse());
                        }
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }
        );

        ColorMixingApplication.getInstance().getRequestQueue().add(myRequest);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_next) {
            if(mCurrentSelected != null) {
                Bundle data = new Bundle();
                // The keys differ from the search screens: the row's id goes as "cartid", and its
                // color code goes as "color".
                data.putString("cartid", mCurrentSelected.getId());
                data.putString("make", mCurrentSelected.getCat_make());
                data.putString("color", mCurrentSelected.getColor_code());
                data.putString("description", mCurrentSelected.getDescription());
                data.putString("color_group", mCurrentSelected.getColor_group());
                data.putString("location", mCurrentSelected.getLocation());
                enterNextFragment(FragmentColorMixing.class.getName(), R.id.frame_container, data);
            }
            else {
                // No row has been tapped yet, so nothing is passed on and the user is told to pick
                // one.
                Toast.makeText(mActivity, mActivity.getString(R.string.select_empty), Toast.LENGTH_SHORT).show();
            }
        }
        else if(v.getId() == R.id.btn_back) {
            mActivity.onBackPressed();
        }
    }
}
