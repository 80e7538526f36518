/*
 * Shows a one-line result under a toolbar titled for the finished task. onCreate fills both the
 * title and the line through showResult with the cleaner's texts. A subclass calls showResult
 * again after super.onCreate to put its own texts in their place.
 */
package com.belviria.cleanmyandroid.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;

/**
 * Result screen after the junk cleaner.
 */
public class SuccessCleanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onSet(this);
        setContentView(R.layout.activity_success);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Default result; a subclass's later showResult call overwrites both texts.
        showResult(R.string.cleaner, R.string.str_clean_success);
    }

    /**
     * Both arguments are string resource ids, and the support action bar must already be set, so
     * call it only after onCreate's set-up.
     */
    protected void showResult(int title, int text) {
        getSupportActionBar().setTitle(title);
        ((TextView) findViewById(R.id.tvSuccess)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
