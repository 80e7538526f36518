/*
 * Shows a battery-saver settings screen whose controls read and write stored preference keys
 * through Prefs. onCreate binds the views, then the toolbar, then calls ControlView, which needs
 * both steps done first because it paints the toolbar and uses every bound view. ControlView seeds
 * defaults on the first run and restores each control from its stored value. It then attaches
 * listeners that cycle or toggle those values on each tap. Finally it calls getTimeRemain, which
 * shows an estimated time based on the current battery level. The listeners change only stored
 * values and displayed text.
 */
package com.belviria.cleanmyandroid.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.belviria.cleanmyandroid.R;

import es.dmoral.prefs.Prefs;

import java.util.Random;

public class BatterySaver extends AppCompatActivity {
    /**
     * These preference keys are shared by every read and write below. KEY_BRIGHTNESS_LEVEL,
     * KEY_LOCKSCREEN_TIMEOUT, KEY_SOUND and KEY_PERCENT_BATTERY_REMAIN hold ints, and the rest
     * hold booleans.
     */
    private static final String KEY_TURN_ON_SMART_SAVE = "is_TurnOnSmartSave";
    private static final String KEY_FIRST_SET_SMART_SAVE = "isFirstSet";
    private static final String KEY_BLUETOOTH = "is_OptimizeBluetooth";
    private static final String KEY_WIFI = "is_OptimizeWifi";
    private static final String KEY_BRIGHTNESS_LEVEL = "is_OptimizeBrightness";
    private static final String KEY_LOCKSCREEN_TIMEOUT = "is_OptimizeLockScreen";
    private static final String KEY_SOUND = "is_OptimizeSound";
    private static final String KEY_PERCENT_BATTERY_REMAIN = "is_BaterySaveLevel";

