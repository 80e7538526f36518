/*
 * Stand-in for the ad/store SDK's screen (an ad service, not rebuilt): a plain screen titled from
 * the StoreOptions, in their colours, listing no apps.
 */
package com.appsflyer.adx.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class StoreActivity extends Activity {

    public static void launch(Activity activity, StoreOptions options) {
        activity.startActivity(new Intent(activity, StoreActivity.class)
                .putExtra("title", options.title)
                .putExtra("colorPrimary", options.colorPrimary)
                .putExtra("colorAccent", options.colorAccent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(24);
        title.setPadding(32, 32, 32, 32);
        title.setTextColor(getIntent().getIntExtra("colorAccent", 0));
        title.setBackgroundColor(getIntent().getIntExtra("colorPrimary", 0));
        setTitle(title.getText());
        setContentView(title);
    }
}
