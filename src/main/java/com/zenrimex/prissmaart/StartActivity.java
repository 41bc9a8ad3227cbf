/*
 * Entry screen with no layout that reads the firstTime flag from the "first_time" preferences. On
 * first run it routes to PrivacyPolicy, and otherwise to Splash, finishing itself in both cases.
 * The next screen starts only if needStartApp approves, so a launch while the app already has a
 * deeper stack of screens just closes this activity.
 */
package com.zenrimex.prissmaart;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartActivity extends Activity {
    SharedPreferences.Editor editor;
    private Boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("A-msg", "Enter in StartupActivity");
        // read first-run flag
        SharedPreferences pref = getSharedPreferences("first_time", MODE_PRIVATE);
        firstTime = pref.getBoolean("firstTime", true);

        if (firstTime) {
            if (needStartApp()) {
                Intent i = new Intent(this, PrivacyPolicy.class);
                startActivity(i);
            }
            finish();
        } else {
            if (needStartApp()) {
                Intent i = new Intent(this, Splash.class);
                startActivity(i);
            }
            finish();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Scans up to 1024 running tasks and stops at the first one whose base activity is from this
     * package, returning true only when that task holds a single activity; newer Android versions
     * limit getRunningTasks to the caller's own tasks.
     */
    private boolean needStartApp() {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1024);
        if (!tasks.isEmpty()) {
            String packageName = getPackageName();
            for( int i=0, size=tasks.size();  i<size;  i++) {
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(i);
                if (packageName.equals(taskInfo.baseActivity.getPackageName())) {
                    // It's running, let's check now if there is another activity or not
                    if (taskInfo.numActivities == 1) {
                        return true;
                    }else
                        return false;
                }
            }
        }
        // No task of this package was listed, so the app is treated as not yet running.
        return true;
    }
}
