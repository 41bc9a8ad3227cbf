/*
 * Checks the privacy screen's consent rules: don't agree stays disabled until the policy link is
 * opened and, when the text is taller than the view, the scroll reaches its end. Each button
 * stores firstTime in the first_time preferences and finishes, and agree also opens Splash.
 */
package com.zenrimex.prissmaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    /**
     * Mode 0 is MODE_PRIVATE; these are the preferences the activity writes, read back to see
     * which choice it stored.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("first_time", 0);
    private final PrivacyPolicy activity = Robolectric.setupActivity(PrivacyPolicy.class);
    private final View dontAgree = activity.findViewById(R.id.dont_agree);

    @Test
    public void linkOpensThePolicyThenDontAgreeStoresFirstTimeAndCloses() {
        assertFalse(dontAgree.isEnabled());
        activity.findViewById(R.id.privay_policy).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://policy-site.example/", browser.getDataString());

        // The short policy text fits, so opening the link is enough.
        assertTrue(dontAgree.isEnabled());
        assertEquals(1f, dontAgree.getAlpha(), 0f);
        // Seeded with false, so reading true afterwards proves that the click wrote it.
        prefs.edit().putBoolean("firstTime", false).commit();
        dontAgree.performClick();
        assertTrue(prefs.getBoolean("firstTime", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longTextMustBeScrolledToItsEnd() {
        // A 10000 px minimum height makes the content taller than the scroll view; idling runs the
        // layout so the new size applies before the link is clicked.
        activity.findViewById(R.id.linear).setMinimumHeight(10000);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.privay_policy).performClick();
        assertFalse(dontAgree.isEnabled());

        ScrollView scroll = activity.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, 10000);
        // A device's next frame reports the scroll; Robolectric draws no frame, so report it here.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // With the link opened and the scroll at the end, the button becomes enabled.
        assertTrue(dontAgree.isEnabled());
    }

    @Test
    public void agreeStoresFirstTimeFalseAndOpensSplash() {
        activity.findViewById(R.id.agree).performClick();
        // The read defaults to true, so false can only come from the click.
        assertFalse(prefs.getBoolean("firstTime", true));
        assertEquals(Splash.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
