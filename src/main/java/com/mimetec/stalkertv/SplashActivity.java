package com.mimetec.stalkertv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.mada.madatv.R;

/**
 * Covers the screen with the logo while a tablet turns the main screen to landscape, then closes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.ic_stalker_logo);
        logo.setBackgroundResource(R.drawable.bg);
        setContentView(logo);
        new Handler().postDelayed(this::finish, 1000);
    }
}
