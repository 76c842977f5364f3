/*
 * Helpers that chain the app's screens for the tests: each navigation method builds on the one
 * before (start, searchForm, results, detail, colourMixing) and waits for the expected item counts
 * before returning. The view helpers act on real views and then drain the main looper, so posted
 * work runs before the test checks anything.
 */
package com.welverio.colormixing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * Drives the app as a user does: starts MainActivity against the stand-in in stubs/, clicks the
 * real buttons and waits for the replies.
 */
final class Screens {

    static Activity start() throws Exception {
        // The backend must be running before the activity's first request.
        StubBackend.start();
        // setup runs create, start and resume, so the first screen sends its requests.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Starts the app logged in with key and goes from the info screen, once it shows the company,
     * to the search form.
     */
    static Activity searchForm(String key) throws Exception {
        // Stored before start, so Next on the info screen goes straight to search with this key.
        PreferencesManager.getInstance().setKey(key);
        PreferencesManager.getInstance().setLoggedIn(true);
        Activity activity = start();
        waitFor(() -> text(activity, R.id.tv_info).startsWith("Welverio"));
        click(activity, R.id.btn_next);
        return activity;
    }

    /**
     * The results of searching Toyota Corolla in Basecoat: colour codes 040 and 070.
     */
    static Activity results() throws Exception {
        Activity activity = searchForm("garage7");
        // Two products show the form's lists have arrived before make and model are chosen.
        waitFor(() -> count(activity, R.id.spinner_product) == 2);
        select(activity, R.id.spinner_make, 1);
        // Three models: the not-selected entry plus two.
        waitFor(() -> count(activity, R.id.spinner_model) == 3);
        select(activity, R.id.spinner_model, 1);
        click(activity, R.id.btn_next);
        waitFor(() -> count(activity, R.id.listview) == 2);
        return activity;
    }

    /**
     * The detail results of colour code 040: its two variants.
     */
    static Activity detail() throws Exception {
        Activity activity = results();
        clickRow(activity, 0);
        click(activity, R.id.btn_next);
        // A line break in the first row shows detail mode is active, not the earlier result rows.
        waitFor(() -> count(activity, R.id.listview) == 2 && rowText(activity, 0).contains("\n"));
        return activity;
    }

    /**
     * The colour mixing screen of the first variant of colour code 040, once its layers and rows loaded.
     */
    static Activity colourMixing() throws Exception {
        Activity activity = detail();
        clickRow(activity, 0);
        click(activity, R.id.btn_next);
        waitFor(() -> count(activity, R.id.spinner_layer) == 2 && count(activity, R.id.listview) == 2);
        return activity;
    }

    /**
     * Lets the main looper and its clock run until the condition holds, for ten seconds at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep, for network threads, and 100 ms of looper time,
        // for delayed posts.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more so a condition that became true in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Fragment current(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(Activity activity, int id) {
        return ((AdapterView<?>) activity.findViewById(id)).getCount();
    }

    /**
     * What a list or spinner shows for each of its items.
     */
    static List<String> items(Activity activity, int id) {
        AdapterView<?> view = activity.findViewById(id);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            items.add(view.getItemAtPosition(i).toString());
        }
        return items;
    }

    static void clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        // Passes a row view built by the adapter, so the click does not depend on the list having
        // laid out its children.
        list.performItemClick(row(activity, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row view that the list's own adapter makes for position.
     */
    static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        // A null convertView forces a new row on each call, so it reflects the current items and
        // flags.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The texts of a row's visible TextViews, joined by spaces.
     */
    static String rowText(Activity activity, int position) {
        StringBuilder text = new StringBuilder();
        ViewGroup row = (ViewGroup) row(activity, position);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Hidden views, such as the detail text in plain mode, are skipped.
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Every child is taken to be a TextView; any other view type throws
                // ClassCastException.
                text.append(((TextView) row.getChildAt(i)).getText()).append(' ');
            }
        }
        // trim drops the space after the last text.
        return text.toString().trim();
    }
}
