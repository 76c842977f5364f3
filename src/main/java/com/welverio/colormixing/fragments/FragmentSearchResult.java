/*
 * Shows search results in a selectable list and lets the user carry one row forward. onCreate
 * creates the adapter and calls search, which reads the arguments from FragmentSearch, posts them,
 * and fills the adapter when the response parses; setupViews later attaches that adapter to the
 * list. Tapping rows keeps a single item selected through mCurrentSelected. Next merges that
 * item's make, model and color code into the incoming arguments for FragmentSearchDetailResult,
 * and that subclass overrides search and onClick to reuse this flow.
 */
package com.welverio.colormixing.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welverio.colormixing.ColorMixingApplication;
import com.welverio.colormixing.PreferencesManager;
import com.welverio.colormixing.R;
import com.welverio.colormixing.adapters.SelectableListViewAdapter;
import com.welverio.colormixing.data.GsonTool;
import com.welverio.colormixing.data.SearchItem;
import com.welverio.colormixing.data.SearchResponse;
import com.welverio.colormixing.network.MyRequest;
import com.welverio.colormixing.tool.MyTool;

import java.util.HashMap;

public class FragmentSearchResult extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreate before search, so the response can fill it independently of when the
     * list view is attached.
     */
    protected SelectableListViewAdapter adapter;

    /**
     * The single selected row, or null before any tap. FragmentSearchDetailResult's onClick reads
     * it too.
     */
    protected SearchItem mCurrentSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new SelectableListViewAdapter(mActivity);

        search();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void setupViews(View parentView, LayoutInflater inflater) {
        ImageView imageViewLeftLogo = parentView.findViewById(R.id.iv_left_logo);
        loadLogo(PreferencesManager.getInstance().getLeftLogo(), imageViewLeftLogo);

        ImageView imageViewRightLogo = parentView.findViewById(R.id.iv_right_logo);
        loadLogo(PreferencesManager.getInstance().getRightLogo(), imageViewRightLogo);

        parentView.findViewById(R.id.btn_next).setOnClickListener(this);
        parentView.findViewById(R.id.btn_back).setOnClickListener(this);

        ListView listView = parentView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchItem searchItem = adapter.getItem(position);
                // The new row is marked first, and the previous one is cleared only if it is a
                // different item, so tapping the same row twice keeps it selected. Example: tap A
                // and then B, and A ends false, B ends true, and mCurrentSelected is B.
                searchItem.setIsSelected(true);
                if(mCurrentSelected != null && !mCurrentSelected.equals(searchItem)) {
                    mCurrentSelected.setIsSelected(false);
                }
                // A single refresh after both flags change redraws the old row and the new row
                // together.
                adapter.notifyDataSetChanged();
                mCurrentSelected = searchItem;
            }
        });
    }

    protected void search() {
        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // Expects arguments to be set. The keys match those FragmentSearch puts, with "group" sent
        // as "color".
        Bundle data = getArguments();
        params.put("make", data.getString("make", ""));
        params.put("model", data.getString("model", ""));
        params.put("code", data.getString("code", ""));
        params.put("color", data.getString("group", ""));
        params.put("year", data.getString("year", ""));
        // No default here: product comes from FragmentSearch only after validate has accepted a
        // non-empty id.
        params.put("product", data.getString("product"));
        MyRequest myRequest = new MyRequest(Request.Method.POST, "http://paint-api.example/api/API_Cart/search", params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        SearchResponse searchResponse = GsonTool.fromJson(response, SearchResponse.class);
                        if(searchResponse != null) {
                            // Rows are replaced only on a parsed response. On an error or a null
                            // parse the list keeps what it had, which is empty on the first load.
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
                // Copies the incoming arguments so that group, year and product carry over, then
                // overwrites make, model and code with the chosen row's values, which
                // FragmentSearchDetailResult's search sends.
                Bundle data = new Bundle(getArguments());
                data.putString("make", mCurrentSelected.getMake());
                data.putString("model", mCurrentSelected.getModel());
                data.putString("code", mCurrentSelected.getColor_code());
                enterNextFragment(FragmentSearchDetailResult.class.getName(), R.id.frame_container, data);
            }
            else {
                Toast.makeText(mActivity, mActivity.getString(R.string.select_empty), Toast.LENGTH_SHORT).show();
            }
        }
        else if(v.getId() == R.id.btn_back) {
            mActivity.onBackPressed();
        }
    }
}
