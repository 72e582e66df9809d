/*
 * Shows the radio screen for the signed-in user in a CascadeView, with RadioFragment in the centre
 * and RadioFilterFragment on the left. User changes are bound on the main thread by
 * RadioDataBinder until onDestroy unsubscribes. When the launch intent asks for it, Back reopens
 * MainActivity in a fresh task.
 */
package com.mimetec.stalkertv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.widget.FrameLayout;

import com.mimetec.stalkertv.extensions.views.CascadeView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.AppState;
import unnamed.HostActivity;
import unnamed.RadioDataBinder;
import unnamed.RadioFilterFragment;
import unnamed.RadioFragment;

public class RadioActivity extends HostActivity {
    private Subscription userSubscription;

    public CascadeView cascadeView;
    public FrameLayout rootLayout;

    private RadioFragment centralFragment = new RadioFragment();
    private RadioFilterFragment leftFragment = new RadioFilterFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = AppState.getInstance().user;

        // Without a signed-in user no layout is set and rootLayout stays null.
        if (user != null) {
            setContentView(R.layout.activity_radio);

            rootLayout = (FrameLayout) findViewById(R.id.radioRootLayout);
            cascadeView = (CascadeView) findViewById(R.id.cascadeView);
            cascadeView.setCancelable(false);
            // Hiding the cascade finishes the activity.
            cascadeView.setOnHideListener(this::finish);

            // The panes are installed only on a fresh start.
            if (savedInstanceState == null) {
                cascadeView.setCentralFragment(centralFragment);
                cascadeView.setLeftFragment(leftFragment);
            }

            userSubscription = user.observeChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(new RadioDataBinder(this));
        }
    }

    @Override
    public void onBackPressed() {
        // A launch intent carrying PENDING_INTENT_START true makes Back start MainActivity in a
        // new, cleared task instead of running the default handling.
        final Bundle intentExtras = getIntent().getExtras();
        boolean isStartMainActivity = intentExtras != null && intentExtras.getBoolean("PENDING_INTENT_START");

        if (isStartMainActivity) {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the root background drawable so the destroyed view no longer holds it.
        ViewCompat.setBackground(rootLayout, null);

        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
    }
}
