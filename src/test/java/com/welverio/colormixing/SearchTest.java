/*
 * Robolectric tests of the search flow: the form's spinners and the urls of their requests, the
 * arguments handed to the results screen, single selection in the result list, and the detail list
 * opening colour mixing with the chosen variant. Helpers read the current screen's arguments and
 * the row backgrounds.
 */
package com.welverio.colormixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.welverio.colormixing.fragments.FragmentColorMixing;
import com.welverio.colormixing.fragments.FragmentInfo;
import com.welverio.colormixing.fragments.FragmentSearch;
import com.welverio.colormixing.fragments.FragmentSearchDetailResult;
import com.welverio.colormixing.fragments.FragmentSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Joins the values with a trailing bar each; a missing key prints "null".
     */
    private static String arguments(Activity activity, String... keys) {
        Bundle bundle = Screens.current(activity).getArguments();
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(bundle.getString(key)).append('|');
        }
        return values.toString();
    }

    private static int background(Activity activity, int position) {
        // Expects the row background to be a ColorDrawable, as setBackgroundResource with a colour
        // gives.
        return ((ColorDrawable) Screens.row(activity, position).getBackground()).getColor();
    }

    private static void assertNextShowsToast(Activity activity, int message) {
        Screens.click(activity, R.id.btn_next);
        // Only the latest toast text is checked, not the count.
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formLoadsListsAndOpensResultsWithTheChoices() throws Exception {
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        // Added before the form opens, so every request it sends is recorded; the list is
        // synchronized because the listener and the test may run on different threads.
        ColorMixingApplication.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<String>) request -> urls.add(request.getUrl()));
        Activity activity = Screens.searchForm("garage7");
        Screens.waitFor(() -> Screens.count(activity, R.id.spinner_product) == 2);
        // Make and colour group lead with a not-selected entry; product has none, so its first
        // entry is chosen by default.
        assertEquals(Arrays.asList("-- Not selected --", "Toyota", "Ford"), Screens.items(activity, R.id.spinner_make));
        assertEquals(Arrays.asList("-- Not selected --", "White", "Blue"), Screens.items(activity, R.id.spinner_color_group));
        assertEquals(Arrays.asList("Basecoat", "2K Solid"), Screens.items(activity, R.id.spinner_product));

        // Choosing the second make before the first shows the model list is replaced, not
        // appended, on each make change.
        Screens.select(activity, R.id.spinner_make, 2);
        Screens.waitFor(() -> Screens.count(activity, R.id.spinner_model) == 2);
        assertEquals(Arrays.asList("-- Not selected --", "Focus"), Screens.items(activity, R.id.spinner_model));
        Screens.select(activity, R.id.spinner_make, 1);
        Screens.waitFor(() -> Screens.count(activity, R.id.spinner_model) == 3);
        assertEquals(Arrays.asList("-- Not selected --", "Corolla", "Yaris"), Screens.items(activity, R.id.spinner_model));
        // the lists send the stored key, so only over HTTPS
        assertTrue(urls.contains("https://paint-api.example/api/API_Cart/load_make"));
        for (String url : urls) {
            assertTrue(url, url.startsWith("https://"));
        }

        Screens.select(activity, R.id.spinner_model, 1);
        Screens.select(activity, R.id.spinner_color_group, 1);
        ((EditText) activity.findViewById(R.id.et_color_code)).setText("040 ");
        ((EditText) activity.findViewById(R.id.et_year)).setText("2015");
        Screens.click(activity, R.id.btn_next);
        // Exact class, so a FragmentSearchDetailResult would not pass here.
        assertSame(FragmentSearchResult.class, Screens.current(activity).getClass());
        assertEquals("TOYOTA|COROLLA|040|WHITE|2015|BC|",
                arguments(activity, "make", "model", "code", "group", "year", "product"));
        Screens.waitFor(() -> Screens.count(activity, R.id.listview) == 1);
        // One row for the filtered search, shown in plain mode without detail lines.
        assertEquals("TOYOTA / COROLLA / 040", Screens.rowText(activity, 0));
    }

    @Test
    public void nextWithoutProductShowsToastAndBackReturnsToInfo() throws Exception {
        // an unknown key gets empty lists, so no product can be chosen
        Activity activity = Screens.searchForm("stranger");
        // A single colour group entry, the not-selected one, shows the empty lists have arrived.
        Screens.waitFor(() -> Screens.count(activity, R.id.spinner_color_group) == 1);
        assertEquals(0, Screens.count(activity, R.id.spinner_product));
        assertNextShowsToast(activity, R.string.product_empty);
        assertTrue(Screens.current(activity) instanceof FragmentSearch);

        Screens.click(activity, R.id.btn_back);
        // Back goes to info because search was entered straight from it.
        assertTrue(Screens.current(activity) instanceof FragmentInfo);
    }

    @Test
    public void resultsSelectOneRowAtATimeAndOpenItsDetail() throws Exception {
        Activity activity = Screens.results();
        assertEquals(Arrays.asList("TOYOTA / COROLLA / 040", "TOYOTA / COROLLA / 070"),
                Arrays.asList(Screens.rowText(activity, 0), Screens.rowText(activity, 1)));
        // Next with nothing selected stays on the screen and shows a toast.
        assertNextShowsToast(activity, R.string.select_empty);
        assertSame(FragmentSearchResult.class, Screens.current(activity).getClass());

        int normal = activity.getColor(R.color.row_normal);
        int selected = activity.getColor(R.color.row_selected);
        // Clicking row 1 and then row 0 shows a click clears the earlier selection.
        Screens.clickRow(activity, 1);
        assertEquals(Arrays.asList(normal, selected), Arrays.asList(background(activity, 0), background(activity, 1)));
        Screens.clickRow(activity, 0);
        assertEquals(Arrays.asList(selected, normal), Arrays.asList(background(activity, 0), background(activity, 1)));

        Screens.click(activity, R.id.btn_next);
        assertTrue(Screens.current(activity) instanceof FragmentSearchDetailResult);
        // The selected row's make, model and code are handed on.
        assertEquals("TOYOTA|COROLLA|040|", arguments(activity, "make", "model", "code"));
        Screens.click(activity, R.id.btn_back);
        // Back returns to the results, since the step was put on the back stack.
        assertSame(FragmentSearchResult.class, Screens.current(activity).getClass());
    }

    @Test
    public void detailListsEveryVariantAndOpensColourMixing() throws Exception {
        Activity activity = Screens.detail();
        // Detail rows add catalogue make, description, group and location on separate lines.
        assertEquals("TOYOTA / COROLLA / 040 Toyota\nSuper White II\nWHITE\nDoor jamb", Screens.rowText(activity, 0));
        assertEquals("TOYOTA / COROLLA / 040 Toyota\nSuper White II, variant 1\nWHITE\nFuel flap", Screens.rowText(activity, 1));
        assertNextShowsToast(activity, R.string.select_empty);
        assertTrue(Screens.current(activity) instanceof FragmentSearchDetailResult);

        Screens.clickRow(activity, 1);
        Screens.click(activity, R.id.btn_next);
        assertTrue(Screens.current(activity) instanceof FragmentColorMixing);
        // The cart id and fields of row 1 reach the mixing screen as arguments.
        assertEquals("C2|Toyota|040|Super White II, variant 1|WHITE|Fuel flap|",
                arguments(activity, "cartid", "make", "color", "description", "color_group", "location"));
    }
}
