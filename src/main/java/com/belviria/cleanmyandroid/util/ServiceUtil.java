/*
 * Starts the given service class with an explicit intent built from the caller's context.
 */
package com.belviria.cleanmyandroid.util;

import android.content.Context;
import android.content.Intent;

public class ServiceUtil {

    public static void startService(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }
}
