package com.belviria.cleanmyandroid.activity;

import android.os.Bundle;

import com.belviria.cleanmyandroid.R;

/**
 * Result screen after the CPU cooler: the clean result screen with its own title and line.
 */
public class SuccessCoolerActivity extends SuccessCleanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showResult(R.string.cooler, R.string.str_cool_success);
    }
}
