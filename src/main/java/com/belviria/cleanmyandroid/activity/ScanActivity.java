/*
 * Plays a timed scanning screen: three rings spin endlessly while an on-screen counter climbs from
 * 1% to 100%. After that it opens CoolerActivity and closes itself. On creation it also cancels
 * notification 1235 and stores "showhot" as true in Prefs. One Handler drives the counter, and
 * onDestroy empties its queue so no tick runs after the screen is gone.
 */
package com.belviria.cleanmyandroid.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;

import es.dmoral.prefs.Prefs;

public class ScanActivity extends AppCompatActivity {
    private TextView memory;
    private ImageView vong1, vong2, vongngoai;
    private Button btnClean;
    private LinearLayout layout_control;
    private ImageView btnback;
    private TextView tvPhantram;
    /**
     * Shared with the counter runnable. It starts at 0 and goes up by one per tick.
     */
    int progress = 0;
    /**
     * Created while the activity is constructed on the main thread, so its runnables run on the UI
     * thread and may call setText.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onFullSceen(ScanActivity.this);
        setContentView(R.layout.activity_scan);
        initView();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification posted under id 1235; the id has to match the one used when it
        // was posted.
        notificationManager.cancel(1235);
        Prefs.with(getApplicationContext()).writeBoolean("showhot",true);
    }

    private void initView() {
        vong1 = (ImageView) findViewById(R.id.vong1);
        vong2 = (ImageView) findViewById(R.id.vong2);
        vongngoai = (ImageView) findViewById(R.id.vongngoai);
        // Pivot at 0.5 of the view's own width and height, so each ring turns about its centre.
        // This one makes one clockwise turn every 1800 ms.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1800);
        vong1.startAnimation(anim);

        // Angles run from 360 to 0, so this ring turns the other way, once every 800 ms.
        RotateAnimation anim2 = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim2.setInterpolator(new LinearInterpolator());
        anim2.setRepeatCount(Animation.INFINITE);
        anim2.setDuration(800);
        vong2.startAnimation(anim2);

        // Outer ring, the fastest, with one turn every 200 ms.
        RotateAnimation vongngoai2 = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        vongngoai2.setInterpolator(new LinearInterpolator());
        vongngoai2.setRepeatCount(Animation.INFINITE);
        vongngoai2.setDuration(200);
        vongngoai.startAnimation(vongngoai2);
        tvPhantram = (TextView) findViewById(R.id.tvPhantram);
        // First tick at 500 ms, then every 60 ms. The tick at 500 + 99×60 = 6440 ms shows 100%,
        // and the next one at 6500 ms takes the else branch and moves on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress < 100) {
                    progress += 1;
                    tvPhantram.setText(String.valueOf(progress) + "%");
                    // Reposting the same runnable keeps one chain of ticks; the chain stops when
                    // progress reaches 100 or the screen is destroyed.
                    handler.postDelayed(this, 60);
                } else {
                    startActivity(new Intent(getApplicationContext(), CoolerActivity.class));
                    finish();
                }
            }
        }, 500);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message on this handler, so a late tick
        // cannot start CoolerActivity after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
