package com.zenrimex.prissmaart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zenrimex.prissmaart.util.CameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraUtilsTest {

    @Test
    public void resizesAndRotates() {
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        Bitmap fitted = CameraUtils.getResizedBitmap(tall, 50);
        assertEquals(25, fitted.getWidth());
        assertEquals(50, fitted.getHeight());

        Bitmap exact = CameraUtils.getResizedBitmap(tall, 30, 40);
        assertEquals(30, exact.getWidth());
        assertEquals(40, exact.getHeight());

        Bitmap wide = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        wide.setPixel(1, 0, Color.RED);
        Bitmap turned = CameraUtils.rotate(wide, 90);
        assertEquals(1, turned.getWidth());
        assertEquals(2, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(0, 1));
    }
}
