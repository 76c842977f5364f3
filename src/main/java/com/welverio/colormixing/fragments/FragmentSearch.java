/*
 * Builds a search form of four dropdowns and two text fields, fills the dropdowns from the server,
 * and hands the chosen values on to FragmentSearchResult. onCreate starts a chain of POST
 * requests: the make list loads first, and only a successful parse of it starts the color group
 * load, whose own success then starts the product load. The model list is reloaded separately each
 * time a make is picked. Every request sends one shared params map that starts with the stored
 * key. Listeners copy each selection or typed text into fields, and the next button packs those
 * fields into a Bundle once validate passes.
 */
package com.welverio.colormixing.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welverio.colormixing.ColorMixingApplication;
import com.welverio.colormixing.PreferencesManager;
import com.welverio.colormixing.R;
import com.welverio.colormixing.data.CommonResponse;
import com.welverio.colormixing.data.DataItem;
import com.welverio.colormixing.data.GsonTool;
import com.welverio.colormixing.network.MyRequest;
import com.welverio.colormixing.tool.MyTool;

import java.util.HashMap;

public class FragmentSearch extends BaseFragment implements View.OnClickListener {
    private Button mButtonNext;

    /**
     * Shared by every request made here. It starts with only the stored key, and getModel adds
     * "make", which then stays in the map, so any request sent after a make was picked also
     * carries that id.
     */
    private HashMap<String, String> params;

    /**
     * Each spinner-backed id field holds the id of the chosen item. It is "" when the placeholder
     * row is chosen, and null until a selection listener has fired.
     */
    private String make;
    private ArrayAdapter<DataItem> makeAdapter;
    private Spinner mMakeSpinner;

    private String model;
    private ArrayAdapter<DataItem> modelAdapter;
    private Spinner mModelSpinner;

    /**
     * Typed values, trimmed on every edit by the watchers in setupViews. They stay null if the
     * field is never edited.
     */
    private String code;
    private String group;
    private ArrayAdapter<DataItem> colorGroupAdapter;
    private Spinner mColorGroupSpinner;

    private String year;

    private String product;
    private ArrayAdapter<DataItem> productAdapter;
    private Spinner mProductSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        params = new HashMap<String, String>();
        // The key is read into the map once, so requests made by this instance keep sending that
        // value.
        params.put("key", PreferencesManager.getInstance().getKey());

