/*
 * Shows the chosen image in a square crop view under an ad banner and lets the user turn the view
 * left or right in 90-degree steps. The image source depends on the static
 * PictureEditor.int_image_select: 2 loads a file path taken from the intent data, and 1 shows the
 * static PictureEditor.bitmap. On confirm, the crop is passed through CameraUtils.rotate with the
 * accumulated angle and then CameraUtils.getResizedBitmap at 400 by 400. The result is stored in
 * the static cropBitmap and MainActivity is opened. Screen and button events are logged to both
 * Firebase Analytics and Flurry.
 */
package com.zenrimex.prissmaart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.zenrimex.prissmaart.util.CameraUtils;

import java.util.HashMap;
import java.util.Map;

public class CropActivity extends Activity {
    private ImageCropView imageCropView;
    public static final String TAG="CropActivity";
    /**
     * Static so the next screen can read it; each confirm overwrites the previous crop.
     */
    public static Bitmap cropBitmap;
    /**
     * Accumulated degrees, never wrapped: two left presses from 0 give 180, and one right press
     * then gives 90; right presses can drive it negative.
     */
    private float rotate_angle=0;
    private  AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        imageCropView = findViewById(R.id.image);
        String path = getIntent().getData().toString().replace("file://","");
        // Any other value, such as the initial 0, leaves the view without an image.
        if(PictureEditor.int_image_select ==2){
            imageCropView.setImageFilePath(path);
        }else if(PictureEditor.int_image_select ==1){
            imageCropView.setImageBitmap(PictureEditor.bitmap);
        }
        // Fixes the crop frame to a 1:1 square, matching the 400 by 400 output.
        imageCropView.setAspectRatio(1, 1);

        findViewById(R.id.crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing while working
                if(!imageCropView.isChangingScale()) {
                    // setRotation only turns the view on screen, so the same angle has to be
                    // applied to the cropped bitmap afterwards for the output to match what the
                    // user saw.
                    cropBitmap = imageCropView.getCroppedImage();
                    cropBitmap = CameraUtils.rotate(cropBitmap,rotate_angle);
                    cropBitmap = CameraUtils.getResizedBitmap(cropBitmap, 400,400);
                    startEffect();

                }
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.r_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoogleAnalytic("Rotate Left Button Pressed");
                rotate_angle=rotate_angle+90;
                imageCropView.setRotation(rotate_angle);
            }
        });
        findViewById(R.id.r_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoogleAnalytic("Rotate Right Button Pressed");
                rotate_angle=rotate_angle-90;
                imageCropView.setRotation(rotate_angle);
            }
        });
    }

    /**
     * This screen is not finished, so Back from MainActivity returns here.
     */
    private void startEffect() {
        sendGoogleAnalytic("Go Next Button Pressed");
        Intent i=new Intent(CropActivity.this, MainActivity.class);
        startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        TrackEvent("CropEditor");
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

    /**
     * Logs an "editor" event under category CropEditor with the pressed option to both Firebase
     * and Flurry.
     */
    private void sendGoogleAnalytic(String str) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString("category_name","CropEditor");
        bundle.putString("option", str);
        mFirebaseAnalytics.logEvent("editor", bundle);
        Map<String, String> mapBundle = new HashMap<>();
        mapBundle.put("category_name","CropEditor");
        mapBundle.put("option", str);
        FlurryAgent.logEvent("editor",mapBundle, true);
        FlurryAgent.endTimedEvent("editor");
    }

}
