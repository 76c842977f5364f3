/*
 * Keeps the app's login flag, access key and company contact details in one private
 * SharedPreferences file named after the package, behind one process-wide instance. Callers must
 * run init once with a Context before any getInstance call, because until then getInstance returns
 * null. Each setter writes one entry and commits it at once. Each getter reads its entry back,
 * giving an empty string, or false for the login flag, when nothing was stored. The fragments save
 * the settings reply through these setters and later read the same keys to fill their views.
 */
package com.welverio.colormixing;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    /**
     * These are the entry names in the preferences file; renaming one makes values saved under the
     * old name unreadable.
     */
    public static final String KEY_LOGGED_IN = "LOGGED_IN";
    public static final String KEY_APP = "APP";
    public static final String KEY = "KEY";
    public static final String KEY_COMPANY = "COMPANY";
    public static final String KEY_TEL = "TEL";
    public static final String KEY_PHONE = "PHONE";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_WEB = "WEB";
    public static final String KEY_LOGO = "LOGO";
    public static final String KEY_LEFT_LOGO = "LEFT_LOGO";
    public static final String KEY_RIGHT_LOGO = "RIGHT_LOGO";
    public static final String KEY_ADDRESS = "ADDRESS";
    private SharedPreferences preferences;
    private static PreferencesManager instance;

    /**
     * Opens the file named after the package in MODE_PRIVATE, so every instance reads and writes
     * the same stored values.
     */
    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls, even with another Context, keep the
     * first one.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
    }

    public static synchronized PreferencesManager getInstance() {
        return instance;
    }

    /**
     * commit writes on the calling thread before returning, so a get made right afterwards sees
     * the new value; every setter below works the same way.
     */
    public void setKey(String key) {
        preferences.edit().putString(KEY, key).commit();
    }

    public String getKey() {
        return preferences.getString(KEY, "");
    }

    public void setCompany(String company) {
        preferences.edit().putString(KEY_COMPANY, company).commit();
    }

    public String getCompany() {
        return preferences.getString(KEY_COMPANY, "");
    }

    public void setTel(String tel) {
        preferences.edit().putString(KEY_TEL, tel).commit();
    }

    public String getTel() {
        return preferences.getString(KEY_TEL, "");
    }

    public void setPhone(String phone) {
        preferences.edit().putString(KEY_PHONE, phone).commit();
    }

    public String getPhone() {
        return preferences.getString(KEY_PHONE, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).commit();
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public void setWeb(String web) {
        preferences.edit().putString(KEY_WEB, web).commit();
    }

    public String getWeb() {
        return preferences.getString(KEY_WEB, "");
    }

    public void setLogo(String logo) {
        preferences.edit().putString(KEY_LOGO, logo).commit();
    }

    public String getLogo() {
        return preferences.getString(KEY_LOGO, "");
    }

    public void setLeftLogo(String logo) {
        preferences.edit().putString(KEY_LEFT_LOGO, logo).commit();
    }

    public String getLeftLogo() {
        return preferences.getString(KEY_LEFT_LOGO, "");
    }

    public void setRightLogo(String logo) {
        preferences.edit().putString(KEY_RIGHT_LOGO, logo).commit();
    }

    public String getRightLogo() {
        return preferences.getString(KEY_RIGHT_LOGO, "");
    }

    public void setAddress(String address) {
        preferences.edit().putString(KEY_ADDRESS, address).commit();
    }

    public String getAddress() {
        return preferences.getString(KEY_ADDRESS, "");
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
    }

    public boolean getLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }
}
