/*
 * Single activity whose layout supplies frame_container; every screen is a fragment swapped into
 * it, and Back unwinds the fragment back stack before letting the activity close.
 */
package com.welverio.colormixing;

import android.app.Activity;
import android.os.Bundle;

import com.welverio.colormixing.fragments.FragmentInfo;

/**
 * The launcher activity. It hosts every screen in frame_container, starting with FragmentInfo.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            // FragmentInfo is added without the back stack, so popping stops there and the next
            // Back closes the activity.
            getFragmentManager().beginTransaction().add(R.id.frame_container, new FragmentInfo()).commit();
        }
    }

    /**
     * Returns to the screen before, as Activity itself does, and closes on the first screen. It is
     * written out because Robolectric, the host of the tests and the start command, replaces
     * Activity's own back handling with finish().
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
