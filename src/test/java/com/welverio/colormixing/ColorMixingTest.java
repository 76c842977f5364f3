/*
 * Robolectric tests of the colour mixing screen, reached through Screens.colourMixing or
 * Screens.detail against StubBackend. They check the header texts, the layer spinner and table
 * rows, scaling by a typed amount, refusal of empty, zero or unparsable amounts, Back to the
 * detail results, and that empty logo urls or failed layer replies leave an empty table with the
 * loading dialog closed.
 */
package com.welverio.colormixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welverio.colormixing.fragments.FragmentSearchDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorMixingTest {

    /**
     * Joins the visible texts of the first two rows, so at least two rows must be loaded.
     */
    private static List<String> rows(Activity activity) {
        return Arrays.asList(Screens.rowText(activity, 0), Screens.rowText(activity, 1));
    }

    @Test
    public void showsTheColourAndScalesTheMixingRowsByTheAmount() throws Exception {
        Activity activity = Screens.colourMixing();
        assertEquals(Arrays.asList("Toyota", "040", "Super White II", "WHITE", "Door jamb"), Arrays.asList(
                Screens.text(activity, R.id.tv_make), Screens.text(activity, R.id.tv_color_code),
                Screens.text(activity, R.id.tv_description), Screens.text(activity, R.id.tv_color_group),
                Screens.text(activity, R.id.tv_location)));
        assertEquals(activity.getString(R.string.thanks) + "\n0555 0100", Screens.text(activity, R.id.tv_thanks));
        assertEquals(Arrays.asList("Base layer", "Pearl layer"), Screens.items(activity, R.id.spinner_layer));
        // Each row reads mixing, name, then the amount to two decimals at ratio 1.
        assertEquals(Arrays.asList("T-101 Bright White 100.00", "T-305 Fine Aluminium 12.50"), rows(activity));

        EditText amount = activity.findViewById(R.id.et_amount);
        amount.setText("2.5");
        // The Done action applies the amount: 100 × 2.5 = 250.00 and 12.5 × 2.5 = 31.25.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("T-101 Bright White 250.00", "T-305 Fine Aluminium 31.25"), rows(activity));

        Screens.select(activity, R.id.spinner_layer, 1);
        // The second layer has one row; waiting on the count lets its reply arrive.
        Screens.waitFor(() -> Screens.count(activity, R.id.listview) == 1);
        assertEquals("P-010 White Pearl 100.00", Screens.rowText(activity, 0));
    }

    @Test
    public void emptyZeroOrNonNumericAmountShowsToastAndKeepsTheRows() throws Exception {
        Activity activity = Screens.colourMixing();
        EditText amount = activity.findViewById(R.id.et_amount);
        // "." counts as input that is no number.
        String[] amounts = {"", "0", "."};
        for (int i = 0; i < amounts.length; i++) {
            amount.setText(amounts[i]);
            // The Enter key must run the same check as the Done action above.
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // One more toast per input shows each entry was refused once, and the rows keep their
            // unscaled amounts.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Value cannot be zero or empty!", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("T-101 Bright White 100.00", "T-305 Fine Aluminium 12.50"), rows(activity));
        }

        // Back returns to the detail results from which the screen was opened.
        Screens.click(activity, R.id.btn_back);
        assertTrue(Screens.current(activity) instanceof FragmentSearchDetailResult);
    }

    @Test
    public void opensWithoutStoredLogosAndEmptiesTheTableForAFailedLayerReply() throws Exception {
        // Logos are cleared only after reaching the detail results, so only the mixing screen
        // opens without them.
        Activity activity = Screens.detail();
        PreferencesManager preferences = PreferencesManager.getInstance();
        String left = preferences.getLeftLogo();
        String right = preferences.getRightLogo();
        // as when the settings reply never arrived
        preferences.setLeftLogo("");
        preferences.setRightLogo("");
        // finally restores the stored logos even if the wait fails.
        try {
            Screens.clickRow(activity, 1);
            Screens.click(activity, R.id.btn_next);
            // Three layers and two rows show the screen loaded despite the empty logo urls.
            Screens.waitFor(() -> Screens.count(activity, R.id.spinner_layer) == 3 && Screens.count(activity, R.id.listview) == 2);
        } finally {
            preferences.setLeftLogo(left);
            preferences.setRightLogo(right);
        }
        // the clear layer has no rows, answered with status "0" and no list
        Screens.select(activity, R.id.spinner_layer, 1);
        Screens.waitFor(() -> Screens.count(activity, R.id.listview) == 0);
        // Returning to the first layer shows the table refills after an empty reply.
        Screens.select(activity, R.id.spinner_layer, 0);
        Screens.waitFor(() -> Screens.count(activity, R.id.listview) == 2);
        // the tint layer's row has an amount that is no number
        Screens.select(activity, R.id.spinner_layer, 2);
        Screens.waitFor(() -> Screens.count(activity, R.id.listview) == 0);
        // The loading dialog must be closed after a reply that cannot be parsed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
