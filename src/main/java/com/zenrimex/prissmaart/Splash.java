package com.zenrimex.prissmaart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the main screen, PictureEditor, and closes so Back does not return here.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, PictureEditor.class));
        finish();
    }
}
