/*
 * Robolectric tests of the start screen: the company text and logo from the setting reply, the
 * cached company shown before that reply, and Next choosing login or search by the stored
 * logged-in flag.
 */
package com.welverio.colormixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.welverio.colormixing.fragments.FragmentInfo;
import com.welverio.colormixing.fragments.FragmentLogin;
import com.welverio.colormixing.fragments.FragmentSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCompanyInfoFromServer() throws Exception {
        Activity activity = Screens.start();
        assertTrue(Screens.current(activity) instanceof FragmentInfo);
        Screens.waitFor(() -> Screens.text(activity, R.id.tv_info).startsWith("Welverio Paint Centre"));
        // Company, address, phone lines and web contacts are separated by blank lines.
        assertEquals("Welverio Paint Centre\n\n12 Harbour Road, Springfield\n\nTel: 0555 0100\nHotline: 0555 0199\n\n"
                + "Email: info@colormix.example\nWebsite: colormix.example", Screens.text(activity, R.id.tv_info));
        // The url is stored raw, with its space and plus; loadLogo escapes them only when loading.
        assertEquals("https://colormix.example/images/left logo+a.png", PreferencesManager.getInstance().getLeftLogo());
        ImageView logo = activity.findViewById(R.id.iv_logo);
        // The logo loads asynchronously, so the test waits for a drawable.
        Screens.waitFor(() -> logo.getDrawable() != null);
    }

    @Test
    public void nextStartShowsCachedInfoBeforeTheReply() throws Exception {
        // Started by hand because this test builds its own activity instead of calling
        // Screens.start.
        StubBackend.start();
        PreferencesManager.getInstance().setCompany("Cached Paint Co");
        // Built only up to start, with the looper not yet idled, so the cached company is read
        // before any reply is handled.
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().start().get();
        assertTrue(Screens.text(activity, R.id.tv_info).startsWith("Cached Paint Co\n"));
        Screens.waitFor(() -> Screens.text(activity, R.id.tv_info).startsWith("Welverio Paint Centre\n"));
    }

    @Test
    public void nextGoesToLoginOrStraightToSearchOnceLoggedIn() throws Exception {
        PreferencesManager.getInstance().setLoggedIn(false);
        Activity activity = Screens.start();
        Screens.waitFor(() -> Screens.text(activity, R.id.tv_info).startsWith("Welverio"));
        Screens.click(activity, R.id.btn_next);
        assertTrue(Screens.current(activity) instanceof FragmentLogin);

        Activity loggedIn = Screens.searchForm("garage7");
        assertTrue(Screens.current(loggedIn) instanceof FragmentSearch);
    }
}
