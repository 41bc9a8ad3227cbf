package com.zenrimex.prissmaart;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Result screen: shows the square that CropActivity left in its static cropBitmap.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(CropActivity.cropBitmap);
    }
}
