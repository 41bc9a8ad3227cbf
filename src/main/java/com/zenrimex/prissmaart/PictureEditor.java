/*
 * Lets the user take a photo or pick one from the gallery, then opens CropActivity with that
 * image's URI, under an ad banner. Before it launches either picker, it records the source in the
 * static int_image_select (2 for camera, 1 for gallery), and CropActivity reads this to choose
 * between a file path and the static bitmap. A camera result is first saved through
 * CameraUtils.saveToInternalStorage, and the crop screen opens only when that file exists. A
 * gallery result is decoded and resized on a background AsyncTask into the static bitmap before
 * the crop screen opens. Clicks and screen starts are logged to Firebase and Flurry.
 */
package com.zenrimex.prissmaart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrimex.prissmaart.util.CameraUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PictureEditor extends Activity implements View.OnClickListener{

    /**
     * Written by DownloadAsync on a background thread and read by CropActivity when
     * int_image_select is 1; left null after a failed decode.
     */
    public static Bitmap bitmap ;
    /**
     * Set in captureImage before the camera launches and read back in onActivityResult.
     */
    private Uri mImageCaptureUri;
    private ImageView img_camera,img_gallery;

    /**
     * The two request codes tell onActivityResult which picker returned.
     */
    private static final int PICK_FROM_CAMERA = 100;

    private static final int ACTION_REQUEST_GALLERY = 99;
    /**
     * 0 until a picker is chosen; it is set before launch, so it reflects the latest attempt even
     * if that picker is cancelled.
     */
    public static int int_image_select =0;
    private  AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_layout);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        img_camera = findViewById(R.id.btn_camera);
        img_camera.setOnClickListener(this);

        img_gallery = findViewById(R.id.btn_gallery);
        img_gallery.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Buttons are matched by view identity against the stored references, not by id.
        if (v == img_camera) {
            sendGoogleAnalytic("Camera Button Pressed");
            captureImage();
        } else if(v == img_gallery) {
            sendGoogleAnalytic("Gallery Button Pressed");
            pickFromGallery();
        }
    }

    private void pickFromGallery() {
        int_image_select =1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
    }

    private void captureImage() {
        int_image_select =2;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to this URI through EXTRA_OUTPUT rather than returning
        // it in the result intent.
        mImageCaptureUri = CameraUtils.getOutputMediaFileUri(CameraUtils.MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A cancelled camera result (anything but RESULT_OK) does nothing.
        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    // The crop screen opens only when the saved copy exists; a failure to save shows
                    // a toast and leaves the user on this screen.
                    String path = CameraUtils.saveToInternalStorage(this, mImageCaptureUri);
                    File image = new File(path);
                    if (image.exists()) {
                        // success
                        loadAsync(mImageCaptureUri);
                    }
                } catch (Exception e) {
                    // Any exception from saving or checking the copy ends here, with the capture
                    // URI in the message.
                    Toast.makeText(this,"Failed to load image "+mImageCaptureUri,Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode ==ACTION_REQUEST_GALLERY && resultCode == RESULT_OK){
            try {
                // A null intent throws here and is only logged.
                Uri selectedImageUri = data.getData();
                loadGallery(selectedImageUri);
            } catch (Exception e) {
                Log.d("Prissma", "Exception:-----------------------:" + e.getMessage());
            }
        }
    }

    /**
     * No background work happens here; the crop screen opens directly whenever the URI is
     * non-null.
     */
    private void loadAsync(Uri uri) {
        if(uri != null){
            startCrop(uri);
        }
    }
    private void loadGallery(Uri uri){
        // A new task is created for each pick because an AsyncTask instance can be executed only
        // once.
        new DownloadAsync().execute(uri);
    }

    private void startCrop(Uri uri) {
        Intent i = new Intent(PictureEditor.this, CropActivity.class);
        i.setData(uri);
        startActivity(i);
    }

    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener{
        private Uri mUri;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Uri... uri) {
            // Kept in a field so onPostExecute can pass the same URI on to the crop screen.
            mUri = uri[0];
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
                bitmap = CameraUtils.getResizedBitmap(bitmap, 600);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the shared bitmap on failure makes onPostExecute show a toast instead
                // of opening the crop screen.
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // The URI is still passed because CropActivity reads the intent data into a path
                // even when it shows the static bitmap.
                startCrop(mUri);
            } else {
                Toast.makeText(PictureEditor.this,"Failed to load image "+mUri,Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        // Runs on every start, including returning from the crop screen, so each return logs
        // another screen event.
        TrackEvent("MainScreen");
    }

    // Tracker Methods
    private void  TrackEvent(String screen_name) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString("screen_name", screen_name);
        mFirebaseAnalytics.logEvent("screen", bundle);
        // Keep we also add tracker for Flurry
        Map<String, String> mapBundle = new HashMap<>();
        mapBundle.put("screen_name", screen_name);
        FlurryAgent.logEvent("screen",mapBundle, true);
        FlurryAgent.endTimedEvent("screen");
    }

    private void sendGoogleAnalytic(String str) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString("category_name","MainScreen");
        bundle.putString("option", str);
        mFirebaseAnalytics.logEvent("editor", bundle);
        Map<String, String> mapBundle = new HashMap<>();
        mapBundle.put("category_name","MainScreen");
        mapBundle.put("option", str);
        FlurryAgent.logEvent("editor",mapBundle, true);
        FlurryAgent.endTimedEvent("editor");
    }
}
