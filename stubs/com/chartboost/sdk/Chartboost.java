/*
 * Stand-in for the Chartboost ad SDK, an ad service that is not rebuilt here: onStart does
 * nothing.
 */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

    public static void onStart(Activity activity) {
    }
}
