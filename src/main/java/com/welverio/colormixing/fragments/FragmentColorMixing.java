/*
 * Shows the mixing recipe for one color. The arguments supply the make, color code, description,
 * group, location and cart id, and the stored settings supply the logos and telephone line.
 * Creating the fragment posts the cart id to fetch its layers, which fill a spinner. Choosing a
 * layer posts its id to fetch that layer's rows, which replace the mixing list. An amount typed
 * and confirmed in the text field is handed to the mixing adapter as a ratio, and each request's
 * dialog is dismissed by its success or error handler.
 */
package com.welverio.colormixing.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welverio.colormixing.ColorMixingApplication;
import com.welverio.colormixing.PreferencesManager;
import com.welverio.colormixing.R;
import com.welverio.colormixing.adapters.ColorMixAdapter;
import com.welverio.colormixing.data.DataItem;
import com.welverio.colormixing.data.GsonTool;
import com.welverio.colormixing.data.LayerData;
import com.welverio.colormixing.data.LayerDetailData;
import com.welverio.colormixing.network.MyRequest;
import com.welverio.colormixing.tool.MyTool;

import java.util.HashMap;

public class FragmentColorMixing extends BaseFragment {

    /**
     * Created in onCreate so the request started there has an adapter to fill; setupViews attaches
     * them to the views.
     */
    private ArrayAdapter<DataItem> layerAdapter;
    private ColorMixAdapter mixAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_color_mixing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ArrayAdapter shows each item's toString() in the R.id.tv view of spinner_item.
        layerAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, R.id.tv);
        mixAdapter = new ColorMixAdapter(mActivity);
        // Reads cartid from the arguments, so the fragment must be given an argument bundle before
        // it is created.
        getLayer();
    }

    @Override
    protected void setupViews(View parentView, LayoutInflater inflater) {
        ImageView ivLeft = parentView.findViewById(R.id.iv_left_logo);
        loadLogo(PreferencesManager.getInstance().getLeftLogo(), ivLeft);
        ImageView ivRight = parentView.findViewById(R.id.iv_right_logo);
        loadLogo(PreferencesManager.getInstance().getRightLogo(), ivRight);

        Spinner spinner = parentView.findViewById(R.id.spinner_layer);
        spinner.setAdapter(layerAdapter);
        // A Spinner also reports the selection it makes by itself once items arrive, so loading
        // the layers normally brings up the first layer's rows without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItem dataItem = layerAdapter.getItem(position);
                // Each selection starts a new detail request with its own dialog.
                getLayerDetail(dataItem.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Every missing key falls back to an empty string, but the bundle itself must be present.
        Bundle bundle = getArguments();
        TextView make = parentView.findViewById(R.id.tv_make);
        make.setText(bundle.getString("make", ""));
        TextView colorCode = parentView.findViewById(R.id.tv_color_code);
        colorCode.setText(bundle.getString("color", ""));
        TextView description = parentView.findViewById(R.id.tv_description);
        description.setText(bundle.getString("description", ""));
        TextView group = parentView.findViewById(R.id.tv_color_group);
        group.setText(bundle.getString("color_group", ""));
        TextView location = parentView.findViewById(R.id.tv_location);
        location.setText(bundle.getString("location", ""));

        TextView tvThanks = parentView.findViewById(R.id.tv_thanks);
        // Puts the stored telephone number on its own line under the thanks text; it stays empty
        // until a settings reply has been saved.
        tvThanks.setText(mActivity.getString(R.string.thanks) + "\n" + PreferencesManager.getInstance().getTel());

        ((ListView) parentView.findViewById(R.id.listview)).setAdapter(mixAdapter);

        EditText et = parentView.findViewById(R.id.et_amount);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions other than "done" arrive without a key event
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String text = v.getText().toString();
                    if (text.equals("") || text.equals("0")) {
                        Toast.makeText(mActivity, "Value cannot be zero or empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Parsed as a float, so "1.5" gives a ratio of 1.5; text that is no number,
                        // such as ".", gets the same toast.
                        try {
                            mixAdapter.setRatio(Float.parseFloat(text));
                        } catch (NumberFormatException e) {
                            Toast.makeText(mActivity, "Value cannot be zero or empty!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the field's default handling
                // still runs.
                return false;
            }
        });

        parentView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the activity's back handling, the same path as the system back
                // key.
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Posts the cartid argument, and a readable reply replaces the spinner's items with the
     * returned layers. The dialog is dismissed on success and on error alike, so a failed request
     * leaves the spinner as it was.
     */
    private void getLayer() {
        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("cartid", getArguments().getString("cartid", ""));

        MyRequest request = new MyRequest(Request.Method.POST, "https://colormix.example/api/API_Cart/load_layout", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LayerData layerData = GsonTool.fromJson(response, LayerData.class);
                        // fromJson returns null for an empty or unreadable body, which leaves the
                        // previous entries in place.
                        if (layerData != null) {
                            layerAdapter.clear();
                            layerAdapter.addAll(layerData.getResponse());
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        });
        // Queued on the application's shared Volley queue; the listeners run once the reply
        // arrives, after this method has returned.
        ColorMixingApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts the chosen layer's id as layoutid, then replaces the mixing list with the returned
     * rows, or empties it when the reply cannot be read. Overlapping selections each show their
     * own dialog, and each reply clears the list before adding, so the last reply to arrive
     * decides what is shown.
     */
    private void getLayerDetail(String layerId) {
        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("layoutid", layerId);

        MyRequest request = new MyRequest(Request.Method.POST, "https://colormix.example/api/API_Cart/load_layoutdetail", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LayerDetailData layerDetailData = GsonTool.fromJson(response, LayerDetailData.class);
                        // Cleared even for an unreadable reply, so no other layer's rows stay.
                        mixAdapter.clear();
                        if (layerDetailData != null) {
                            mixAdapter.addAll(layerDetailData.getResponse());
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        });
        ColorMixingApplication.getInstance().getRequestQueue().add(request);
    }
}
