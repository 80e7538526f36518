/*
 * Frees memory and shows the result on a timed sequence. onCreate clears a notification and starts
 * a spinner. It then runs a background task that asks the system to kill background processes and
 * requests garbage collection; when the task ends, the available memory is written to
 * tvFreedMemory. Meanwhile the shared handler drives the screen: after 3 s the spinner gives way
 * to the content, 0.6 s later the ad panel slides in, and 20 s after that the activity finishes
 * unless the close button has already done so.
 */
package com.belviria.cleanmyandroid.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;
import com.belviria.cleanmyandroid.util.StorageUtil;

import java.util.List;

public class CleanRamActivity extends Activity {

    private TextView tvFreedMemory,btnCloseAd;
    /**
     * True while freeMemoryTask runs and false once it ends; null before the task starts.
     */
    private Boolean clearingRam;
    private ImageView img_rotage;
    private FrameLayout layout_content, layout_header, animation;
    private LinearLayout layout_start;
    LinearLayout layout_ad;
    /**
     * Runs the timed sequence; onDestroy removes whatever is still posted.
     */
    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onTranlucent(this);
        setContentView(R.layout.activity_custom_ad);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(113);
        // On API 19 and later the window is allowed to extend beyond the screen's normal layout
        // limits.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        initView();

        layout_start.setVisibility(View.VISIBLE);
        // Spins the image about its own centre, one full turn every 800 ms, with no end count.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(800);
        img_rotage.startAnimation(rotateAnimation);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);


        AsyncTask<Void, Void, Void> freeMemoryTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                clearingRam = true;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Each entry contributes only the first package in its pkgList, and
                // killBackgroundProcesses is given that package name.
                List<ActivityManager.RunningAppProcessInfo> listOfProcesses = activityManager.getRunningAppProcesses();


                for (int i = 0; i < listOfProcesses.size(); i++) {
                    String backgroundProcess = listOfProcesses.get(i).pkgList[0];
                    activityManager.killBackgroundProcesses(backgroundProcess);
                }

                // These calls only ask the runtime to collect this app's own heap; they do not
                // free memory held by other apps.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                clearingRam = false;
                // Memory is read again after the kills, so the text shows the availMem at that
                // moment, formatted by StorageUtil.
                final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                tvFreedMemory.setText(getResources().getString(R.string.str_memoryfree,
                        StorageUtil.convertStorage(memoryInfo.availMem)));

                super.onPostExecute(aVoid);
            }
        };

        freeMemoryTask.execute();
        // The display sequence runs on its own clock, independent of the task. If the task is
        // slower than 3 s, the content appears before tvFreedMemory is filled.
        handler.postDelayed(runad, 3000);
    }
    /**
     * Step one at 3 s: hides the spinner layer, shows the content with the header sliding in,
     * keeps the ad panel hidden, and schedules viewad.
     */
    private Runnable runad = new Runnable() {
        @Override
        public void run() {
            animation.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
            layout_ad.setVisibility(View.GONE);
            Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_right);
            layout_header.startAnimation(slide);

            handler.postDelayed(viewad, 600);
        }
    };
    /**
     * Step two at 3.6 s: reveals the ad panel with a top-to-bottom slide and schedules finish 20 s
     * later, about 23.6 s after onCreate.
     */
    private Runnable viewad = new Runnable() {
        @Override
        public void run() {
            layout_ad.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_top_bot);
            layout_ad.startAnimation(slide);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 20000);
        }
    };

    private void initView() {
        img_rotage = (ImageView) findViewById(R.id.img_rotage);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        tvFreedMemory = (TextView) findViewById(R.id.tvFreedMemory);
        btnCloseAd = (TextView) findViewById(R.id.btnCloseAd);
        // The close control can end the screen at any point; whatever steps are still pending are
        // dropped in onDestroy.
        btnCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_content = (FrameLayout) findViewById(R.id.layout_content);
        layout_header = (FrameLayout) findViewById(R.id.layout_header);
        animation = (FrameLayout) findViewById(R.id.animation);
        layout_ad = (LinearLayout) findViewById(R.id.layout_ad);

    }

    @Override
    protected void onDestroy() {
        // Removes runad, viewad and the delayed finish, so none of them run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
