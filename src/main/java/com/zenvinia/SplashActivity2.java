/*
 * Splash screen that shows a centered placeholder image in immersive fullscreen, then hands off to
 * GameActivity. In onCreate it copies the stored premium flag into the static
 * AppOpenManager.isPremium, starts a SplashRunnable with mode 0 on a new thread, creates an
 * AppOpenManager, and posts a mode 1 SplashRunnable for 3000 ms later. The move to GameActivity
 * happens only in onWindowFocusChanged, gated by AppOpenManager.readyToContinue.
 */
package com.zenvinia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import runnables.SplashRunnable;

import life.sk.SuperModi.R;

public class SplashActivity2 extends Activity {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout =  new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.placeholder);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(linearLayout);


        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  | View.SYSTEM_UI_FLAG_FULLSCREEN  );
        SharedPreferences sp = getSharedPreferences("in_app_billing_prefs", MODE_PRIVATE);
        // Falls back to false when the "premium" key has never been written.
        AppOpenManager.isPremium = sp.getBoolean("premium", false);
        new Thread(new SplashRunnable(this, 0)).start();
        try {
            // Any exception here is swallowed, so the splash still schedules its delayed runnable.
            new AppOpenManager(getApplication(), this.getString(R.string.open_id));
        } catch (Exception ignored) {
        }
        // The no-argument Handler binds to the calling thread's looper, here the UI thread.
        new Handler().postDelayed(new SplashRunnable(this, 1), 3000);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // If the flag is still false, nothing happens until the next focus gain.
            if (AppOpenManager.readyToContinue) {
                AppOpenManager.splashDone = true;
                startActivity(new Intent(SplashActivity2.this, GameActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * The empty body ignores Back, so the splash cannot be dismissed early.
     */
    @Override
    public final void onBackPressed() {
    }


}
