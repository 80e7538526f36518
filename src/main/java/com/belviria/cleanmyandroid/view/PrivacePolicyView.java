/*
 * Shows a privacy-policy prompt until the user has agreed. Build checks the "agreePrivacy"
 * preference, and while it reads false it calls init and then starts PrivatePolicyActivity. init
 * inflates activity_privace_policy into this layout and wires the show-privacy button. Tapping
 * that button reads the raw privacy resource through readTxt and hands the text to a
 * PrivacyPolicyDialog. No constructor inflates anything, so this view stays empty until Build runs
 * with agreement unset.
 */
package com.belviria.cleanmyandroid.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.activity.PrivatePolicyActivity;
import com.belviria.cleanmyandroid.callback.inPrivacePolicy;

import es.dmoral.prefs.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacePolicyView extends RelativeLayout implements inPrivacePolicy {
    Context context;
    private LayoutInflater mInflater;
    private LinearLayout activity_privace_policy;
    private TextView text_dialog;
    private TextView btnClose;
    private  TextView btnShowPrivacy;
    private CheckBox cbAgree;
    private Button btnContinue;
    View views;
    public PrivacePolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        mInflater= LayoutInflater.from(context);
    }

    public PrivacePolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        mInflater=LayoutInflater.from(context);
    }

    public PrivacePolicyView(Context context) {
        super(context);
        this.context=context;
        mInflater= LayoutInflater.from(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so each call adds another copy as a child of
     * this view. Repeated Build calls while agreement is unset therefore stack copies. The context
     * parameter shadows the field, and the click listener captures the parameter.
     */
    public void init(Context context) {
        views =mInflater.inflate(R.layout.activity_privace_policy,this,true);
        btnContinue=views.findViewById(R.id.btnContinue);
        btnShowPrivacy=views.findViewById(R.id.btnShowPrivacy);
        btnShowPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog();
                // The resource is read again on every tap; nothing caches the text.
                policyDialog.showDialog(context, readTxt());
            }
        });

    }

    /**
     * Copies the raw privacy resource into memory one byte at a time, then decodes it with the
     * platform default charset through toString. If a read fails, the exception is printed and the
     * bytes read so far are returned, possibly an empty string. The stream is closed only when
     * reading succeeds.
     */
    private String readTxt() {
        InputStream inputStream = getResources().openRawResource(R.raw.privacy);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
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

    @Override
    public void Build() {
        // readBoolean returns false when the key was never written, so a first run always takes
        // this branch. Nothing in this class writes the key.
        if(!Prefs.with(context).readBoolean("agreePrivacy",false)) {
            this.init(context);
            Intent i = new Intent(context, PrivatePolicyActivity.class);
            context.startActivity(i);
        }
    }
}
