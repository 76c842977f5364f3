/*
 * Robolectric tests of the login screen, reached by logging out and pressing Next on the info
 * screen once its company text arrived. They check that a known code is trimmed, stored and opens
 * search, that an unknown code leaves the user on login with Next usable, and that empty or blank
 * codes are refused locally with a toast.
 */
package com.welverio.colormixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.welverio.colormixing.fragments.FragmentInfo;
import com.welverio.colormixing.fragments.FragmentLogin;
import com.welverio.colormixing.fragments.FragmentSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static Activity loginScreen() throws Exception {
        // Logging out first makes Next on the info screen open login instead of search.
        PreferencesManager.getInstance().setLoggedIn(false);
        Activity activity = Screens.start();
        // Waits for the company text so the info screen has its reply before Next is pressed.
        Screens.waitFor(() -> Screens.text(activity, R.id.tv_info).startsWith("Welverio"));
        Screens.click(activity, R.id.btn_next);
        assertTrue(Screens.current(activity) instanceof FragmentLogin);
        return activity;
    }

    private static void typeCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        Screens.click(activity, R.id.btn_next);
    }

    @Test
    public void knownCodeOpensSearchAndIsRemembered() throws Exception {
        // The stored key is cleared, so makes loading afterwards shows that login saved the new
        // one.
        PreferencesManager.getInstance().setKey("");
        Activity activity = loginScreen();
        // Surrounding spaces test that the code is trimmed before it is sent and stored.
        typeCode(activity, " garage7 ");
        Screens.waitFor(() -> Screens.current(activity) instanceof FragmentSearch);
        // only info -> login is on the back stack
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        // the makes come only for a known key, so the search requests send the stored one
        Screens.waitFor(() -> Screens.count(activity, R.id.spinner_make) == 3);

        // A fresh start with login reopened shows the trimmed code prefilled.
        assertEquals("garage7", Screens.text(loginScreen(), R.id.et_code));
    }

    @Test
    public void unknownCodeKeepsLoginWithNextEnabledAndBackReturnsToInfo() throws Exception {
        Activity activity = loginScreen();
        typeCode(activity, "nobody");
        // The dialog closing marks the reply as handled.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.current(activity) instanceof FragmentLogin);
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        // A refused code must not set the logged-in flag.
        assertFalse(PreferencesManager.getInstance().getLoggedIn());

        Screens.click(activity, R.id.btn_back);
        assertTrue(Screens.current(activity) instanceof FragmentInfo);
    }

    @Test
    public void emptyOrBlankCodeShowsToastAndSendsNothing() throws Exception {
        Activity activity = loginScreen();
        String[] codes = {"", "   "};
        for (int i = 0; i < codes.length; i++) {
            typeCode(activity, codes[i]);
            // One more toast per attempt shows each blank code was refused before sending.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.pass_empty), ShadowToast.getTextOfLatestToast());
            // a sent request would disable Next until its reply
            assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        }
    }
}
