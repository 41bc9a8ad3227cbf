/*
 * Checks that the splash screen forwards straight to PictureEditor and finishes itself.
 */
package com.zenrimex.prissmaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensPictureEditorAndCloses() {
        // setupActivity runs create, start and resume, so onCreate's startActivity and finish have
        // both run by now.
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertEquals(PictureEditor.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
