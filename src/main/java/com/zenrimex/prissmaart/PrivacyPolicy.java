/*
 * Consent screen on first run: the user can open the policy link, read the scrollable text, and
 * then agree or decline. Agree stores firstTime=false in the "first_time" preferences and opens
 * Splash; decline stores true and closes the screen. The scroll listener and the policy button set
 * is_scroll and is_privacy, and btn_enable enables and fully shows the decline button once both
 * are true. The decision is logged to Firebase and Flurry as a "section" event.
 */
package com.zenrimex.prissmaart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener{
     
    TextView agree_btn,privacy_btn,dont_agree_btn;
    /**
     * scroll_disable stays true until the bottom is first reached; after that the else branch no
     * longer resets is_scroll, so reaching the bottom once counts for good.
     */
    boolean scroll_disable=true,is_scroll=false,is_privacy=false;
    ScrollView scroll;
    SharedPreferences.Editor editor;
    private Boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // read first-run flag and keep an editor for it
        SharedPreferences pref = getSharedPreferences("first_time", MODE_PRIVATE);
        firstTime = pref.getBoolean("firstTime", true);
        editor = pref.edit();
        privacy_btn=findViewById(R.id.privay_policy);
        privacy_btn.setOnClickListener(this);

        dont_agree_btn=findViewById(R.id.dont_agree);
        dont_agree_btn.setOnClickListener(this);

        agree_btn=findViewById(R.id.agree);
        agree_btn.setOnClickListener(this);
        scroll=findViewById(R.id.scroll_view);
        if (!canScroll(scroll)){
            is_scroll=false;
        }
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged() {
                if(scroll != null) {
                    // Bottom reached when the child's bottom edge fits inside the visible area:
                    // with child bottom 2000, height 800 and scrollY 1200, 2000 <= 2000 holds.
                    if (scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY())) {
                        scroll_disable=false;
                        is_scroll = true;
                        btn_enable();
                    }else {
                        if (scroll_disable) {
                            is_scroll = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Rereads the stored flag and renews the editor while it is still true.
     */
    private boolean isFirstTime() {
        SharedPreferences pref = getSharedPreferences("first_time", MODE_PRIVATE);
        firstTime = pref.getBoolean("firstTime", true);
        if (firstTime) {
            editor = pref.edit();
        }
        return firstTime;
    }
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privay_policy:
                // noScroll is true when the content is taller than the view, so only content that
                // fits without scrolling counts as read here.
                if(!noScroll(scroll)){
                    is_scroll=true;
                }
                is_privacy=true;
                btn_enable();
                // Opens the policy page in whatever app handles ACTION_VIEW.
                Intent inn = new Intent(Intent.ACTION_VIEW);
                inn.setData(Uri.parse("http://policy-site.example/"));
                startActivity(inn);
                break;
           case R.id.dont_agree:
               // commit writes synchronously; keeping true means the next launch shows this screen
               // again.
               editor.putBoolean("firstTime", true);
               editor.commit();
               TrackEvent("privay_policy","dont_agree",2);
               finish();
               break;
            case R.id.agree:
                // Once false, StartActivity routes to Splash on later launches.
                editor.putBoolean("firstTime", false);
                editor.commit();
                TrackEvent("privay_policy","agree",2);
                Intent i = new Intent(this, Splash.class);
                // finish and startActivity both take effect after this handler, so this screen is
                // gone from the back stack when Splash appears.
                finish();
                startActivity(i);
                break;

        }
    }

    // Tracker Methods
    private void  TrackEvent(String screen_name,String gdpr,int flage) {
        if(flage ==1) {
            Bundle bundle = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            bundle.putString("screen_name", screen_name);
            mFirebaseAnalytics.logEvent("screen", bundle);
            // Keep we also add tracker for Flurry
            Map<String, String> mapBundle = new HashMap<>();
            mapBundle.put("screen_name", screen_name);
            FlurryAgent.logEvent("screen", mapBundle, true);
            FlurryAgent.endTimedEvent("screen");
        }else {
            Bundle bundle = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            bundle.putString("screen_name", screen_name);
            bundle.putString("gdpr", gdpr);
            mFirebaseAnalytics.logEvent("section", bundle);
            // Keep we also add tracker for Flurry
            Map<String, String> mapBundle = new HashMap<>();
            mapBundle.put("screen_name", screen_name);
            mapBundle.put("gdpr", gdpr);
            FlurryAgent.logEvent("section", mapBundle, true);
            FlurryAgent.endTimedEvent("section");
        }
    }
    public void btn_enable(){
        if(is_scroll && is_privacy){
            dont_agree_btn.setEnabled(true);
            dont_agree_btn.setAlpha(1.0f);
        }
    }
    private boolean canScroll(ScrollView scrollView) {
        LinearLayout contents = findViewById(R.id.linear);
        int viewHeight = scrollView.getHeight();
        int contentHeight = contents.getHeight();
        // True when the content plus the vertical padding is taller than the view; before layout
        // both heights are typically 0.
        return viewHeight < contentHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
    }
    private boolean noScroll(ScrollView scrollView){
        View child = scrollView.getChildAt(0);
        if(child != null) {
            int childHeight = child.getHeight();
            if (scrollView.getHeight() <  childHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom()) {
                return true;
            }
        }
        return false;

    }
}
