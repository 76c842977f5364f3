package com.welverio.colormixing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * Drives the app as a user does: starts MainActivity against the stand-in in stubs/, clicks the
 * real buttons and waits for the replies.
 */
final class Screens {

    static Activity start() throws Exception {
        StubBackend.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Lets the main looper and its clock run until the condition holds, for ten seconds at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Fragment current(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row view that the list's own adapter makes for position.
     */
    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The texts of a row's visible TextViews, joined by spaces.
     */
    static String rowText(Activity activity, int position) {
        StringBuilder text = new StringBuilder();
        ViewGroup row = (ViewGroup) row(activity, position);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                text.append(((TextView) row.getChildAt(i)).getText()).append(' ');
            }
        }
        return text.toString().trim();
    }
}
