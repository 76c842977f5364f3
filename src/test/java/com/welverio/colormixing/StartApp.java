/*
 * Starts the app's first screen under a JUnit test, waits until the logo image has loaded, then
 * prints the logo's size, the info text and the label of the next button.
 */
package com.welverio.colormixing;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stand-in and the real
 * MainActivity under Robolectric, its host here, waits for the company info and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.start();
        ImageView logo = activity.findViewById(R.id.iv_logo);
        // The drawable can still be null right after start, and reading its size before it is set
        // would throw a NullPointerException in the print below.
        Screens.waitFor(() -> logo.getDrawable() != null);
        System.out.println("[logo " + logo.getDrawable().getIntrinsicWidth() + "x" + logo.getDrawable().getIntrinsicHeight() + "]\n"
                + Screens.text(activity, R.id.tv_info) + "\n[" + Screens.text(activity, R.id.btn_next) + "]");
    }
}
