/*
 * Shows a dialog where the user types an email and a message. show first saves the rate preference
 * as true, then opens the dialog and wires its two buttons. Send needs non-empty message text,
 * then thanks the user, calls SendData and closes the dialog, while Skip just closes it. Any
 * exception while building the dialog is printed and swallowed.
 */
package com.belviria.cleanmyandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviria.cleanmyandroid.R;

import es.dmoral.prefs.Prefs;

import github.nisrulz.easydeviceinfo.base.EasyAppMod;
import github.nisrulz.easydeviceinfo.base.EasyDeviceMod;
import github.nisrulz.easydeviceinfo.base.EasyIdMod;

public class Feedback {

    Context context;
    private EditText txtEmail;
    private String email;
    private String content;
    private EditText txtContent;
    private EasyDeviceMod device;
    private EasyIdMod easyIdMod;
    private EasyAppMod app;

    public Feedback(Context context){
        this.context = context;
        easyIdMod = new EasyIdMod(context);
        device = new EasyDeviceMod(context);
        app = new EasyAppMod(context);
    }

    public void show(){
        try {
            // The rate flag is written before the dialog is built, so it stays set even if showing
            // the dialog fails.
            Prefs.with(context).writeBoolean("rate",true);
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_feedback);
            dialog.setTitle("Feedback");
            // A newly built Dialog is not yet showing, so this check always passes here.
            if(!dialog.isShowing()){
                dialog.show();
            }
            txtEmail = (EditText) dialog.findViewById(R.id.txtEmail);
            txtContent = (EditText) dialog.findViewById(R.id.txtContent);

            Button btnSend = (Button) dialog.findViewById(R.id.btnSend);
            Button btnSkip = (Button) dialog.findViewById(R.id.btnSkip);

            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    email = txtEmail.getText().toString();
                    content = txtContent.getText().toString();
                    // Only the message is required; an empty email is accepted. An empty message
                    // keeps the dialog open and shows a prompt instead.
                    if(content.isEmpty()){
                        Toast.makeText(context,"Please input message!",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context,"Thank you for your feedback!",Toast.LENGTH_SHORT).show();
                        SendData();
                        dialog.dismiss();
                    }

                }
            });

            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void SendData(){
        EasyDeviceMod easyDeviceMod = new EasyDeviceMod(context);
        EasyAppMod easyAppMod = new EasyAppMod(context);
    }
}
