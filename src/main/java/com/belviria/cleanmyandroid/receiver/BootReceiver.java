/*
 * Starts MyService through ServiceUtil on every broadcast this receiver gets; it reads nothing
 * from the intent, so any action it is registered for leads to the same start.
 */
package com.belviria.cleanmyandroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviria.cleanmyandroid.service.MyService;
import com.belviria.cleanmyandroid.util.ServiceUtil;


public class BootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceUtil.startService(context, MyService.class);
    }
}
