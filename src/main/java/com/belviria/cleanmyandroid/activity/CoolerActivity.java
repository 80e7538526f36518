/*
 * Plays a short cooling animation and then hands over to SuccessCoolerActivity. Both spinners are
 * started in onCreate, which is also the only place the delayed hand-off is posted. The shared
 * handler lets onDestroy drop that hand-off if the screen is closed early.
 */
package com.belviria.cleanmyandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;

/**
 * Shows two images spinning in opposite directions for 2.5 s, then opens the success screen unless
 * it has been destroyed by then.
 */
public class CoolerActivity extends Activity {

    private ImageView imgV1, imgV2;
    /**
     * Holds the single delayed hand-off so that onDestroy can remove it.
     */
    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onTranlucent(this);
        setContentView(R.layout.activity_cooler);
        initView();
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(700);
        imgV1.startAnimation(rotateAnimation);

        // Runs from 360 to 0 degrees, so imgV2 turns the opposite way to imgV1 at the same 700 ms
        // per turn.
        RotateAnimation rotateAnimationReverse = new RotateAnimation(360, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationReverse.setInterpolator(new LinearInterpolator());
        rotateAnimationReverse.setRepeatCount(Animation.INFINITE);
        rotateAnimationReverse.setDuration(700);
        imgV2.startAnimation(rotateAnimationReverse);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), SuccessCoolerActivity.class));
                // Finishing replaces this screen, so going back from the success screen skips the
                // animation.
                finish();
            }
        }, 2500);
    }

    private void initView() {
        imgV1 = (ImageView) findViewById(R.id.imgV1);
        imgV2 = (ImageView) findViewById(R.id.imgV2);
    }

    @Override
    protected void onDestroy() {
        // Without this call, the hand-off could start the success screen after the user has
        // already left.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
