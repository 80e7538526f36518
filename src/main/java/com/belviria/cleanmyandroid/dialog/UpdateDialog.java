/*
 * Shows a dialog from the dialog_update layout. Its update button opens the given URL with
 * ACTION_VIEW and then closes the dialog.
 */
package com.belviria.cleanmyandroid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belviria.cleanmyandroid.R;

/**
 * Offers the new version; the update button opens the given link.
 */
public class UpdateDialog {

    public void showDialog(final Activity activity, final String url) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_update);
        dialog.findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is parsed as given; if no app handles it, startActivity throws
                // ActivityNotFoundException and the dismiss below does not run.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
