package com.miterel.aisee.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers of the given R classes hold in the table aapt makes, from R through the resources apk. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdTest {
    @Test
    public void givenNumbersResolveToTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0x7f120061, R.string.agreement_title);
        assertEquals("User agreement and privacy policy", app.getString(0x7f120061));
        assertEquals(2131493719, com.miterel.aisee.splash.R.layout.splash_guide_activity);
        assertEquals("splash_guide_activity", app.getResources().getResourceEntryName(2131493719));
    }
}
