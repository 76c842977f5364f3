/*
 * Shows the company's details and logo and leads on to login or search. Creating the fragment
 * posts a settings request, saves each returned field through PreferencesManager, and then draws
 * the logo and the details text from those saved values. setupViews fills the same views from
 * whatever was saved earlier, so the screen shows cached details at once and the reply overwrites
 * them. The next button goes to search when the stored login flag is set and to login otherwise.
 */
package com.welverio.colormixing.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welverio.colormixing.ColorMixingApplication;
import com.welverio.colormixing.PreferencesManager;
import com.welverio.colormixing.R;
import com.welverio.colormixing.data.GsonTool;
import com.welverio.colormixing.data.InfoData;
import com.welverio.colormixing.network.MyRequest;
import com.welverio.colormixing.tool.MyTool;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class FragmentInfo extends BaseFragment {

    /**
     * Assigned in setupViews and written again by the settings reply handler.
     */
    private ImageView imageView;
    private TextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ProgressDialog dialog = MyTool.getProgressDialog(mActivity);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The key sent is this fixed value, not the key stored by the login screen.
        params.put("key", "demouser");

        MyRequest request = new MyRequest(Request.Method.POST, "https://colormix.example/api/API_Login/setting", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        InfoData infoData = GsonTool.fromJson(response, InfoData.class);
                        // A reply that cannot be read, or that has no response object, changes
                        // nothing; only the dialog is closed.
                        if (infoData != null && infoData.getResponse() != null) {
                            PreferencesManager.getInstance().setCompany(infoData.getResponse().getCompany());
                            PreferencesManager.getInstance().setTel(infoData.getResponse().getTel());
                            PreferencesManager.getInstance().setPhone(infoData.getResponse().getPhone());
                            PreferencesManager.getInstance().setEmail(infoData.getResponse().getEmail());
                            PreferencesManager.getInstance().setWeb(infoData.getResponse().getWeb());
                            PreferencesManager.getInstance().setLogo(infoData.getResponse().getLogo());
                            // The reply's left and right fields become the two logos that the
                            // color mixing screen shows.
                            PreferencesManager.getInstance().setLeftLogo(infoData.getResponse().getLeft());
                            PreferencesManager.getInstance().setRightLogo(infoData.getResponse().getRight());
                            PreferencesManager.getInstance().setAddress(infoData.getResponse().getAdd());

                            // Encodes plus signs and spaces in the logo address before Picasso
                            // loads it, so a name such as "a b+c.png" is requested as
                            // "a%20b%2Bc.png".
                            Picasso.with(mActivity).load(infoData.getResponse().getLogo().replace("+", "%2B").replace(" ", "%20")).into(imageView);
                            // Read back from the preferences just written, so this text matches
                            // what setupViews builds on a later visit: company, then address, then
                            // telephone and hotline, then email and website, with blank lines
                            // between the groups.
                            textView.setText(PreferencesManager.getInstance().getCompany() + "\n\n"
                                    + PreferencesManager.getInstance().getAddress() + "\n\n"
                                    + mActivity.getString(R.string.tel) + " " + PreferencesManager.getInstance().getTel() + "\n"
                                    + mActivity.getString(R.string.hotline) + " " + PreferencesManager.getInstance().getPhone() + "\n\n"
                                    + mActivity.getString(R.string.email) + " " + PreferencesManager.getInstance().getEmail() + "\n"
                                    + mActivity.getString(R.string.website) + " " + PreferencesManager.getInstance().getWeb());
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

    @Override
    protected void setupViews(View parentView, LayoutInflater inflater) {
        imageView = parentView.findViewById(R.id.iv_logo);
        textView = parentView.findViewById(R.id.tv_info);
        // Shows what an earlier settings reply saved; on a first run every field is still empty.
        loadLogo(PreferencesManager.getInstance().getLogo(), imageView);
        textView.setText(PreferencesManager.getInstance().getCompany() + "\n\n"
                + PreferencesManager.getInstance().getAddress() + "\n\n"
                + mActivity.getString(R.string.tel) + " " + PreferencesManager.getInstance().getTel() + "\n"
                + mActivity.getString(R.string.hotline) + " " + PreferencesManager.getInstance().getPhone() + "\n\n"
                + mActivity.getString(R.string.email) + " " + PreferencesManager.getInstance().getEmail() + "\n"
                + mActivity.getString(R.string.website) + " " + PreferencesManager.getInstance().getWeb());

        Button button = parentView.findViewById(R.id.btn_next);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag persists in the preferences, so after one successful login the
                // button goes straight to search; no bundle is passed either way.
                if (PreferencesManager.getInstance().getLoggedIn()) {
                    enterNextFragment(FragmentSearch.class.getName(), R.id.frame_container, null);
                } else {
                    enterNextFragment(FragmentLogin.class.getName(), R.id.frame_container, null);
                }

            }
        });
    }
}
