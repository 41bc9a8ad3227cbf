/*
 * Checks StartActivity's routing: with no stored firstTime it opens PrivacyPolicy, once firstTime
 * is false it opens Splash, and when its task already holds other activities it opens nothing. It
 * finishes in each case.
 */
package com.zenrimex.prissmaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the activity is finishing and returns the class of the screen it started; if it
     * started none, the component lookup throws.
     */
    private String opened(StartActivity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensPrivacyPolicyAndLaterRunsOpenSplash() {
        // No firstTime has been stored yet, so this is the first-run case.
        assertEquals(PrivacyPolicy.class.getName(),
                opened(Robolectric.setupActivity(StartActivity.class)));

        context.getSharedPreferences("first_time", 0).edit().putBoolean("firstTime", false).commit();
        assertEquals(Splash.class.getName(), opened(Robolectric.setupActivity(StartActivity.class)));
    }

    @Test
    public void opensNothingWhenItsTaskHoldsOtherActivities() {
        // A fake running task based on PictureEditor and holding two activities, reported by the
        // shadowed ActivityManager, makes StartActivity see an existing task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, PictureEditor.class);
        task.numActivities = 2;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
