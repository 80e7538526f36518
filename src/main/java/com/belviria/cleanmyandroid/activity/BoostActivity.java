/*
 * Shows a spinning scan image for a fixed 2.5 seconds, then opens SuccessBoostActivity and
 * finishes itself so that Back does not return here.
 */
package com.belviria.cleanmyandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;

public class BoostActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onSet(BoostActivity.this);
        setContentView(R.layout.activity_boost);
        initView();
    }

    private void initView() {
        final ImageView imgScan = (ImageView) findViewById(R.id.imgscan);
        // The pivot sits at half the view's own width and height, so the image turns about its
        // center. At 700 ms per turn with a linear interpolator, it spins steadily and endlessly.
        final RotateAnimation rAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rAnim.setInterpolator(new LinearInterpolator());
        rAnim.setRepeatCount(Animation.INFINITE);
        rAnim.setDuration(700);
        imgScan.startAnimation(rAnim);
        // The delayed task does not depend on the animation and fires once after 2500 ms, about
        // three and a half turns in, unless the screen is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), SuccessBoostActivity.class));
                finish();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
