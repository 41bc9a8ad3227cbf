/*
 * Drives the crop screen with a real JPEG through rotation, cropping and leaving, and checks that
 * MainActivity shows whatever bitmap CropActivity's static cropBitmap holds. The photo's colours
 * are placed so that the crop's position, scale and turn can each be read back from single pixels.
 */
package com.zenrimex.prissmaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * Native graphics mode makes drawing, JPEG encoding and decoding produce real pixels, and the
 * colour checks below depend on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /**
     * Loose thresholds rather than an exact colour, because the red passes through JPEG
     * compression before it is read back.
     */
    private static boolean isRed(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void cropTakesTheCentredSquareTurnedByTheButtonsAndOpensTheResult() throws IOException {
        // A 300x200 camera photo: a black strip left of the centred square, whose top-left
        // quarter is red and the rest white.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        // The default paint is black, so this strip covers x 0..50, just outside the centred
        // 200x200 square, which starts at x = (300 - 200) / 2 = 50.
        canvas.drawRect(0, 0, 50, 200, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(50, 0, 150, 100, paint);
        File file = PictureEditorTest.writeJpeg(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), photo);

        // Set before the activity is built, so the value is already in place when setup runs its
        // onCreate.
        PictureEditor.int_image_select = 2;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        crop.findViewById(R.id.r_left).performClick();
        crop.findViewById(R.id.r_left).performClick();
        crop.findViewById(R.id.r_right).performClick();
        // The three clicks leave the image view at a rotation of 90 degrees, and the crop is
        // expected to apply that turn to the pixels.
        assertEquals(90f, crop.findViewById(R.id.image).getRotation(), 0f);

        crop.findViewById(R.id.crop_btn).performClick();
        Bitmap result = CropActivity.cropBitmap;
        // The 200x200 square comes back as 400x400, so after the turn the red quarter spans x
        // 200..400 and y 0..200.
        assertEquals(400, result.getWidth());
        assertEquals(400, result.getHeight());
        // Turned 90 degrees clockwise, the red quarter is now top right; top left stays white.
        assertTrue(isRed(result, 300, 100));
        // ORing 0x0F into each channel turns any value from 0xF0 up into 0xFF, so near-white JPEG
        // pixels compare equal to opaque white.
        assertEquals(Color.WHITE, result.getPixel(100, 50) | 0x0F0F0F);
        assertEquals(MainActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());

        crop.findViewById(R.id.back_btn).performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void mainActivityShowsTheCrop() {
        // Set before setup because MainActivity reads the static in onCreate; assertSame then
        // shows the view holds that same object.
        CropActivity.cropBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ImageView image = main.findViewById(R.id.image);
        assertSame(CropActivity.cropBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
