/*
 * Home screen: a navigation drawer and a horizontal card carousel lead to the tool screens, and
 * three gauges show RAM use, battery level and battery temperature. onCreate starts MyService,
 * binds views, wires the drawer toggle and clicks, then fills the gauges and shows the privacy
 * policy. Gauge targets are read once, and a handler tick every 10 ms raises each gauge by one
 * step toward its target. Opening the cleaner goes through initPermission, which asks for storage
 * read access first; once it is granted, CleanJunkActivity opens from onRequestPermissionsResult.
 */
package com.belviria.cleanmyandroid.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.adapter.MenuPagerAdapter;
import com.belviria.cleanmyandroid.model.MenuHome;
import com.belviria.cleanmyandroid.model.RamInfo;
import com.belviria.cleanmyandroid.module.SeekCircle;
import com.belviria.cleanmyandroid.service.MyService;
import com.belviria.cleanmyandroid.util.GetUtil;
import com.belviria.cleanmyandroid.util.SetThemeUtil;
import com.belviria.cleanmyandroid.view.PrivacePolicyView;
import com.appsflyer.adx.store.StoreActivity;
import com.appsflyer.adx.store.StoreOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        MenuPagerAdapter.IPageAdapterListener {

    private Toolbar toolbar;
    private RelativeLayout btnBoostNow;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private DiscreteScrollView discreteScrollView;
    private SeekCircle prRam;
    private List<MenuHome> itemList = new ArrayList<>();
    private TextView tvRamuse, tvInfoRamuse, tvCPU, tvBattery;
    private SeekBar sbBattery, sbCPU;
    /**
     * Targets read once in controlView: the battery level as a percentage and the battery
     * temperature in °C.
     */
    private float batteryLevel, tempMax;
    /**
     * i, levelBattery and temp are the animated gauge positions, each raised by one per tick;
     * REQUEST_CODE tags the storage read request.
     */
    private int i = 0, levelBattery = 0, temp = 0, REQUEST_CODE = 101;
    /**
     * Carries the gauge tick; onDestroy removes it.
     */
    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onSet(this);
        setContentView(R.layout.activity_main);
        initService();
        initView();
        // initToolbar needs drawer, so it must run after initView.
        initToolbar();
        initClick();
        controlView();
        startPrivatePolicy();
    }

    private void startPrivatePolicy() {
        new PrivacePolicyView(this).Build();
    }

    private void initToolbar() {
        // Overwrites the toolbar found in initView with the homeToolbar view, which is the one the
        // drawer toggle attaches to.
        toolbar = (Toolbar) findViewById(R.id.homeToolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle draws the menu icon on the toolbar and tracks the drawer opening and closing;
        // syncState makes the icon match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }

    private void initService() {
        startService(new Intent(getApplicationContext(), MyService.class));
    }

    private void initClick() {
        navigationView.setNavigationItemSelectedListener(this);
        btnBoostNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), BoostActivity.class));
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_app:
                startActivity(new Intent(getApplicationContext(), AppManagerActivity.class));
                break;
            case R.id.nav_battery:
                startActivity(new Intent(getApplicationContext(), BatterySaver.class));
                break;
            case R.id.nav_booster:
                startActivity(new Intent(getApplicationContext(), BoostActivity.class));
                break;
            case R.id.nav_cleaner:
                initPermission();
                break;
            case R.id.nav_cooler:
                startActivity(new Intent(getApplicationContext(), ScanActivity.class));
                break;
            case R.id.nav_setting:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            case R.id.nav_other_apps:
                openStore();
                break;
        }

        // The drawer closes and true is returned for every id, including ids with no case above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    private void    initPermission(){
        // If read access is already granted, the cleaner opens at once. Otherwise it opens only
        // from onRequestPermissionsResult after the user grants access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
        } else {
            startActivity(new Intent(getApplicationContext(), CleanJunkActivity.class));
        }
    }
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        btnBoostNow = (RelativeLayout) findViewById(R.id.btnBoostNow);
        prRam = (SeekCircle) findViewById(R.id.prRam);
        tvRamuse = (TextView) findViewById(R.id.tvRamuse);
        sbBattery = (SeekBar) findViewById(R.id.sbBattery);
        tvCPU = (TextView) findViewById(R.id.tvCPU);
        tvBattery = (TextView) findViewById(R.id.tvBattery);
        tvInfoRamuse = (TextView) findViewById(R.id.tvInfoRamuse);
        discreteScrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        sbCPU = (SeekBar) findViewById(R.id.sbCPU);
    }

    public void controlView() {
        initItemList();
        discreteScrollView.setOrientation(DSVOrientation.HORIZONTAL);
        MenuPagerAdapter adapter = new MenuPagerAdapter(itemList, this);
        discreteScrollView.setAdapter(adapter);
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        // Starts the carousel on position 2, the card that onItemClick maps to the cleaner.
        discreteScrollView.scrollToPosition(2);
        final GetUtil getUtil = new GetUtil();
        final RamInfo finalRamInfo = getUtil.getRam(getApplicationContext());
        prRam.setMax(100);
        sbBattery.setMax(100);
        sbCPU.setMax(100);

        tvRamuse.setText(String.valueOf(finalRamInfo.getPercent()) + "%");
        // RamInfo values are shown as returned, and both the used and the total figure get an MB
        // label.
        tvInfoRamuse.setText(String.valueOf(finalRamInfo.getUseGb()) + "MB" + " / " + String.valueOf(finalRamInfo.getTotalGb()) + "MB");
        batteryLevel = GetUtil.batteryLevel(getApplicationContext());
        tvBattery.setText(String.valueOf(Math.round(batteryLevel)) + "%");
        tempMax = getUtil.batteryTemperature(getApplicationContext());
        tvCPU.setText(String.valueOf(tempMax) + "°C");
        // The first tick runs after 100 ms, and each tick moves every gauge one unit. A battery
        // level of 73.4 leaves levelBattery at 74, because 73 < 73.4 still allows one more step. A
        // temperature of 36.6 is rounded to 37 first, so temp stops at 37.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (levelBattery<batteryLevel){
                    levelBattery++;
                    sbBattery.setProgress(levelBattery);
                }

                if (i<finalRamInfo.getPercent()){
                    i++;
                    prRam.setProgress(i);
                }

                if (temp<Math.round(tempMax)){
                    temp++;
                    sbCPU.setProgress(temp);
                }

                // Only i decides whether to reschedule. Once i stops at the RAM percent, which is
                // at most 100, the tick keeps reposting every 10 ms until the screen is destroyed.
                if (i <= 100) {
                    handler.postDelayed(this, 10);
                }
            }
        }, 100);

        // Write access is requested through Dexter only on API 23 and later;
        // BasePermissionListener takes no action on the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }

        // Any change, including a drag by the user, is reset to levelBattery, so the bar only
        // moves with the tick. The tick's own setProgress call also triggers this listener, which
        // sets the same value again.
        sbBattery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                sbBattery.setProgress(levelBattery);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbCPU.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The same lock as on the battery bar, pinned to temp.
                sbCPU.setProgress(temp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        prRam.setOnSeekCircleChangeListener(new SeekCircle.OnSeekCircleChangeListener() {
            @Override
            public void onProgressChanged(SeekCircle seekCircle, int i, boolean b) {
                // The parameter i shadows the field, so the field is named through
                // MainActivity.this.
                prRam.setProgress(MainActivity.this.i);
            }

            @Override
            public void onStartTrackingTouch(SeekCircle seekCircle) {

            }

            @Override
            public void onStopTrackingTouch(SeekCircle seekCircle) {

            }
        });
    }


    private void initItemList() {
        // Replaces the empty list created at field initialisation; the adapter in controlView is
        // built from this result.
        itemList = MenuHome.get().getData(this);
    }

    private void requestPermission() {
        try {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new BasePermissionListener())
                    .check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int i) {
        // Positions follow the order of itemList as returned by MenuHome; any other position does
        // nothing.
        switch (i) {
            case 0:
                startActivity(new Intent(getApplicationContext(), AppManagerActivity.class));
                break;
            case 1:
                startActivity(new Intent(getApplicationContext(), ScanActivity.class));
                break;
            case 2:
                initPermission();
                break;
            case 3:
                startActivity(new Intent(getApplicationContext(), BatterySaver.class));
                break;
            case 4:
                openStore();
                break;
        }
    }

    private void openStore() {
        // Opens the store screen, tinted with the app's accent and primary colours.
        StoreActivity.launch(MainActivity.this, new StoreOptions.Builder()
                .setTitle("Store")
                .setColorAccent(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setColorPrimary(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setColorPrimaryDark(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant for the cleaner request opens it; a denial, an empty result or any other
        // request code is passed to the superclass.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            startActivity(new Intent(getApplicationContext(),CleanJunkActivity.class));
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the gauge tick, which otherwise keeps reposting itself.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
