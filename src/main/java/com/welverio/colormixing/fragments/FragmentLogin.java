/*
 * Asks for an access key and checks it with the login service. The field starts with the key saved
 * by the last successful login. A non-empty trimmed key is posted, and a reply whose status is "1"
 * stores the login flag and the key, then opens the search screen. Any other reply, an unreadable
 * one or a network error turns the button back on so the user can retry.
 */
package com.welverio.colormixing.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welverio.colormixing.ColorMixingApplication;
import com.welverio.colormixing.PreferencesManager;
import com.welverio.colormixing.R;
import com.welverio.colormixing.data.GsonTool;
import com.welverio.colormixing.data.LoginData;
import com.welverio.colormixing.network.MyRequest;
import com.welverio.colormixing.tool.MyTool;

import java.util.HashMap;

public class FragmentLogin extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void setupViews(View parentView, LayoutInflater inflater) {
        final Button button = parentView.findViewById(R.id.btn_next);
        final EditText editText = parentView.findViewById(R.id.et_code);
        // Empty on first use, since getKey defaults to an empty string.
        editText.setText(PreferencesManager.getInstance().getKey());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before both the empty check and the request, so a key of only spaces
                // counts as empty and the saved key never keeps leading or trailing spaces.
                String key = editText.getText().toString().trim();
                if (!key.equals("")) {
                    final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
                    dialog.show();
                    // Disabled while the request is pending so repeated taps cannot post the same
                    // key again; each outcome below either turns it back on or leaves the screen.
                    button.setEnabled(false);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("key", key);

                    MyRequest request = new MyRequest(Request.Method.POST, "https://colormix.example/api/API_Login", params,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    LoginData loginData = GsonTool.fromJson(response, LoginData.class);
                                    if (loginData != null && loginData.getStatus().equals("1")) {
                                        // Both values are committed before navigating, so
                                        // FragmentInfo's next button and this field see them on
                                        // the next visit.
                                        PreferencesManager.getInstance().setLoggedIn(true);
                                        PreferencesManager.getInstance().setKey(key);
                                        Bundle bundle = new Bundle();
                                        // Unlike the other screen changes, this one passes
                                        // addToBackStack=false.
                                        bundle.putBoolean("addToBackStack", false);
                                        enterNextFragment(FragmentSearch.class.getName(), R.id.frame_container, bundle);
                                    } else {
                                        button.setEnabled(true);
                                    }
                                    // Runs on both branches, after the navigation when the login
                                    // succeeds.
                                    dialog.dismiss();
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            button.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    ColorMixingApplication.getInstance().getRequestQueue().add(request);
                } else {
                    // Nothing is posted when the trimmed key is empty.
                    Toast.makeText(mActivity, mActivity.getText(R.string.pass_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        parentView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns through the activity's back handling.
                mActivity.onBackPressed();
            }
        });
    }
}
