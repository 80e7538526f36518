/*
 * Shows a privacy consent screen. The user can open the full policy text in a dialog. Continue
 * only proceeds when the checkbox is ticked: that stores "agreePrivacy" as true in Prefs and
 * closes the screen. Without the tick, a toast is shown and the screen stays open.
 */
package com.belviria.cleanmyandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;
import com.belviria.cleanmyandroid.view.PrivacyPolicyDialog;

import es.dmoral.prefs.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivatePolicyActivity extends Activity {
    private CheckBox cbAgree;
    private Button btnContinue;
    private TextView btnShowPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both theme calls come before setContentView, because window and theme settings generally
        // have to be in place before the layout is inflated.
        SetThemeUtil.onTranlucent(PrivatePolicyActivity.this);
        SetThemeUtil.onSet(PrivatePolicyActivity.this);
        setContentView(R.layout.activity_privace_policy);
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the screen can only be left by agreeing
    }

    /**
     * Copies the raw "privacy" resource into memory one byte at a time and decodes it with the
     * platform default charset. If an IOException occurs, the trace is printed and whatever bytes
     * were read so far are returned.
     */
    private String readTxt() {
        InputStream inputStream = getResources().openRawResource(R.raw.privacy);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            // read() returns -1 at end of stream, which ends the copy loop.
            while (i != -1) {
                byteArrayOutputStream.write(i);

                i = inputStream.read();
            }

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    public void initView(){
        cbAgree = (CheckBox) findViewById(R.id.cbAgree);
        btnContinue = (Button) findViewById(R.id.btnContinue);
        btnShowPrivacy = (TextView) findViewById(R.id.btnShowPrivacy);

        btnShowPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog();
                // readTxt runs on every click, so the resource is read again each time the dialog
                // opens.
                policyDialog.showDialog(PrivatePolicyActivity.this, readTxt());
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgree.isChecked()){
                    // The flag is written before finish(), so it is already stored when this
                    // screen closes.
                    Prefs.with(getApplicationContext()).writeBoolean("agreePrivacy", true);
                    finish();
                } else {
                    Toast.makeText(PrivatePolicyActivity.this, getString(R.string.agreefail), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
