/*
 * Holds process-wide state: onCreate records the application object in a static field and
 * initialises PreferencesManager, so both are ready before any activity is created.
 * getRequestQueue lazily builds one Volley queue that all callers share.
 */
package com.welverio.colormixing;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object. It sets up PreferencesManager before any screen runs and holds the one
 * Volley request queue that every screen adds its requests to.
 */
public class ColorMixingApplication extends Application {

    private static ColorMixingApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferencesManager.init(this);
    }

    public static synchronized ColorMixingApplication getInstance() {
        return instance;
    }

    /**
     * Created on first use and kept for the life of the application.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue never refers to an activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