        // The adapters are created here, before getMake runs, because the request chain writes
        // into them. setupViews later attaches these same instances to the spinners.
        makeAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, R.id.tv);
        modelAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, R.id.tv);
        colorGroupAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, R.id.tv);
        productAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, R.id.tv);

        // Starts the load chain make, then color group, then product (see getMake).
        getMake();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void setupViews(View parentView, LayoutInflater inflater) {
        ImageView imageViewLeftLogo = parentView.findViewById(R.id.iv_left_logo);
        loadLogo(PreferencesManager.getInstance().getLeftLogo(), imageViewLeftLogo);

        ImageView imageViewRightLogo = parentView.findViewById(R.id.iv_right_logo);
        loadLogo(PreferencesManager.getInstance().getRightLogo(), imageViewRightLogo);

        mButtonNext = parentView.findViewById(R.id.btn_next);
        // Both buttons go to this fragment's onClick, which tells them apart by view id.
        mButtonNext.setOnClickListener(this);

        parentView.findViewById(R.id.btn_back).setOnClickListener(this);

        mMakeSpinner = parentView.findViewById(R.id.spinner_make);
        mMakeSpinner.setAdapter(makeAdapter);
        mMakeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder row gives an id of "", which getModel treats as a reset.
                // For example, going back to the placeholder after choosing a make shrinks the
                // model list to its own placeholder without any request.
                make = makeAdapter.getItem(position).getId();
                getModel(make);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mModelSpinner = parentView.findViewById(R.id.spinner_model);
        mModelSpinner.setAdapter(modelAdapter);
        mModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                model = modelAdapter.getItem(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mColorGroupSpinner = parentView.findViewById(R.id.spinner_color_group);
        mColorGroupSpinner.setAdapter(colorGroupAdapter);
        mColorGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The group id travels in the Bundle as "group" and is later sent to the server
                // under the "color" parameter by the result screens.
                group = colorGroupAdapter.getItem(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mProductSpinner = parentView.findViewById(R.id.spinner_product);
        mProductSpinner.setAdapter(productAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other lists, the product list has no placeholder row, so product
                // stays null until a loaded row is selected. validate checks only this field.
                product = productAdapter.getItem(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        EditText editTextColorCode = parentView.findViewById(R.id.et_color_code);
        editTextColorCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated after every edit, so the latest text is already in the field when next
                // is pressed. Trimming turns "  " into "".
                code = s.toString().trim();
            }
        });

        EditText editTextYear = parentView.findViewById(R.id.et_year);
        editTextYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the color code. The year is passed on as text and is never
                // parsed as a number.
                year = s.toString().trim();
            }
        });
    }

    /**
     * Only the product is required; make, model, group, code and year may all be empty. Example:
     * if the product request failed, product is still null, so this returns false and shows the
     * product_empty toast.
     */
    private boolean validate() {
        String message = "";

        boolean result = true;

        if (product == null || product.equals("")) {
            result = false;
            message = mActivity.getString(R.string.product_empty);
        }

        if(!result) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Loads makes. On a parsed response it rebuilds makeAdapter with a "not selected" row at index
     * 0 and then calls getColorGroup. If parsing yields null or the request errors, only the
     * dialog is closed and the chain stops there, so color groups and products are never
     * requested.
     */
    private void getMake() {
        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        MyRequest myRequest = new MyRequest(Request.Method.POST, "https://paint-api.example/api/API_Cart/load_make", params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CommonResponse commonResponse = GsonTool.fromJson(response, CommonResponse.class);
                        if(commonResponse != null) {
                            // Clearing first stops a repeated load from stacking a second copy of
                            // the rows.
                            makeAdapter.clear();

                            // Index 0 is always this placeholder with id "", so selecting it
                            // yields a make of "", and getModel then resets the models instead of
                            // fetching them.
                            DataItem firstItem = new DataItem();
                            firstItem.setName(mActivity.getString(R.string.not_selected));
                            firstItem.setId("");
                            makeAdapter.add(firstItem);

                            makeAdapter.addAll(commonResponse.getResponse());

                            // Started only here, after makes have parsed, so the three list
                            // requests run one after another rather than at the same time.
                            getColorGroup();
                        }
                        // Dismissed outside the null check so that a response that fails to parse
                        // still closes the dialog.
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

    /**
     * Rebuilds the model list for one make. An empty id skips the network and leaves only the
     * placeholder. Otherwise it posts the shared params with "make" set. Success, a null parse and
     * an error all leave the placeholder at index 0, and only success adds server rows after it.
     */
    private void getModel(String makeId) {
        if(makeId.equals("")) {
            modelAdapter.clear();

            DataItem firstItem = new DataItem();
            firstItem.setName(mActivity.getString(R.string.not_selected));
            firstItem.setId("");
            modelAdapter.add(firstItem);
        }
        else {
            final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
            dialog.show();
            // This writes into the shared map, so the make id stays in params for every later
            // request that uses it.
            params.put("make", makeId);
            MyRequest myRequest = new MyRequest(Request.Method.POST, "https://paint-api.example/api/API_Cart/load_model", params,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            CommonResponse commonResponse = GsonTool.fromJson(response, CommonResponse.class);
                            if(commonResponse != null) {
                                modelAdapter.clear();

                                DataItem firstItem = new DataItem();
                                firstItem.setName(mActivity.getString(R.string.not_selected));
                                firstItem.setId("");
                                modelAdapter.add(firstItem);

                                modelAdapter.addAll(commonResponse.getResponse());
                            }
                            else {
                                modelAdapter.clear();

                                DataItem firstItem = new DataItem();
                                firstItem.setName(mActivity.getString(R.string.not_selected));
                                firstItem.setId("");
                                modelAdapter.add(firstItem);
                            }
                            dialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            modelAdapter.clear();

                            DataItem firstItem = new DataItem();
                            firstItem.setName(mActivity.getString(R.string.not_selected));
                            firstItem.setId("");
                            modelAdapter.add(firstItem);
                            dialog.dismiss();
                        }
                    }
            );

            ColorMixingApplication.getInstance().getRequestQueue().add(myRequest);
        }
    }

    /**
     * Loads color groups with the shared params and puts the placeholder row first. On success it
     * starts getProduct. On a null parse or an error the product list is never loaded.
     */
    private void getColorGroup() {
        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        MyRequest myRequest = new MyRequest(Request.Method.POST, "https://paint-api.example/api/API_Cart/load_color", params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CommonResponse commonResponse = GsonTool.fromJson(response, CommonResponse.class);
                        if(commonResponse != null) {
                            colorGroupAdapter.clear();

                            DataItem firstItem = new DataItem();
                            firstItem.setName(mActivity.getString(R.string.not_selected));
                            firstItem.setId("");
                            colorGroupAdapter.add(firstItem);

                            colorGroupAdapter.addAll(commonResponse.getResponse());

                            // Product loading waits for this success. If the color group request
                            // fails, the product spinner stays empty and validate then always
                            // fails.
                            getProduct();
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

    /**
     * Last link of the chain. It replaces the product list with the server rows only, with no
     * placeholder, so position 0 is a real product.
     */
    private void getProduct() {
        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        MyRequest myRequest = new MyRequest(Request.Method.POST, "https://paint-api.example/api/API_Cart/load_product", params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CommonResponse commonResponse = GsonTool.fromJson(response, CommonResponse.class);
                        if(commonResponse != null) {
                            productAdapter.clear();
                            productAdapter.addAll(commonResponse.getResponse());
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
        // Every field is sent, including nulls for untouched ones. FragmentSearchResult reads them
        // with a default of "", which also replaces a stored null. The exception is product, which
        // validate has already made non-empty.
        if(v.getId() == R.id.btn_next) {
            if(validate()) {
                Bundle data = new Bundle();
                data.putString("make", make);
                data.putString("model", model);
                data.putString("code", code);
                data.putString("group", group);
                data.putString("year", year);
                data.putString("product", product);
                enterNextFragment(FragmentSearchResult.class.getName(), R.id.frame_container, data);
            }
        }
        else if(v.getId() == R.id.btn_back) {
            // Back is left to the activity's own back handling.
            mActivity.onBackPressed();
        }
    }
}