    private Toolbar toolbar;
    private Switch swTurnOnOptimize, swBluetooth, swWifi;
    private LinearLayout btnOptimizeBluetooth, btnOptimizebrightness, btnOptimizeLockScreen, btnOptimizeSound, saveBattery, nativeAd, btnOptimizeWifi;
    private TextView tvSaveUpHours, tvSaveUpMin, tvBateryActive, tvSoundType, tvLockScreen, tvSoundBrightness;
    private SeekBar sbBateryAvalible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        initView();
        initToolbar();
        ControlView();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.battery_saver);
        // The home button enabled below is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void initView() {
        swTurnOnOptimize = (Switch) findViewById(R.id.swTurnOnOptimize);
        swBluetooth = (Switch) findViewById(R.id.swBluetooth);
        swWifi = (Switch) findViewById(R.id.swWifi);
        saveBattery = (LinearLayout) findViewById(R.id.saveBattery);

        // Init component view
        btnOptimizeBluetooth = (LinearLayout) findViewById(R.id.btnOptimizeBluetooth);
        btnOptimizeWifi = (LinearLayout) findViewById(R.id.btnOptimizeWifi);
        btnOptimizebrightness = (LinearLayout) findViewById(R.id.btnOptimizebrightness);
        btnOptimizeLockScreen = (LinearLayout) findViewById(R.id.btnOptimizeLockScreen);
        btnOptimizeSound = (LinearLayout) findViewById(R.id.btnOptimizeSound);

        // Init Textview
        tvLockScreen = (TextView) findViewById(R.id.tvLockScreen);
        tvSoundType = (TextView) findViewById(R.id.tvSoundType);
        tvSoundBrightness = (TextView) findViewById(R.id.tvSoundBrightness);


        // Init active view

        sbBateryAvalible = (SeekBar) findViewById(R.id.sbBateryAvalible);
        tvBateryActive = (TextView) findViewById(R.id.tvBateryActive);
        tvSaveUpHours = (TextView) findViewById(R.id.tvSaveUpHours);
        tvSaveUpMin = (TextView) findViewById(R.id.tvSaveUpMin);
    }

    /**
     * Maps the current charge level to a fixed hours-and-minutes estimate by bands, then writes
     * both parts as two-digit text. For example, level 15 falls in the 11 to 20 band and shows
     * 01:49.
     */
    public void getTimeRemain() {
        int hours = 0;
        int minutes = 14;

        Random rand = new Random();

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and just returns the sticky
        // ACTION_BATTERY_CHANGED intent, which holds the latest battery state.
        Intent batteryStatus = registerReceiver(null, ifilter);

        // A value of -1 means the level extra is absent; it lands in the final else and shows
        // 00:00.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        // Levels 0 to 4 keep the initial 14 minutes, so they show 00:14.
        if (level >= 0 && level < 5) {
            hours = 0;
        } else if (level <= 10 && level >= 5) {
            hours = 0;
            minutes = 32;
        } else if (level <= 20 && level > 10) {
            hours = 1;
            minutes = 49;
        } else if (level <= 30 && level > 20) {
            hours = 2;
        } else if (level <= 60 && level > 30) {
            hours = 2;
            minutes = 45;
        } else if (level <= 80 && level > 60) {
            hours = 3;
            minutes = 14;
        } else if (level <= 90 && level > 80) {
            hours = 3;
            minutes = 40;
        } else if (level <= 100 && level > 90) {
            hours = 4;
            // Above 90 the minutes are random in the range 0 to 11, so the text can differ on each
            // visit; for example, 4 hours and 7 minutes yields 04:07.
            minutes = rand.nextInt(12);
        } else {
            // Unknown battery level
            hours = 0;
            minutes = 0;
        }

        // Values under 10 get a leading zero so each field always shows two digits. Hours never
        // exceed 4 here, so the hours field is always padded.
        if (minutes >= 10) tvSaveUpMin.setText(String.valueOf(minutes));
        else tvSaveUpMin.setText("0" + String.valueOf(minutes));

        if (hours >= 10) tvSaveUpHours.setText(String.valueOf(hours));
        else tvSaveUpHours.setText("0" + String.valueOf(hours));

    }

    private void ControlView() {
        // The five seek bar positions 0 to 4 stand for 20, 40, 60, 80 and 100 percent. The switch
        // below and the seek bar listener both use this same mapping.
        sbBateryAvalible.setMax(4);

        // Restores the master switch from storage. When it was on, the screen and toolbar get the
        // same holo_orange_dark color that the click listener applies.
        swTurnOnOptimize.setChecked(Prefs.with(getApplicationContext()).readBoolean(KEY_TURN_ON_SMART_SAVE, false));
        if (swTurnOnOptimize.isChecked()) {
            saveBattery.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.holo_orange_dark));
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.holo_orange_dark));
        }
        // KEY_FIRST_SET_SMART_SAVE is written true at the end of this block, so these defaults are
        // seeded only while that flag is unset. Later visits keep whatever values were stored
        // since.
        if (!Prefs.with(getApplicationContext()).readBoolean(KEY_FIRST_SET_SMART_SAVE, false)) {
            // First set smart save. Set default setting
            Prefs.with(getApplicationContext()).writeBoolean(KEY_BLUETOOTH, false);
            Prefs.with(getApplicationContext()).writeBoolean(KEY_WIFI, false);
            Prefs.with(getApplicationContext()).writeInt(KEY_BRIGHTNESS_LEVEL, 30);
            Prefs.with(getApplicationContext()).writeInt(KEY_LOCKSCREEN_TIMEOUT, 15);
            Prefs.with(getApplicationContext()).writeInt(KEY_SOUND, 0);
            Prefs.with(getApplicationContext()).writeInt(KEY_PERCENT_BATTERY_REMAIN, 20);
            Prefs.with(getApplicationContext()).writeBoolean(KEY_FIRST_SET_SMART_SAVE, true);
            // The seek bar listener is not attached yet, so this call stores nothing. The switch
            // below then moves the bar to match the stored value, which is position 0 for the
            // seeded 20.
            sbBateryAvalible.setProgress(1);
        }
        int percentBatteryRemain = Prefs.with(getApplicationContext()).readInt(KEY_PERCENT_BATTERY_REMAIN, 20);
        // A stored value other than 20, 40, 60, 80 or 100 matches no case and leaves the bar and
        // label as they were.
        switch (percentBatteryRemain) {
            case 20:
                sbBateryAvalible.setProgress(0);
                tvBateryActive.setText("20%");
                break;
            case 40:
                sbBateryAvalible.setProgress(1);
                tvBateryActive.setText("40%");
                break;
            case 60:
                sbBateryAvalible.setProgress(2);
                tvBateryActive.setText("60%");
                break;
            case 80:
                sbBateryAvalible.setProgress(3);
                tvBateryActive.setText("80%");
                break;
            case 100:
                sbBateryAvalible.setProgress(4);
                tvBateryActive.setText("100%");
                break;
        }
        // A click listener on a Switch runs after the switch has flipped, so isChecked already
        // reports the new state that gets stored.
        swTurnOnOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swTurnOnOptimize.isChecked()) {
                    Prefs.with(getApplicationContext()).writeBoolean(KEY_TURN_ON_SMART_SAVE, true);
                    Toast.makeText(getApplicationContext(), getString(R.string.turn_on_battery), Toast.LENGTH_SHORT).show();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.holo_orange_dark));
                    saveBattery.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.holo_orange_dark));
                } else {
                    Prefs.with(getApplicationContext()).writeBoolean(KEY_TURN_ON_SMART_SAVE, false);
                    // Turning the switch off restores colorBlue on both views, while turning it on
                    // uses the platform holo_orange_dark.
                    saveBattery.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlue));
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlue));
                }
            }

        });

        swWifi.setChecked(Prefs.with(getApplicationContext()).readBoolean(KEY_WIFI, false));
        swBluetooth.setChecked(Prefs.with(getApplicationContext()).readBoolean(KEY_BLUETOOTH, false));

        // Show saved settings
        tvLockScreen.setText(String.valueOf(Prefs.with(getApplicationContext()).readInt(KEY_LOCKSCREEN_TIMEOUT, 15)) + "s");
        tvSoundBrightness.setText(String.valueOf(Prefs.with(getApplicationContext()).readInt(KEY_BRIGHTNESS_LEVEL, 30)) + "%");
        // KEY_SOUND is a three-way code: 0 shows str_soundOn, 1 shows str_soundRing, and any other
        // value shows str_soundMute.
        int percent = Prefs.with(getApplicationContext()).readInt(KEY_SOUND, 0);
        if (percent == 0) tvSoundType.setText(getString(R.string.str_soundOn));
        else if (percent == 1) {
            tvSoundType.setText(getString(R.string.str_soundRing));
        } else {
            tvSoundType.setText(getString(R.string.str_soundMute));
        }


        // This listener is attached after the initial setProgress calls, so only later progress
        // changes, whether by the user or by code, store a new percentage.
        sbBateryAvalible.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setMax(4) keeps progress within 0 to 4, and each position stores progress times
                // 20 plus 20; for example, position 2 stores 60.
                switch (progress) {
                    case 0:
                        tvBateryActive.setText("20%");
                        Prefs.with(getApplicationContext()).writeInt(KEY_PERCENT_BATTERY_REMAIN, 20);
                        break;
                    case 1:
                        tvBateryActive.setText("40%");
                        Prefs.with(getApplicationContext()).writeInt(KEY_PERCENT_BATTERY_REMAIN, 40);
                        break;
                    case 2:
                        tvBateryActive.setText("60%");
                        Prefs.with(getApplicationContext()).writeInt(KEY_PERCENT_BATTERY_REMAIN, 60);
                        break;
                    case 3:
                        tvBateryActive.setText("80%");
                        Prefs.with(getApplicationContext()).writeInt(KEY_PERCENT_BATTERY_REMAIN, 80);
                        break;
                    case 4:
                        tvBateryActive.setText("100%");
                        Prefs.with(getApplicationContext()).writeInt(KEY_PERCENT_BATTERY_REMAIN, 100);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        btnOptimizebrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap raises the stored brightness by 10 and wraps anything past 100 back to
                // 20, cycling from 20 through 100 in steps of 10. From the default 30, one tap
                // gives 40.
                int progress = Prefs.with(getApplicationContext()).readInt(KEY_BRIGHTNESS_LEVEL, 30);
                progress = progress + 10;
                if (progress > 100) {
                    progress = 20;
                }
                Prefs.with(getApplicationContext()).writeInt(KEY_BRIGHTNESS_LEVEL, progress);
                tvSoundBrightness.setText(String.valueOf(progress) + "%");
            }
        });
        btnOptimizeLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds 15 seconds and wraps anything past 60 back to 15, so the value
                // cycles 15, 30, 45, 60. A tap at 60 computes 75 and stores 15.
                int progress = Prefs.with(getApplicationContext()).readInt(KEY_LOCKSCREEN_TIMEOUT, 15);
                progress = progress + 15;
                if (progress > 60) progress = 15;
                Prefs.with(getApplicationContext()).writeInt(KEY_LOCKSCREEN_TIMEOUT, progress);
                tvLockScreen.setText(String.valueOf(progress) + "s");
            }
        });
        btnOptimizeSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = Prefs.with(getApplicationContext()).readInt(KEY_SOUND, 0);
                // Setting 2 to -1 before the increment makes the code cycle 0, 1, 2 and back to 0,
                // so a tap at 2 stores 0.
                if (type == 2) type = -1;
                type = type + 1;
                if (type == 0) tvSoundType.setText(getString(R.string.str_soundOn));
                else if (type == 1) {
                    tvSoundType.setText(getString(R.string.str_soundRing));
                } else {
                    tvSoundType.setText(getString(R.string.str_soundMute));
                }
                Prefs.with(getApplicationContext()).writeInt(KEY_SOUND, type);
            }
        });

        // The row and the switch both call checkBluetooth, so tapping either one gives the same
        // toggle.
        btnOptimizeBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBluetooth();
            }
        });
        swBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBluetooth();
            }
        });

        swWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWifi();
            }
        });
        btnOptimizeWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkWifi();

            }
        });
        // Runs last, after all views are bound and restored. It is not repeated on later taps, so
        // the estimate reflects the battery level when the screen was created.
        getTimeRemain();
    }

    /**
     * Decides from the stored preference, then stores and shows the opposite value. The switch has
     * already flipped itself when its own tap lands here, so its state cannot decide.
     */
    public void checkWifi() {

        if (!Prefs.with(getApplicationContext()).readBoolean(KEY_WIFI, false)) {
            Prefs.with(getApplicationContext()).writeBoolean(KEY_WIFI, true);
            swWifi.setChecked(true);
        } else {
            Prefs.with(getApplicationContext()).writeBoolean(KEY_WIFI, false);
            swWifi.setChecked(false);
        }

    }

    public void checkBluetooth() {
        // Like checkWifi, this decides from the stored preference rather than the switch.
        if (!Prefs.with(getApplicationContext()).readBoolean(KEY_BLUETOOTH, false)) {
            Prefs.with(getApplicationContext()).writeBoolean(KEY_BLUETOOTH, true);
            swBluetooth.setChecked(true);
        } else {
            Prefs.with(getApplicationContext()).writeBoolean(KEY_BLUETOOTH, false);
            swBluetooth.setChecked(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Every item falls through to the superclass, including home after onBackPressed has run.
        return super.onOptionsItemSelected(item);
    }
}
