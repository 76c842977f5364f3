package com.welverio.colormixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.welverio.colormixing.fragments.FragmentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCompanyInfoFromServer() throws Exception {
        Activity activity = Screens.start();
        assertTrue(Screens.current(activity) instanceof FragmentInfo);
        Screens.waitFor(() -> Screens.text(activity, R.id.tv_info).startsWith("Welverio Paint Centre"));
        assertEquals("Welverio Paint Centre\n\n12 Harbour Road, Springfield\n\nTel: 0555 0100\nHotline: 0555 0199\n\n"
                + "Email: info@colormix.example\nWebsite: colormix.example", Screens.text(activity, R.id.tv_info));
        assertEquals("https://colormix.example/images/left logo+a.png", PreferencesManager.getInstance().getLeftLogo());
        ImageView logo = (ImageView) activity.findViewById(R.id.iv_logo);
        Screens.waitFor(() -> logo.getDrawable() != null);
    }
}
