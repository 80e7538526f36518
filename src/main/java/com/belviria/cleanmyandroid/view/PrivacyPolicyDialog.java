/*
 * Builds a dialog from dialog_privacy, puts the given text in it, and dismisses it on the close
 * button. Each call creates and shows a new dialog.
 */
package com.belviria.cleanmyandroid.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;

/**
 * Shows the privacy text with a close button.
 */
public class PrivacyPolicyDialog {

    /**
     * The context must be able to host a window, such as an Activity, for show to succeed.
     */
    public void showDialog(Context context, String text) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_privacy);
        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(text);
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
