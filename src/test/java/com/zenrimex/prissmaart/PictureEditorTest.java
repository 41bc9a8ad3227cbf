/*
 * Exercises PictureEditor's gallery and camera paths with real JPEG files, checking which screen
 * opens, with what data and which scaled bitmap. A shadow sends MediaStore's getBitmap to the
 * framework's own decoding, and a small provider registered under the media authority answers the
 * camera path. Results arrive through receiveResult, and a null next intent means nothing was
 * opened.
 */
package com.zenrimex.prissmaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureEditorTest.DecodingMedia.class)
public class PictureEditorTest {
    /** Robolectric's own getBitmap answers a blank 100x100 bitmap; this runs the device's code. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Takes the place of getBitmap for MediaStore.Images.Media; the Direct reflector call
         * skips this shadow and runs the real method, so a file's actual bytes decide the result.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return reflector(Media.class).getBitmap(resolver, uri);
        }
    }

    /**
     * Reflector accessor for the real class; Static and Direct mark a static call that bypasses
     * installed shadows.
     */
    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    /**
     * The device's media provider, which scans a file:// camera output below API 30: it answers
     * with the file's own URI, where the test then writes the photo as the camera app would.
     */
    public static class MediaProvider extends SearchRecentSuggestionsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method with a Bundle whose EXTRA_STREAM is a file URI built from arg
            // taken as a path; extras are ignored.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets its own created, started
     * and resumed PictureEditor.
     */
    private final PictureEditor activity = Robolectric.setupActivity(PictureEditor.class);

    /** Writes a real JPEG of the bitmap, as a camera app or the gallery would hold it. */
    static File writeJpeg(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps compression error low for the tests that later compare pixels.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private Intent pick(File file) {
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void galleryPickIsScaledAndOpensCrop() throws IOException {
        File file = writeJpeg(new File(activity.getCacheDir(), "picked.jpg"),
                Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888));
        Intent crop = pick(file);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), crop.getData());
        // 1200x800 comes back as 600x400: the longer side becomes 600 and the height 600 * 800 /
        // 1200 = 400, keeping the 3:2 ratio.
        assertEquals(600, PictureEditor.bitmap.getWidth());
        assertEquals(400, PictureEditor.bitmap.getHeight());
    }

    @Test
    public void undecodablePickShowsToastAndOpensNothing() throws IOException {
        File file = new File(activity.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The text bytes make a readable file that no image decoder accepts.
            out.write("not an image".getBytes());
        }
        assertNull(pick(file));
        assertEquals("Failed to load image " + Uri.fromFile(file), ShadowToast.getTextOfLatestToast());

        // A pick that throws (the file is gone) after a good pick must not reopen the old picture.
        pick(writeJpeg(new File(activity.getCacheDir(), "good.jpg"),
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        // gone.jpg is never written, so opening it throws; null here shows that the earlier good
        // pick is not opened again.
        File gone = new File(activity.getCacheDir(), "gone.jpg");
        assertNull(pick(gone));
        assertEquals("Failed to load image " + Uri.fromFile(gone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsCopiedAndOpensCrop() throws IOException {
        // Registers the provider under the media authority so that calls the activity makes there
        // reach it during this test.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        activity.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", output.getScheme());
        assertTrue(output.getPath().startsWith(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getPath() + "/"));

        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        File photo = writeJpeg(new File(output.getPath()),
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // The OK result carries no data intent, so the activity has to rely on the output URI it
        // chose itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(output, crop.getData());
        // Equal lengths show that a copy named like the photo landed in the app's private files,
        // where CameraUtils.saveToInternalStorage writes.
        assertEquals(photo.length(), new File(activity.getFilesDir(), photo.getName()).length());
    }

    @Test
    public void cameraResultAfterRecreateShowsToast() {
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        ActivityController<PictureEditor> controller = Robolectric.buildActivity(PictureEditor.class).setup();
        controller.get().findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        // Recreate replaces the activity with a new instance; the result then reaches one that
        // never chose an output URI, and the toast text shows the URI it used was null.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("Failed to load image null", ShadowToast.getTextOfLatestToast());
    }
}
