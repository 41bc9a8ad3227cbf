package com.zenrimex.prissmaart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.zenrimex.prissmaart.util.CameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The landscape resize, the exact resize and rotate run in the gallery and crop tests. */
@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

    @Test
    public void resizeFitsTheLongerSideOfAPortraitImage() {
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        Bitmap fitted = CameraUtils.getResizedBitmap(tall, 50);
        assertEquals(25, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
    }
}
