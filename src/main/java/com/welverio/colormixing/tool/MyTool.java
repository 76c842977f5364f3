/*
 * Static helper building the loading dialog; callers decide when to show and dismiss it.
 */
package com.welverio.colormixing.tool;

import android.app.ProgressDialog;
import android.content.Context;

import com.welverio.colormixing.R;

public class MyTool {

    /**
     * A dialog with the loading message, not yet shown.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        // context must be able to host a dialog, such as an activity.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        return dialog;
    }
}
